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
    private String texturePath;
    private String fallbackPath;

    public SkinSource(String texturePath, String fallbackPath) {
        this.texturePath = texturePath;
        this.fallbackPath = fallbackPath;
    }

    public final String getAtlasName() {
        return texturePath;
    }

    @Override
    public final void loadAssets(d manager) {
        // The atlas path wins, and the fallback is queued as a plain texture only when the atlas
        // path is empty. With both empty nothing is queued. texturePath must be non-null.
        if (!texturePath.equals("")) {
            manager.b(AssetLoader.assetRoot + texturePath, ab.class);
        } else {
            if (!fallbackPath.equals("")) {
                manager.b(AssetLoader.assetRoot + fallbackPath, r.class);
            }
        }
    }

    @Override
    public final void attach(RenderContext ctx) {
        drawable = ctx.getAssetLoader().loadRegion(texturePath, fallbackPath);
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
