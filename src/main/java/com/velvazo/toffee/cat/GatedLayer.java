package com.velvazo.toffee.cat;

import com.velvazo.toffee.AppConfig;
import com.velvazo.toffee.cat.body.SpriteBody;

public final class GatedLayer extends BaseActor {
    private int backgroundIndex;

    public GatedLayer(SpriteBody s, int x, int y, float depth, float z, int backgroundIndex) {
        super(s, 0, 0, -0.01f, 1);
        this.backgroundIndex = backgroundIndex;
    }

    /**
     * Draws only while backgroundIndex equals AppConfig.maxRetries, the background index. In any other case it stays hidden, even
     * when the sprite would be on screen.
     */
    @Override
    public final void checkVisible(RenderContext ctx) {
        if (backgroundIndex == AppConfig.maxRetries) {
            super.checkVisible(ctx);
        } else {
            visible = false;
        }
    }
}
