package com.velvazo.toffee;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velvazo.toffee.Activity.CheckBillActivity;
import com.velvazo.toffee.Settings.LiveWallpaperSettings;

/**
 * Runs the wallpaper's requests on the main thread: obj 0 opens the settings screen, obj 1 (every
 * two hours) checks the purchase again.
 */
final class WallpaperMessageHandler extends Handler {
    private WallpaperListener listener;

    WallpaperMessageHandler(WallpaperListener listener, Looper looper) {
        super(looper);
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        Context context = listener.context;
        Class target = Integer.valueOf(0).equals(msg.obj) ? LiveWallpaperSettings.class : CheckBillActivity.class;
        Intent intent = new Intent(context, target);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
