/*
 * Compares two objects as actors by their getZ() values, lower first. Any other element type fails
 * the cast with a ClassCastException.
 */
package com.velvazo.toffee;

import com.velvazo.toffee.cat.Actor;

import java.util.Comparator;

public final class RenderOrderComparator implements Comparator {
    private Scene scene;

    public RenderOrderComparator(Scene scene) {
        this.scene = scene;
    }

    /**
     * Lower z comes first. Equal z values return 0.
     */
    @Override
    public final int compare(Object o1, Object o2) {
        Actor a1 = (Actor)o1;
        Actor a2 = (Actor)o2;
        if(a1.getZ() < a2.getZ())
            return -1;
        if(a1.getZ() > a2.getZ())
            return 1;
        return 0;
    }
}
