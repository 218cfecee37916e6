/*
 * Scene element contract: implementations queue assets, decide visibility, reposition and draw
 * themselves.
 */
package com.velvazo.toffee.cat;

import com.badlogic.gdx.a.d;

public interface Actor {
    float getZ();

    void loadAssets(d t);

    void draw(SkeletonGroup g);

    void checkVisible(RenderContext ctx);

    void update(RenderContext ctx);
}
