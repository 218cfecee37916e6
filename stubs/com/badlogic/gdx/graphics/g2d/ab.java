package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.c.a_2;
import com.badlogic.gdx.graphics.r;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the engine's texture atlas: the engine's own parser reads the .atlas file; each
 * page's image is read for its size only.
 */
public final class ab {
    private final Map<String, ad> regions = new HashMap<>();

    public ab(a_2 packFile) {
        TextureAtlas.TextureAtlasData data = new TextureAtlas.TextureAtlasData(packFile, packFile.parent(), false);
        Map<TextureAtlas.TextureAtlasData.Page, r> pages = new HashMap<>();
        for (TextureAtlas.TextureAtlasData.Page page : data.getPages()) {
            pages.put(page, new r((a_2) page.textureFile));
        }
        for (TextureAtlas.TextureAtlasData.Region region : data.getRegions()) {
            regions.put(region.name, new ad(pages.get(region.page), region));
        }
    }

    /** The region of that name, or null. */
    public ad a(String name) {
        return regions.get(name);
    }
}
