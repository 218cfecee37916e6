package com.a.a;

import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;

/** Stand-in for the runtime's skeleton; hands on to the Spine runtime's. */
public final class ap extends Skeleton {
    public ap(aq data) {
        super(data.data);
    }

    public void c(String skin) {
        setSkin(skin);
    }

    public void a(String slot, String attachment) {
        setAttachment(slot, attachment);
    }

    public ac a(String bone) {
        Bone found = findBone(bone);
        return found == null ? null : new ac(found);
    }

    public void a(float x, float y) {
        setPosition(x, y);
    }

    public void a() {
        updateWorldTransform();
    }
}
