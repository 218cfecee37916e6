package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.r;

/** Stand-in for the engine's sprite: a region with position, size, origin, rotation, scale, colour. */
public class z extends ai {
    private String name = "";
    private float x, y, width, height, originX, originY, rotation, scale = 1;
    private final float[] color = {1, 1, 1, 1};

    public z() {
    }

    public z(ai region) {
        a(region);
    }

    public z(r texture) {
        super(texture, texture.b(), texture.k());
        name = texture.name;
        a(texture.b(), texture.k());
        a();
    }

    /** Takes the region's texture and size. */
    public void a(ai region) {
        texture = region.texture;
        name = region instanceof ad ? ((ad) region).name : region.texture == null ? "" : region.texture.name;
        setSize(region.m(), region.n());
        a(region.m(), region.n());
        a();
    }

    /** Turns the sprite a quarter turn, for regions packed rotated. */
    public void a(boolean clockwise) {
        // libGDX's rotate90 turns the texture coordinates and leaves the rotation; this stub
        // changes the rotation instead.
        rotation += clockwise ? -90 : 90;
    }

    public void a(float x, float y, float width, float height) {
        c(x, y);
        a(width, height);
    }

    public void a(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void b(float width, float height) {
        a(width, height);
    }

    /** Puts the origin in the middle. */
    public void a() {
        d(width / 2, height / 2);
    }

    public void d(float originX, float originY) {
        this.originX = originX;
        this.originY = originY;
    }

    public void c(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void b(float degrees) {
        rotation = degrees;
    }

    public void c(float scale) {
        this.scale = scale;
    }

    public void b(float red, float green, float blue, float alpha) {
        color[0] = red;
        color[1] = green;
        color[2] = blue;
        color[3] = alpha;
    }

    public void a(y batch) {
        // Colour and origin reach no batch here, unlike libGDX's sprite.
        batch.draw(name, x, y, width * scale, height * scale, rotation);
    }
}
