/*
 * Generic actor that keeps a world position and depth, turns them into screen coordinates through
 * RenderContext, and forwards drawing to a SpriteBody. In each frame checkVisible must run before
 * update and draw, since both read visible and draw clears it.
 */
package com.velvazo.toffee.cat;

import com.badlogic.gdx.a.d;
import com.velvazo.toffee.cat.body.SpriteBody;

public class BaseActor implements Actor {
    protected float depth;
    protected SpriteBody sprite;
    protected float screenX;
    protected float screenY;
    protected boolean visible;
    public float targetX;
    public float targetY;
    private float z;


    public BaseActor(SpriteBody s, int x, int y, float depth, float z) {
        sprite = s;
        this.targetX = x;
        this.targetY = y;
        this.depth = depth;
        this.z = z;
    }

    @Override
    public final float getZ() {
        return z;
    }

    @Override
    public void loadAssets(d t) {
        sprite.loadAssets(t);
    }

    @Override
    public void draw(SkeletonGroup g) {
        if (visible) {
            sprite.draw(g);
            // Cleared after drawing, so the actor is drawn again only after the next checkVisible
            // sets it.
            visible = false;
        }
    }

    @Override
    public void checkVisible(RenderContext ctx) {
        visible = sprite.isVisible(ctx);
    }

    @Override
    public void update(RenderContext ctx) {
        if (this.visible) {
            screenX = ctx.toScreenX(targetX, depth);
            screenY = ctx.toScreenY(targetY, depth, sprite.getHeight());

            sprite.setPosition(this.screenX, this.screenY);
        }
    }
}
