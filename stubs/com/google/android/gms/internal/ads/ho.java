package com.google.android.gms.internal.ads;

/** Stand-in for the ads SDK's listener of changed unit values. */
public interface ho {
    void a(Object unit);
}
