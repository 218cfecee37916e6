package com.velvazo.toffee;

import com.badlogic.gdx.math.Vector2;
import com.velvazo.toffee.cat.RenderContext;

/**
 * Called by WallpaperRenderer on every frame, after the render context has this frame's input and
 * before the scene updates.
 */
public interface RenderCallback {
    void onRender(RenderContext ctx, Vector2 page);
}
