/*
 * Forwards the superclass callback a() to loadInterstitial2() on the InterstitialAdManager it was
 * built with.
 */
package com.velvazo.toffee;

final class AdReloadListener extends android.support.a.d {
    private InterstitialAdManager adManager;

    AdReloadListener(InterstitialAdManager inst) {
        this.adManager = inst;
    }

    @Override
    public final void a() {
        adManager.loadInterstitial2();
    }
}
