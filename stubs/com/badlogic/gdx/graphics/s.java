package com.badlogic.gdx.graphics;

/** Stand-in for the engine's texture filter. */
public enum s {
    Nearest, Linear
}
