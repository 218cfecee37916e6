package com.velvazo.toffee.cat.body;

import com.badlogic.gdx.a.d;
import com.badlogic.gdx.graphics.g2d.ab;
import com.badlogic.gdx.graphics.r;
import com.velvazo.toffee.cat.AssetLoader;
import com.velvazo.toffee.cat.RegionSprite;
import com.velvazo.toffee.cat.RenderContext;

/**
 * Sprite element loaded from an atlas path or, when that is empty, from a
 * texture path.
 */
public final class SkinSource extends SpriteBody {

    private RegionSprite drawable;
    private String atlasPath;
    private String regionPath;

    public SkinSource(String atlasPath, String regionPath) {
        this.atlasPath = atlasPath;
        this.regionPath = regionPath;
    }

    public final String getAtlasName() {
        return atlasPath;
    }

    @Override
    public final void loadAssets(d manager) {
        // The atlas path wins, and the fallback is queued as a plain texture only when the atlas
        // path is empty. With both empty nothing is queued. atlasPath must be non-null.
        if (!atlasPath.equals("")) {
            manager.b(AssetLoader.assetRoot + atlasPath, ab.class);
        } else {
            if (!regionPath.equals("")) {
                manager.b(AssetLoader.assetRoot + regionPath, r.class);
            }
        }
    }

    @Override
    public final void attach(RenderContext ctx) {
        drawable = ctx.getAssetLoader().loadRegion(atlasPath, regionPath);
        // Shared with the base class so its rotation, size and tint setters act on this drawable.
        sprite = drawable;
        // Size is applied only when both target extents are positive.
        if (targetWidth > 0f && targetHeight > 0f) {
            drawable.setSize(targetWidth, targetHeight);
        }
        if (rotation != 0f) {
            drawable.setRotation(rotation);
        }
        if (scale != 1f) {
            drawable.setScale(scale);
        }
        drawable.apply();
        // Read after apply so the base class sees the region's extents.
        width = drawable.getRegionWidth();
        height = drawable.getRegionHeight();
        // Stops SpriteBody.isVisible from attaching again on later frames.
        loaded = true;
    }
}
