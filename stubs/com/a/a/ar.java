/*
 * Unlike the Spine runtime's atlas loader, this stub gives every region and mesh attachment an
 * empty TextureRegion. It only checks that the atlas knows the path, and throws
 * IllegalArgumentException if it does not.
 */
package com.a.a;

import com.badlogic.gdx.graphics.g2d.ab;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.attachments.AttachmentLoader;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;
import com.esotericsoftware.spine.attachments.ClippingAttachment;
import com.esotericsoftware.spine.attachments.MeshAttachment;
import com.esotericsoftware.spine.attachments.PathAttachment;
import com.esotericsoftware.spine.attachments.PointAttachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;

/**
 * Stand-in for the runtime's JSON skeleton reader over the atlas stand-in: the Spine runtime's
 * reader, with attachments whose regions come from the atlas stand-in.
 */
public final class ar extends SkeletonJson {
    public ar(final ab atlas) {
        super(new AttachmentLoader() {
            // The attachment gets a region with no texture: nothing is drawn on the GPU here.
            private TextureRegion region(String path) {
                if (atlas.a(path) == null) throw new IllegalArgumentException("Region not found in atlas: " + path);
                return new TextureRegion();
            }

            public RegionAttachment newRegionAttachment(Skin skin, String name, String path) {
                RegionAttachment attachment = new RegionAttachment(name);
                attachment.setRegion(region(path));
                return attachment;
            }

            public MeshAttachment newMeshAttachment(Skin skin, String name, String path) {
                MeshAttachment attachment = new MeshAttachment(name);
                attachment.setRegion(region(path));
                return attachment;
            }

            public BoundingBoxAttachment newBoundingBoxAttachment(Skin skin, String name) {
                return new BoundingBoxAttachment(name);
            }

            public ClippingAttachment newClippingAttachment(Skin skin, String name) {
                return new ClippingAttachment(name);
            }

            public PathAttachment newPathAttachment(Skin skin, String name) {
                return new PathAttachment(name);
            }

            public PointAttachment newPointAttachment(Skin skin, String name) {
                return new PointAttachment(name);
            }
        });
    }
}
