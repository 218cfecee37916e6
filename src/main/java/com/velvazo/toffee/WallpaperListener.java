/*
 * Renders the live wallpaper each frame by passing touch state, a page offset and view settings to
 * the native method b and applying the returned floats to the render context. It also reloads
 * settings when preferences change. It posts messages to a main-thread handler to open settings
 * after a gesture, and again every two hours. When the native result flags it, it clears the
 * stored licence and pro flags. The offset and visibility arrive through the two a callbacks and
 * are read on the next frame.
 */
package com.velvazo.toffee;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.badlogic.gdx.backends.android.af;
import com.badlogic.gdx.backends.android.q;
import com.badlogic.gdx.math.Vector2;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velvazo.toffee.cat.MathHelper;
import com.velvazo.toffee.cat.RenderContext;
import com.velvazo.toffee.free.R;

public class WallpaperListener extends WallpaperRenderer implements SharedPreferences.OnSharedPreferenceChangeListener, af, RenderCallback  {
    static {
        // If the native library cannot be loaded, initializing this class fails, and b cannot be
        // called.
        System.loadLibrary("native-lib");
    }


    private String logTag = "BS7 WallpaperListener";
    private FirebaseAnalytics analytics;
    private Handler handler;
    Context context;
    private int offset;

    @Override
    public final void a(int n) {
        this.offset = n;
    }
    /**
     * Implemented in the native library. onRender reads indices 0 to 6 of its result.
     */
    public native float[] b(int offst, boolean down, boolean drag, float pointX, int pointY, float boarderWidth, float boarderHeight, int deviceHeight, boolean isPreview, long systemTime, Context context);


    public WallpaperListener(Context context) {
        // The handler uses the main looper, so messages posted from onRender are handled on the
        // main thread.
        this.handler = new WallpaperMessageHandler(this, Looper.getMainLooper());
        this.context = context;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Each changed key is passed to SettingsStore.loadSettings together with the preferences
        // it came from.
        com.velvazo.toffee.Settings.SettingsStore.loadSettings(sharedPreferences, key, this.context);
    }

    @Override
    public final void create() {
        super.setRenderCallback(this);
        super.create();
        this.analytics = FirebaseAnalytics.getInstance(this.context);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        defaultSharedPreferences.registerOnSharedPreferenceChangeListener(this);
        // The listener is registered before this first load, so later changes go through
        // onSharedPreferenceChanged. This call with null preferences applies the current settings
        // once.
        com.velvazo.toffee.Settings.SettingsStore.loadSettings(null, "", this.context);
    }


    @Override
    public final void a(boolean visible) {
        AppConfig.visible = visible;
    }

    @Override
    public final void onRender(RenderContext ctx, Vector2 page) {
        if(ctx == null)
            return;

        int result = offset;

        boolean down = q.d.c();
        boolean drag = q.d.d();
        float px = q.d.a();

        float py = AppConfig.scrollOffset;
        float vx = AppConfig.scrollOffset;
        float vy = AppConfig.scrollOffset;

        // pointY and both border sizes are passed as zero. The view height and visibility come
        // from AppConfig.
        float[] floatArray = b(result, down, drag, px, 0, 0.0f, 0.0f, AppConfig.viewHeight, AppConfig.visible, System.currentTimeMillis(), this.context);

        // A null result skips the state, licence and gesture handling for this frame, but the
        // two-hour check below still runs.
        if (floatArray != null ) {

            float[] fval = floatArray;
            float x = fval[1];
            float y = fval[2];
            float width = fval[3];
            float height = fval[4];
            // Indices 5 and 6 count as true only when exactly 1.0f.
            boolean flipX = fval[5] == 1.0f;
            boolean flipY = fval[6] == 1.0f;
            ctx.applyState(x, y, width, height, flipX, flipY, page);
            // An index 0 value of -1.0f leads to the reset below. Guarding on soundEnabled, which
            // the reset clears, makes it run once rather than on every frame.
            if (floatArray[0] == -1.0f) {
                if (AppConfig.soundEnabled) {
                    Bundle bundle = new Bundle();
                    this.analytics.logEvent("wrong_rsa_key", bundle);

                    Context c = this.context;
                    // Both flags are cleared in memory and in preferences, and then settings are
                    // reloaded from preferences.
                    AppConfig.soundEnabled = false;
                    AppConfig.proUnlocked = false;
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(c);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean(c.getString(R.string.licensed_key), false);
                    editor.putBoolean(c.getString(R.string.bought_pro_key), false);
                    editor.commit();
                    com.velvazo.toffee.Settings.SettingsStore.loadSettings(null, "", c);
                }
            }
            // Mode 1 waits for the first gesture and mode 2 for the second. settingsOpened stops
            // the message from being posted again on later frames.
            if (((AppConfig.openSettingsMode == 1 && ctx.isFirstSettingsGesture()) || (AppConfig.openSettingsMode == 2 && ctx.isSecondSettingsGesture())) && !AppConfig.settingsOpened) {
                Log.d("dfg", "load settings 1 ");
                AppConfig.settingsOpened = true;
                // Message what 0 with object 0. The two-hour check below posts object 1 to the
                // same handler.
                handler.obtainMessage(0, 0).sendToTarget();
            }
        }
        // 2*3600*1000 = 7,200,000 ms, two hours. Once isWithinPeriod no longer holds for the last
        // check time, the time is reset before posting, so the message goes out once per period.
        if(!MathHelper.isWithinPeriod(AppConfig.lastCheckTime, System.currentTimeMillis(), 2*3600*1000))
        {
            AppConfig.lastCheckTime = System.currentTimeMillis();
            handler.obtainMessage(0, 1).sendToTarget();
        }
    }


}
