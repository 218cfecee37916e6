/*
 * Builds a fixed set of six layers, four background images and two actors, sorts them once by
 * getZ() and hands them to the loader. Each frame, update runs checkVisible on every layer and
 * then update on every layer. draw renders the layers in the sorted order, so lower z values are
 * drawn first.
 */
package com.velvazo.toffee;

import com.badlogic.gdx.utils.Array;
import com.velvazo.toffee.cat.Actor;
import com.velvazo.toffee.cat.AssetLoader;
import com.velvazo.toffee.cat.CatActor;
import com.velvazo.toffee.cat.ChasingActor;
import com.velvazo.toffee.cat.GatedLayer;
import com.velvazo.toffee.cat.RenderContext;
import com.velvazo.toffee.cat.SkeletonGroup;
import com.velvazo.toffee.cat.body.SkinSource;

import java.util.Iterator;

public final class Scene {
    /**
     * Holds Actor instances. The order set by the sort in the constructor is the draw and update
     * order.
     */
    private Array layers = new Array();

    public Scene(AssetLoader loader) {
        layers.add(new GatedLayer(new SkinSource("", "backgrounds/purple.jpg"),         0, 0, -0.01f, 1.0f, 0));
        layers.add(new GatedLayer(new SkinSource("", "backgrounds/light_pink.jpg"), 0, 0, -0.01f, 1.0f, 1));
        layers.add(new GatedLayer(new SkinSource("", "backgrounds/black_blue.jpg"),    0, 0, -0.01f, 1.0f, 2));
        layers.add(new GatedLayer(new SkinSource("", "backgrounds/magical_lilac.jpg"),   0, 0, -0.01f, 1.0f,  3));

        layers.add(new CatActor(new SkinSource("skeleton.atlas",      "data/eyelid_r/eyelid_r0"), 690, 1100, 0.0f, 1.0f, "skeleton.json"));
        layers.add(new ChasingActor(new SkinSource("",      "pero.png"),     0, 0, 0.0f, 10.0f));

        // Sorted before loadAll, so the loader receives the layers in their final order.
        layers.sort(new RenderOrderComparator(this));

        loader.loadAll(layers);
    }

    public final void draw(SkeletonGroup batch) {
        Iterator iterator = layers.iterator();
        while (iterator.hasNext()) {
            Actor actor = (Actor) iterator.next();
            actor.draw(batch);
        }
    }

    public final void update(RenderContext ctx) {
        Iterator iterator = layers.iterator();
        while (iterator.hasNext()) {
            Actor actor = (Actor) iterator.next();
            actor.checkVisible(ctx);
        }

        // A second pass, so every actor's checkVisible has run for this frame before any actor's
        // update.
        Iterator iterator2 = layers.iterator();
        while (iterator2.hasNext()) {
            Actor actor = (Actor) iterator2.next();
            actor.update(ctx);
        }
    }
}
