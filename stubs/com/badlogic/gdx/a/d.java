package com.badlogic.gdx.a;

import com.badlogic.gdx.b.c;
import com.badlogic.gdx.backends.android.q;
import com.badlogic.gdx.c.a_2;
import com.badlogic.gdx.graphics.g2d.ab;
import com.badlogic.gdx.graphics.r;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the engine's asset manager: queues atlases, textures and sounds, loads one per
 * update from the app's assets, and hands them out by path.
 */
public final class d {
    private final LinkedHashMap<String, Class> queued = new LinkedHashMap<>();
    private final Map<String, Object> loaded = new HashMap<>();

    public void b(String path, Class type) {
        if (!loaded.containsKey(path)) queued.put(path, type);
    }

    public Object a(String path, Class type) {
        Object asset = loaded.get(path);
        if (asset == null) throw new IllegalStateException("Asset not loaded: " + path);
        return asset;
    }

    /** Loads the next queued asset; true once none is left. */
    public boolean a() {
        Iterator<Map.Entry<String, Class>> next = queued.entrySet().iterator();
        if (next.hasNext()) {
            Map.Entry<String, Class> entry = next.next();
            next.remove();
            a_2 file = q.e.b(entry.getKey());
            Class type = entry.getValue();
            Object asset = type == ab.class ? new ab(file) : type == r.class ? new r(file) : new c(file);
            loaded.put(entry.getKey(), asset);
        }
        return queued.isEmpty();
    }

    public float b() {
        int total = loaded.size() + queued.size();
        return total == 0 ? 1 : (float) loaded.size() / total;
    }

    public void d() {
        queued.clear();
        loaded.clear();
    }
}
