package com.badlogic.gdx.c;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;
import java.io.InputStream;

/** Stand-in for the engine's Android file handle: a path in the app's assets. */
public final class a_2 extends FileHandle {
    private final AssetManager assets;

    public a_2(AssetManager assets, String path) {
        super(path, Files.FileType.Internal);
        this.assets = assets;
    }

    @Override
    public InputStream read() {
        try {
            return assets.open(path());
        } catch (IOException e) {
            throw new GdxRuntimeException("Error reading asset: " + path(), e);
        }
    }

    public AssetFileDescriptor openFd() throws IOException {
        return assets.openFd(path());
    }

    @Override
    public FileHandle child(String name) {
        return new a_2(assets, path().isEmpty() ? name : path() + "/" + name);
    }

    @Override
    public FileHandle sibling(String name) {
        return parent().child(name);
    }

    @Override
    public FileHandle parent() {
        int slash = path().lastIndexOf('/');
        return new a_2(assets, slash < 0 ? "" : path().substring(0, slash));
    }

    @Override
    public boolean exists() {
        try (InputStream in = assets.open(path())) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * This stub always gives 0, unlike libGDX's Android file handle, which gives the asset's real
     * length.
     */
    @Override
    public long length() {
        return 0;
    }
}
