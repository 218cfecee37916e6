package com.velvazo.toffee;

import android.os.SystemClock;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.q;
import com.badlogic.gdx.math.Vector2;
import com.velvazo.toffee.cat.AssetLoader;
import com.velvazo.toffee.cat.MathHelper;
import com.velvazo.toffee.cat.RenderContext;
import com.velvazo.toffee.cat.SkeletonGroup;

/**
 * The engine's listener: builds the scene, and on each frame once the assets are loaded feeds the
 * input into the render context, calls the render callback, updates the scene and draws it.
 */
public abstract class WallpaperRenderer implements ApplicationListener {
    private RenderCallback renderCallback;
    private AssetLoader assetLoader;
    private Scene scene;
    private RenderContext renderContext;
    private SkeletonGroup batch;
    private final Vector2 page = new Vector2(AppConfig.defaultPage, 0);
    private long lastFrameTime;

    public void setRenderCallback(RenderCallback callback) {
        renderCallback = callback;
    }

    @Override
    public void create() {
        assetLoader = new AssetLoader();
        scene = new Scene(assetLoader);
        renderContext = new RenderContext(assetLoader);
        batch = new SkeletonGroup();
    }

    @Override
    public void resize(int width, int height) {
        MathHelper.setApplicationSize(width, height);
    }

    @Override
    public void render() {
        q.b.a(AppConfig.targetFps);
        // Each call loads one queued asset; frames start once all are loaded.
        if (!assetLoader.isLoaded()) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        float deltaMs = lastFrameTime == 0 ? 0 : now - lastFrameTime;
        lastFrameTime = now;

        // Surface pixels (y down) to stage units (y up).
        Vector2 touch = null;
        if (q.d.c()) {
            touch = new Vector2(q.d.a() * AppConfig.touchWidth / AppConfig.viewWidth,
                    (AppConfig.viewHeight - q.d.b()) * AppConfig.touchHeight / AppConfig.viewHeight);
        }
        renderContext.update(deltaMs, page.x, 0, 0, q.d.c(), q.d.d(), touch);
        if (renderCallback != null) {
            renderCallback.onRender(renderContext, page);
        }
        scene.update(renderContext);

        batch.a(renderContext.getProjection());
        scene.draw(batch);
        batch.b();
    }

    @Override
    public void pause() {
        lastFrameTime = 0;
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }
}
