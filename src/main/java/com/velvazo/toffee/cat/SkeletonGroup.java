/*
 * A y subclass whose drawSkeleton hands itself and a Skeleton to its au renderer.
 */
package com.velvazo.toffee.cat;

import com.a.a.au;
import com.badlogic.gdx.graphics.g2d.y;
import com.esotericsoftware.spine.Skeleton;

public final class SkeletonGroup extends y {
    private au renderer = new au();

    public final void drawSkeleton(Skeleton t) {
        renderer.a(this, t);
    }
}
