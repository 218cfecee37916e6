package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.r;

/** Stand-in for the engine's texture region: a part of a texture, with its size in pixels. */
public class ai {
    r texture;
    private int width;
    private int height;

    public ai() {
    }

    public ai(r texture, int width, int height) {
        this.texture = texture;
        this.width = width;
        this.height = height;
    }

    void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int m() {
        return width;
    }

    public int n() {
        return height;
    }

    public r h() {
        return texture;
    }
}
