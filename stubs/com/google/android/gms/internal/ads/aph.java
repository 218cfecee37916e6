package com.google.android.gms.internal.ads;

import android.content.Context;

/** Stand-in for the ads SDK's start-up: keeps the app id it was started with. */
public final class aph {
    private static final aph instance = new aph();
    public String appId;

    public static aph a() {
        return instance;
    }

    public void a(Context context, String appId) {
        this.appId = appId;
    }
}
