/*
 * Runs a sprite that appears after a wait and moves with a steadily growing targetY plus a
 * sideways sine swing, and taps push it. Its screen position is published in statics that CatActor
 * reads. Each update call counts as one wait step while not chasing, and the chase ends once
 * targetY passes the viewport height.
 */
package com.velvazo.toffee.cat;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.velvazo.toffee.AppConfig;
import com.velvazo.toffee.cat.body.SpriteBody;

public final class ChasingActor extends BaseActor {
    /**
     * These are shared statics. CatActor reads chasing, featherX and featherY to look at the chased sprite.
     */
    public static boolean chasing;
    public static float featherX;
    public static float featherY;
    private float amplitude = 100f;

    private float phase;
    private float velX;
    private float velY;
    private float startX;
    private float startY;
    private float skew;
    private float turn;
    /**
     * Counts update calls, not time: the chase starts on the 181st call after the previous one
     * ended.
     */
    private long waitFrames;

    public ChasingActor(SpriteBody s, int x, int y, float depth, float z) {
        // The x, y, depth and z arguments are ignored; the actor starts at 0, 0 with depth 0 and z
        // 10.
        super(s, 0, 0, 0, 10);

        chasing = false;
        waitFrames = 0;
        turn = 0;
    }

    @Override
    public final void draw(SkeletonGroup g) {
        if (chasing) {
            super.draw(g);
        }
    }

    @Override
    public final void update(RenderContext ctx) {
        // The chase runs only while AppConfig.featherEnabled is set. Otherwise it stops at once.
        if (!AppConfig.featherEnabled) {
            chasing = false;

            return;
        }

        if (!chasing) {
            waitFrames += 1;
        }

        if (waitFrames > 180) {
            waitFrames = 0;
            chasing = true;

            startX = MathHelper.random(ctx.toWorldX(50, depth), ctx.toWorldX(AppConfig.viewportWidth - 130, depth));
            targetX = startX;
            startY = -20;
            targetY = startY;
            phase = 0;
            skew = MathHelper.random(-10, 10);
        }

        if (chasing) {
            phase += ctx.getDelta();
            // targetY grows 80 per unit of phase: after 2 units it is -20 + 160 = 140.
            targetY = startY + 80 * phase;
            // sideways swing with a period of five seconds
            float swing = MathUtils.sin(phase / 5 * 6.2831855f);
            turn = 17 * swing;
            targetX = startX + amplitude * swing + skew * phase;


            if (ctx.justTouched()) {
                Vector2 mouse = ctx.getTouch();

                float mx = ctx.toWorldX(mouse.x, depth) - 40;
                float my = ctx.toWorldY(mouse.y, depth) - 25;

                float d = MathHelper.distance(mx, my, targetX, targetY);

                velX = mx > targetX ? MathHelper.map(0, -1, mx - targetX, 200, 70) : MathHelper.map(0, 1, mx - targetX, -200, -70);
                velY = my > targetY ? MathHelper.map(0, -1, my - targetY, 150, 60) : MathHelper.map(0, 1, my - targetY, -150, -60);

                float a = MathHelper.map(0, 1, d, 200, 30);
                velX *= a;
                velY *= a;
            }

            // Velocity keeps 95 percent each call, so after 20 calls a push is down to about 0.36
            // of its size.
            velX -= velX / 20;
            velY -= velY / 20;

            if (velX < 0.001f && velX > -0.001f) velX = 0;

            if (velY < 0.001f && velY > -0.001f) velY = 0;

            // startX and startY move only while both velocities are non-zero, so once one of them
            // snaps to zero the push stops on both axes.
            if (velX != 0 && velY != 0) {
                startX += 6 * velX;
                startY += 8 * velY;
            }

            sprite.setRotation(turn);

            if (targetY > AppConfig.viewportHeight) {
                chasing = false;
            }

            // Published in screen space, the same space as the touch coordinates CatActor uses in
            // their place.
            featherX = ctx.toScreenX(targetX, depth);
            featherY = ctx.toScreenY(targetY, depth, sprite.getHeight());
        }


        super.update(ctx);
    }
}
