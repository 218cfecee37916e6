/*
 * Keeps one process-wide interstitial ad object, requests new ads and shows one when allowed. Ads
 * are skipped when both AppConfig.soundEnabled and AppConfig.proUnlocked are true. A show is also
 * skipped while MathHelper.isWithinPeriod holds for the last show time, now and
 * AppConfig.adShowInterval. The last show time is kept in shared preferences, and a new request is
 * made when none is pending or the pending one is older than a minute.
 */
package com.velvazo.toffee;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.internal.ads.aph;
import com.velvazo.toffee.cat.MathHelper;
import com.velvazo.toffee.free.R;

public final class InterstitialAdManager {
    /**
     * Created once by init and reused afterwards; the context given on first use is the one kept.
     */
    private static InterstitialAdManager instance;
    private com.google.android.gms.ads.h interstitialAd;
    private Context context;
    /**
     * Set true by a load request and cleared by a show. lastAdTime records when the latest request
     * was made.
     */
    private boolean loading;
    private long lastAdTime;

    private InterstitialAdManager(Context context) {
        this.context = context;
        String adId = context.getString(R.string.pub_ad_id);
        aph.a().a(context, adId);
        // Reads 0 when no show time was ever stored.
        AppConfig.lastAdShowTime = PreferenceManager.getDefaultSharedPreferences(context).getLong(context.getString(R.string.ad_last_show_time_key), 0);
        interstitialAd = new com.google.android.gms.ads.h(context);
        interstitialAd.a(context.getString(R.string.interstitial_ad_id));
        // AdReloadListener calls loadInterstitial2 whenever its a() callback fires.
        interstitialAd.a(new AdReloadListener(this));
        loading = false;
        // Preloads unless both flags are true, the same pair that makes showInterstitial2 return
        // early.
        if (!AppConfig.soundEnabled || !AppConfig.proUnlocked) {
            loadInterstitial2();
        }
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new InterstitialAdManager(context);
        }
    }

    public static InterstitialAdManager getInstance(Context context) {
        if (instance == null) {
            init(context);
        }

        return instance;
    }

    final void loadInterstitial2() {
        loading = true;
        lastAdTime = System.currentTimeMillis();
        c_2 request = new d_2().a();
        this.interstitialAd.a(request);
        Log.d("ADAD", "loadInterstitial()");
    }

    public final void showInterstitial2() {
        try {
            Log.d("ADAD", "showInterstitial()");

            if (this.interstitialAd == null) {
                return;
            }

            if (AppConfig.proUnlocked && AppConfig.soundEnabled) {
                return;
            }

            if (MathHelper.isWithinPeriod(AppConfig.lastAdShowTime, System.currentTimeMillis(), AppConfig.adShowInterval)) {
                return;
            }

            Log.d("ADAD", "showAdmob()");

            // 60 * 1000 = 60,000 ms. When no request is pending, or MathHelper.isBetween puts
            // lastAdTime outside the last minute, the request is renewed before the show attempt.
            if (!loading || !MathHelper.isBetween(System.currentTimeMillis() - 60 * 1000, System.currentTimeMillis(), lastAdTime)) {
                loadInterstitial2();
            }

            boolean admobResult = false;
            // Only when a() returns true is b() called and counted as a show. Otherwise the
            // request made above stays pending.
            if (interstitialAd.a()) {
                this.interstitialAd.b();
                loading = false;
                admobResult = true;
                Log.d("ADAD", "admob must be showed");
            }

            // The show time is stored so the adShowInterval gap also applies after a restart.
            if (admobResult) {
                Context c = this.context;
                AppConfig.lastAdShowTime = System.currentTimeMillis();
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(c);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putLong(c.getString(R.string.ad_last_show_time_key), AppConfig.lastAdShowTime);
                editor.commit();
            }
        } catch (Exception e) {
            // Every failure in the show path is printed and swallowed, so callers never see it.
            e.printStackTrace();
        }
    }
}
