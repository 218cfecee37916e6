package com.badlogic.gdx.graphics.g2d;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the engine's sprite batch: draws nothing, records what each frame draws. The last
 * finished frame and the number of frames are kept for whoever shows them.
 */
public class y {
    public static volatile List<String> lastFrame = Collections.emptyList();
    public static volatile int frames;
    private final List<String> drawing = new ArrayList<>();

    /** Begins a frame that shows the stage window left, bottom, right, top. */
    public void a(float[] projection) {
        drawing.clear();
        drawing.add("window " + Arrays.toString(projection));
    }

    public void draw(String name, float x, float y, float width, float height, float rotation) {
        drawing.add(String.format("%s at %.0f,%.0f size %.0fx%.0f rotation %.0f", name, x, y, width, height, rotation));
    }

    /** Ends the frame. */
    public void b() {
        lastFrame = new ArrayList<>(drawing);
        frames++;
    }
}
