package com.a.a;

import com.badlogic.gdx.graphics.g2d.y;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;

/**
 * Stand-in for the runtime's skeleton renderer: records on the batch each region attachment of the
 * skeleton, in draw order, at its bone's world position.
 */
public final class au {
    public void a(y batch, Skeleton skeleton) {
        batch.draw("skeleton skin " + skeleton.getSkin().getName(), skeleton.getX(), skeleton.getY(), 0, 0, 0);
        for (Slot slot : skeleton.getDrawOrder()) {
            Attachment attachment = slot.getAttachment();
            if (!(attachment instanceof RegionAttachment)) continue;
            RegionAttachment region = (RegionAttachment) attachment;
            batch.draw(slot.getData().getName() + "=" + region.getName(), slot.getBone().getWorldX(),
                    slot.getBone().getWorldY(), region.getWidth() * slot.getBone().getWorldScaleX(), region.getHeight() * slot.getBone().getWorldScaleY(), slot.getBone().getWorldRotationX());
        }
    }
}
