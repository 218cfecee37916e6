/*
 * Extends z with three constructors, one per source type AssetLoader.loadRegion passes, and
 * records the source's size and names. The setters only forward to z's methods.
 */
package com.velvazo.toffee.cat;

import com.badlogic.gdx.graphics.g2d.ad;
import com.badlogic.gdx.graphics.g2d.ai;
import com.badlogic.gdx.graphics.g2d.z;
import com.badlogic.gdx.graphics.r;

public final class RegionSprite extends z {
    /**
     * Size captured from the source at construction; setSize and setScale leave it unchanged.
     */
    private float regionWidth;
    private float regionHeight;
    private String atlasName;
    private String regionName;

    public RegionSprite(ai r, String atlasName, String regionName) {
        super(r);
        this.atlasName = atlasName;
        this.regionName = regionName;
        regionWidth = r.m();
        regionHeight = r.n();
    }

    public RegionSprite(r r, String atlasName, String regionName) {
        super(r);
        regionWidth = r.b();
        regionHeight = r.k();
        this.atlasName = atlasName;
        this.regionName = regionName;
    }

    /**
     * Sizes from r.g and r.h and passes half of each to d, so 200 by 100 gives 100, 50. When r.i
     * is set, a(true) is applied and the last two arguments to a(c, d, ...) become n() then m(),
     * the same order AssetLoader uses in its ai branch.
     */
    public RegionSprite(ad r, String atlasName, String regionName) {
        this.atlasName = atlasName;
        this.regionName = regionName;

        a(r);
        d(r.g / 2f, r.h / 2f);
        int n = r.m();
        int m = r.n();

        regionWidth = r.g;
        regionHeight = r.h;

        if (r.i) {
            super.a(true);
            super.a(r.c, r.d, m, n);
        } else {
            super.a(r.c, r.d, n, m);
        }

        b(1, 1, 1, 1);
    }

    public final void setSize(float w, float h) {
        a(w, h);
    }

    public final void setRotation(float degrees) {
        b(degrees);
    }

    public final void setScale(float s) {
        c(s);
    }

    /** Centres the origin, so rotation and scale act about the middle. */
    public final void apply() {
        a();
    }

    /**
     * Returns the width recorded in the constructor. Nothing else ever changes regionWidth.
     */
    public final float getRegionWidth() {
        return regionWidth;
    }

    public final float getRegionHeight() {
        return regionHeight;
    }
}
