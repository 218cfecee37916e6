package com.a.a;

import com.esotericsoftware.spine.AnimationState;

/** Stand-in for the runtime's track entry; hands on to the Spine runtime's. */
public final class y {
    private final AnimationState.TrackEntry entry;

    y(AnimationState.TrackEntry entry) {
        this.entry = entry;
    }

    public void b(float timeScale) {
        entry.setTimeScale(timeScale);
    }

    public float b() {
        return entry.getAlpha();
    }

    public void a(float alpha) {
        entry.setAlpha(alpha);
    }

    public boolean d() {
        return entry.isComplete();
    }
}
