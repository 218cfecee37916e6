package com.badlogic.gdx.graphics;

import android.graphics.BitmapFactory;

import com.badlogic.gdx.c.a_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/** Stand-in for the engine's texture: an image asset's name and size, no GPU texture. */
public final class r {
    public final String name;
    private final int width;
    private final int height;
    public s filter = s.Nearest;

    public r(a_2 file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = file.read()) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        name = file.name();
        width = options.outWidth;
        height = options.outHeight;
    }

    public int b() {
        return width;
    }

    public int k() {
        return height;
    }

    public void a(s minFilter, s magFilter) {
        filter = magFilter;
    }
}
