package com.google.android.gms.ads;

/** Stand-in for the ads SDK's ad request builder. */
public final class d_2 {
    public c_2 a() {
        return new c_2();
    }
}
