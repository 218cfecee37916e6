package com.velvazo.toffee;

import com.badlogic.gdx.math.k;
import com.velvazo.toffee.cat.RenderContext;

/**
 * Called by WallpaperRenderer on every frame, after the render context has this frame's input and
 * before the scene updates.
 */
public interface RenderCallback {
    void onRender(RenderContext ctx, k page);
}
