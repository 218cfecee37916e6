package com.a.a;

import com.esotericsoftware.spine.AnimationStateData;

/** Stand-in for the runtime's animation mixing data; hands on to the Spine runtime's. */
public final class z extends AnimationStateData {
    public z(aq data) {
        super(data.data);
    }
}
