package com.badlogic.gdx.math;

/** Stand-in for the engine's math helpers; hands on to MathUtils. */
public final class d {
    public static float a(float radians) {
        return MathUtils.sin(radians);
    }
}
