package com.google.android.gms.ads.internal;

import com.google.android.gms.internal.ads.ho;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the ads SDK's registry: j() gives the listener of changed unit values. */
public final class au {
    public static final List<Object> changed = new ArrayList<>();
    private static final ho listener = changed::add;

    public static ho j() {
        return listener;
    }
}
