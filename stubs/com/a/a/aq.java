package com.a.a;

import com.esotericsoftware.spine.SkeletonData;

/** Stand-in for the runtime's skeleton data; holds the Spine runtime's. */
public final class aq {
    final SkeletonData data;

    aq(SkeletonData data) {
        this.data = data;
    }
}
