/*
 * Unlike libGDX, this stub has no GL surface or render thread. It calls render on the main looper,
 * and onCreate calls onCreateApplication and create only while no listener is set.
 */
package com.badlogic.gdx.backends.android;

import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.badlogic.gdx.ApplicationListener;

/**
 * Stand-in for the engine's Android wallpaper backend. It draws nothing itself: its Engine hands
 * the surface size, home-screen offset, preview state and touches to the listener, and runs the
 * listener's frames on the main looper while visible, at the frame rate set through q.b.
 */
public abstract class AndroidLiveWallpaperService extends WallpaperService {
    private ApplicationListener listener;

    public abstract void onCreateApplication();

    public void initialize(ApplicationListener listener) {
        this.listener = listener;
    }

    @Override
    public Engine onCreateEngine() {
        return new GdxEngine();
    }

    public class GdxEngine extends Engine {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private boolean running;
        private final Runnable frame = new Runnable() {
            @Override
            public void run() {
                if (!running) return;
                listener.render();
                q.d.endFrame();
                // The delay is in whole milliseconds, so 30 fps gives 33 ms.
                handler.postDelayed(this, 1000 / q.b.fps);
            }
        };

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            setTouchEventsEnabled(true);
            if (listener == null) {
                q.d = new q.Input(AndroidLiveWallpaperService.this);
                q.e = new q.Files(AndroidLiveWallpaperService.this);
                onCreateApplication();
                listener.create();
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            listener.resize(width, height);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible == running) return;
            running = visible;
            if (visible) {
                if (listener instanceof af) ((af) listener).a(isPreview());
                listener.resume();
                handler.post(frame);
            } else {
                handler.removeCallbacks(frame);
                listener.pause();
            }
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            if (listener instanceof af) ((af) listener).a(Math.round(xOffset * 1000));
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            q.d.onTouch(event);
        }
    }
}
