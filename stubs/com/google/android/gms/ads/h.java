package com.google.android.gms.ads;

import android.content.Context;
import android.support.a.d;

/**
 * Stand-in for the ads SDK's interstitial ad: no ad network here, so a load is ready at once,
 * showing counts the show, and the ad closes at once, which calls the listener.
 */
public final class h {
    public static int shown;
    private String adUnitId;
    private d listener;
    private boolean loaded;

    public h(Context context) {
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(d listener) {
        this.listener = listener;
    }

    public void a(c_2 request) {
        loaded = adUnitId != null;
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
        if (!loaded) return;
        loaded = false;
        shown++;
        if (listener != null) listener.a();
    }
}
