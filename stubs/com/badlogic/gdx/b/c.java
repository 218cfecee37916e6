package com.badlogic.gdx.b;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import com.badlogic.gdx.c.a_2;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the engine's sound: plays an asset through SoundPool and keeps a log of what was
 * played, looped, faded and stopped.
 */
public final class c {
    private static SoundPool pool;
    public static final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final String name;
    private final int soundId;
    private final List<Integer> streams = new ArrayList<>();

    public c(a_2 file) {
        if (pool == null) pool = new SoundPool.Builder().setMaxStreams(4).build();
        name = file.path();
        try (AssetFileDescriptor fd = file.openFd()) {
            soundId = pool.load(fd, 1);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Plays once at the volume, 0 to 1. */
    public long a(float volume) {
        return start(volume, 0);
    }

    /** Plays looped at the volume. */
    public long b(float volume) {
        return start(volume, -1);
    }

    private long start(float volume, int loop) {
        int stream = pool.play(soundId, volume, volume, 1, loop, 1);
        streams.add(stream);
        log.add(String.format("%s %s %.2f", loop == 0 ? "play" : "loop", name, volume));
        return stream;
    }

    public void a(long id, float volume) {
        pool.setVolume((int) id, volume, volume);
        log.add(String.format("volume %s %.2f", name, volume));
    }

    /** Stops every stream of this sound. */
    public void a() {
        for (int stream : streams) pool.stop(stream);
        streams.clear();
        log.add("stop " + name);
    }
}
