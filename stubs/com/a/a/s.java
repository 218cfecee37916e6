package com.a.a;

import com.esotericsoftware.spine.AnimationState;

/** Stand-in for the runtime's animation state; hands on to the Spine runtime's. */
public final class s extends AnimationState {
    public s(z data) {
        super(data);
    }

    public y a(int track, String animation, boolean loop) {
        return new y(setAnimation(track, animation, loop));
    }

    public void a(int track) {
        clearTrack(track);
    }

    public void a(float delta) {
        update(delta);
    }

    public void a(ap skeleton) {
        apply(skeleton);
    }
}
