/*
 * Wraps one asset store d and prefixes every atlas and region path with assetRoot. It builds
 * RegionSprite instances either from atlas regions or from standalone files. loadAll hands the
 * store to each Actor so they can register their files, and isLoaded and getProgress then read
 * back from that same store.
 */
package com.velvazo.toffee.cat;

import com.badlogic.gdx.a.d;
import com.badlogic.gdx.backends.android.q;
import com.badlogic.gdx.graphics.g2d.ab;
import com.badlogic.gdx.graphics.g2d.ad;
import com.badlogic.gdx.graphics.g2d.ai;
import com.badlogic.gdx.graphics.r;
import com.badlogic.gdx.graphics.s;
import com.badlogic.gdx.utils.Array;

public final class AssetLoader {
    /**
     * Public and mutable. Changing it affects every later path built here and CatActor's skeleton
     * path, but not the sound paths CatActor registers.
     */
    public static String assetRoot = "data/";
    private d assets;

    public AssetLoader() {
        assets = new d();
    }

    public static com.badlogic.gdx.c.a_2 getFileHandle(String s) {
        return q.e.b(s);
    }

    public final d getAssets() {
        return assets;
    }

    public final ab loadAtlas(String name) {
        return (ab) assets.a(assetRoot + name, ab.class);
    }

    /**
     * An empty atlasName makes regionName a file path under assetRoot. Otherwise the region is
     * looked up in the atlas, and the constructor is chosen by comparing r.e with r.g and r.f with
     * r.h. In the ai branch, r.i adds the a(0, 0, n(), m()) call.
     */
    public final RegionSprite loadRegion(String atlasName, String regionName) {
        RegionSprite result;

        if (!atlasName.equals("")) {
            ab ta = (ab) assets.a(assetRoot + atlasName, ab.class);
            q.a.a("FD", "atlas = " + atlasName + " name " + regionName);
            ad r = ta.a(regionName);

            if (r.e != r.g || r.f != r.h) {
                result = new RegionSprite(r, atlasName, regionName);
            } else {
                if (r.i) {
                    result = new RegionSprite((ai) r, atlasName, regionName);
                    result.a(0, 0, r.n(), r.m());
                    result.a(true);
                } else {
                    result = new RegionSprite((ai) r, atlasName, regionName);
                }
            }
        } else {
            result = new RegionSprite((r) assets.a(assetRoot + regionName, r.class), atlasName, regionName);
        }

        result.h().a(s.Linear, s.Linear);

        return result;
    }

    public final void loadAll(Array actors) {
        assets.d();

        for (int i = 0; i < actors.size; i++) {
            ((Actor) actors.get(i)).loadAssets(assets);
        }
    }

    public final boolean isLoaded() {
        if (assets == null) {
            return false;
        } else {
            return assets.a();
        }
    }

    public final float getProgress() {
        if (assets == null) {
            return -1f;
        } else {
            return assets.b();
        }
    }
}
