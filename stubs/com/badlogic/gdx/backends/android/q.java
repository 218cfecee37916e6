package com.badlogic.gdx.backends.android;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;

import com.badlogic.gdx.c.a_2;

/**
 * Stand-in for the engine's static access points on Android (log, frame rate, input, files),
 * set up by AndroidLiveWallpaperService.
 */
public final class q {
    public static Logger a = new Logger();
    public static Graphics b = new Graphics();
    public static Input d;
    public static Files e;

    public static final class Logger {
        public void a(String tag, String message) {
            Log.i(tag, message);
        }
    }

    /** The frame rate the engine runs at. */
    public static final class Graphics {
        int fps = 30;

        public void a(int framesPerSecond) {
            fps = Math.max(1, framesPerSecond);
        }
    }

    /** Touch state of up to 20 pointers, kept between touch events and frames. */
    public static final class Input {
        private final Context context;
        private final boolean[] touched = new boolean[20];
        private final boolean[] releasePending = new boolean[20];
        private final float[] x = new float[20];
        private final float[] y = new float[20];
        private boolean justTouched;

        Input(Context context) {
            this.context = context;
        }

        void onTouch(MotionEvent event) {
            int action = event.getActionMasked();
            for (int i = 0; i < event.getPointerCount(); i++) {
                int id = event.getPointerId(i);
                if (id >= touched.length) continue;
                x[id] = event.getX(i);
                y[id] = event.getY(i);
            }
            int id = event.getPointerId(event.getActionIndex());
            if (id >= touched.length) return;
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
                touched[id] = true;
                releasePending[id] = false;
                justTouched = true;
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP
                    || action == MotionEvent.ACTION_CANCEL) {
                // A press released before any frame saw it still counts for that frame.
                if (justTouched) {
                    releasePending[id] = true;
                } else {
                    touched[id] = false;
                }
            }
        }

        void endFrame() {
            justTouched = false;
            for (int i = 0; i < touched.length; i++) {
                if (releasePending[i]) {
                    touched[i] = false;
                    releasePending[i] = false;
                }
            }
        }

        /** x of the first pointer, in surface pixels. */
        public float a() {
            return x[0];
        }

        /** y of the first pointer, in surface pixels from the top. */
        public float b() {
            return y[0];
        }

        public boolean a(int pointer) {
            return touched[pointer];
        }

        public boolean c() {
            return touched[0];
        }

        public boolean d() {
            return justTouched;
        }

        public void a(long[] pattern, int repeat) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(pattern, repeat);
        }
    }

    /** Internal files are the app's assets. */
    public static final class Files {
        final Context context;

        Files(Context context) {
            this.context = context;
        }

        public a_2 b(String path) {
            return new a_2(context.getAssets(), path);
        }
    }
}
