package com.badlogic.gdx.backends.android;

/** Stand-in for the engine's wallpaper listener: home-screen offset and preview state. */
public interface af {
    /** The home-screen position, in thousandths of the scroll range. */
    void a(int offset);

    void a(boolean preview);
}
