package com.velvazo.toffee;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.service.wallpaper.WallpaperService;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;

import com.velvazo.toffee.Launch.AndroidWallpaperLauncher;
import com.velvazo.toffee.free.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Does the host's part for the wallpaper under Robolectric, as the system's wallpaper manager
 * would: creates the service and its engine, gives it a 1080x1920 surface, makes it visible, and
 * passes on touches and home-screen offsets. Surface pixels equal stage units at this size.
 */
final class WallpaperHost {
    static final int WIDTH = 1080;
    static final int HEIGHT = 1920;
    final AndroidWallpaperLauncher service;
    final WallpaperService.Engine engine;

    WallpaperHost(boolean preview) throws Exception {
        service = Robolectric.setupService(AndroidWallpaperLauncher.class);
        engine = service.onCreateEngine();
        // The system's side of the engine, which only says whether this is a preview.
        Class<?> wrapperClass = Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper");
        Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Object unsafe = theUnsafe.get(null);
        Object wrapper = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, wrapperClass);
        Field isPreview = wrapperClass.getDeclaredField("mIsPreview");
        isPreview.setAccessible(true);
        isPreview.setBoolean(wrapper, preview);
        Field engineWrapper = WallpaperService.Engine.class.getDeclaredField("mIWallpaperEngine");
        engineWrapper.setAccessible(true);
        engineWrapper.set(engine, wrapper);

        engine.onCreate(null);
        engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
        engine.onVisibilityChanged(true);
    }

    void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        engine.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A tap at stage x, y (y up), then a frame. */
    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, HEIGHT - y);
        touch(MotionEvent.ACTION_UP, x, HEIGHT - y);
        run(40);
    }

    void scroll(float xOffset) {
        engine.onOffsetsChanged(xOffset, 0, 0.25f, 0, 0, 0);
    }

    /** The next activity that the app asked the system to start, or null. */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The dialog last shown, while it is still showing. */
    static AlertDialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /** The settings screen of that activity, once the recommended list has come in or failed. */
    static PreferenceFragment settingsScreen(Activity activity) throws InterruptedException {
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        String key = activity.getString(R.string.recommended_key);
        for (int i = 0; i < 500 && fragment.findPreference(key) != null
                && ((PreferenceCategory) fragment.findPreference(key)).getPreferenceCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return fragment;
    }

    /** A tap on one of the dialog's buttons. */
    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
