package com.a.a;

import com.esotericsoftware.spine.Bone;

/** Stand-in for the runtime's bone; hands on to the Spine runtime's. */
public final class ac {
    private final Bone bone;

    ac(Bone bone) {
        this.bone = bone;
    }

    public void a(float x, float y) {
        bone.setPosition(x, y);
    }
}
