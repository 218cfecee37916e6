package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.r;

/**
 * Stand-in for the engine's atlas region: c, d offset; e, f packed size; g, h original size;
 * i rotated.
 */
public final class ad extends ai {
    public final String name;
    public float c, d;
    public int e, f, g, h;
    public boolean i;

    ad(r texture, TextureAtlas.TextureAtlasData.Region region) {
        super(texture, region.width, region.height);
        name = region.name;
        c = region.offsetX;
        d = region.offsetY;
        e = region.width;
        f = region.height;
        g = region.originalWidth;
        h = region.originalHeight;
        i = region.rotate;
    }
}
