/*
 * Holds one drawable sprite plus its size, rotation and scale settings for subclasses to fill in.
 * Subclasses queue files in loadAssets and then, in attach, assign sprite, width, height and
 * loaded. isVisible attaches on first use and applies any pending scale once. The setters and draw
 * call straight into sprite, so attach must have run first.
 */
package com.velvazo.toffee.cat.body;

import com.badlogic.gdx.a.d;
import com.badlogic.gdx.graphics.g2d.z;
import com.velvazo.toffee.cat.RenderContext;
import com.velvazo.toffee.cat.SkeletonGroup;

/**
 * Base class describing how a particular sprite renders inside the wallpaper.
 */
public abstract class SpriteBody {

    protected z sprite;
    protected boolean loaded;
    protected float width;
    protected float height;
    protected float targetWidth;
    protected float targetHeight;
    protected float rotation;
    private float pendingScale = 1f;
    protected float scale = 1f;

    public final void setRotation(float value) {
        rotation = value;
        sprite.b(value);
    }

    public final void setSize(float w, float h) {
        sprite.b(w, h);
    }

    public final void setPosition(float x, float y) {
        sprite.c(x, y);
    }

    public abstract void loadAssets(d manager);

    public final void draw(SkeletonGroup batch) {
        sprite.a(batch);
    }

    public abstract void attach(RenderContext ctx);

    /**
     * Prefers an explicit target height over the loaded region height.
     */
    public final float getHeight() {
        return targetHeight > 0f ? targetHeight : height;
    }

    public final boolean isVisible(RenderContext ctx) {
        boolean configured = true;
        // SkinSource sets loaded in attach, so this attaches only once.
        if (!loaded) {
            attach(ctx);
        }
        // Runs once, then resets: a 200x100 region with pendingScale 0.5 becomes 100x50.
        if (pendingScale != 1f && height != 0f && width != 0f) {
            float computedWidth = width * pendingScale;
            float computedHeight = height * pendingScale;
            if (computedWidth > 0f && computedHeight > 0f) {
                targetWidth = computedWidth;
                targetHeight = computedHeight;
                sprite.a(targetWidth, targetHeight);
                sprite.a();
            }
            pendingScale = 1f;
        }
        return configured;
    }
}
