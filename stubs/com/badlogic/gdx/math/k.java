package com.badlogic.gdx.math;

/** Stand-in for the engine's 2D vector: a is x, b is y. */
public final class k {
    public float a;
    public float b;

    public k() {
    }

    public k(float x, float y) {
        a = x;
        b = y;
    }
}
