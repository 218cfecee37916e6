package com.velvazo.toffee.cat;

import com.velvazo.toffee.AppConfig;
import com.velvazo.toffee.cat.body.SpriteBody;

public final class GatedLayer extends BaseActor {
    private int mode;

    public GatedLayer(SpriteBody s, int x, int y, float smoothing, float siz, int mode) {
        super(s, 0, 0, -0.01f, 1);
        this.mode = mode;
    }

    /**
     * Draws only while mode equals AppConfig.maxRetries, the background index. In any other mode it stays hidden, even
     * when the sprite would be on screen.
     */
    @Override
    public final void checkVisible(RenderContext ctx) {
        if (mode == AppConfig.maxRetries) {
            super.checkVisible(ctx);
        } else {
            visible = false;
        }
    }
}
