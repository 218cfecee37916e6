/*
 * Serves two roles. Its static methods keep app settings in the default shared preferences and
 * copy them into AppConfig: loadSettings reads one key, or every known key when given an empty
 * key, forces pro-only choices back to free values while the licensed or pro flag is off, and may
 * trigger an interstitial. The other static helpers store the install date, rate suppression, the
 * pro purchase and per-package shown markers. Each instance holds a unit id and two ints under a
 * lock, reports changes to its listener and exports the ints as a Bundle, and its equality depends
 * on the unit id alone.
 */
package com.velvazo.toffee.Settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.ads.internal.au;
import com.google.android.gms.internal.ads.bu;
import com.google.android.gms.internal.ads.ho;
import com.velvazo.toffee.InterstitialAdManager;
import com.velvazo.toffee.free.R;
import com.velvazo.toffee.AppConfig;
import com.velvazo.toffee.cat.MathHelper;

import javax.annotation.concurrent.GuardedBy;

@bu
public class SettingsStore {
    /**
     * Guards both ints and the listener call, so toBundle never sees one value updated without the
     * other.
     */
    private final Object mLock = new Object();
    private final ho mListener;
    private final String mUnitId;
    @GuardedBy("mLock") private int mPmnli;
    @GuardedBy("mLock") private int mPmnll;

    public SettingsStore(String unitId) {
        this(au.j(), unitId);
    }

    private SettingsStore(ho listener, String unitId) {
        mListener = listener;
        mUnitId = unitId;
    }

    /**
     * Parses a stored number string and returns 1.0 when that fails, null included; "2" gives 2.0
     * and "abc" gives 1.0. Callers cast the result to int, so "2.7" becomes 2.
     */
    private static float parseFloatOrDefault(String s) {
        float result = 1.0f;

        try {
            result = Float.parseFloat(s);
        } catch (Exception ex) {
            return result;
        }

        return result;
    }

    /**
     * Returns the first recorded time in milliseconds. A stored 0 means nothing is recorded yet,
     * so the first call saves the current time and returns it, and the date is the moment of that
     * first call.
     */
    public static long getInstallDate(Context m_context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(m_context);
        long dateLong = defaultSharedPreferences.getLong(m_context.getString(R.string.install_date_key), 0);

        if (dateLong == 0) {
            dateLong = System.currentTimeMillis();

            SharedPreferences.Editor editor = defaultSharedPreferences.edit();
            editor.putLong(m_context.getString(R.string.install_date_key), dateLong);

            // Save settings
            editor.commit();
        }

        return dateLong;
    }

    /**
     * Writes the flag synchronously under the dont-show-rate-message key; true suppresses the
     * prompt.
     */
    public static void suppressRateMessage(Context m_context, boolean suppress) {

        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(m_context);

        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        editor.putBoolean(m_context.getString(R.string.dont_show_rate_message_key), suppress);

        // Save settings
        editor.commit();
    }

    /**
     * Copies settings into AppConfig. An empty key reloads all of them, which is how
     * setProPurchased refreshes; a single known key reloads just that setting and shows an
     * interstitial. Any exception, a null key for example, removes the listed settings so the next
     * load falls back to defaults.
     */
    public static void loadSettings(SharedPreferences sharedPreferences, final String key, Context m_context) {
        // Each known-key branch sets this; for an unrelated key it stays false and no ad is shown.
        boolean shouldDisplayAds = false;

        try {
            if (sharedPreferences == null) {
                sharedPreferences = PreferenceManager.getDefaultSharedPreferences(m_context);
            }

            // Load licensed flag
            if (key.equals("") || key.equals(m_context.getString(R.string.licensed_key))) {
                // When the key is absent the app counts as licensed.
                AppConfig.soundEnabled = sharedPreferences.getBoolean(m_context.getString(R.string.licensed_key), true);

                // Disable pro if it's not licensed app
                if (!AppConfig.soundEnabled) AppConfig.proUnlocked = false;
            }

            // Load pro flag
            if (key.equals("") || key.equals(m_context.getString(R.string.bought_pro_key))) {
                // Pro defaults to false and is cleared again whenever the licensed flag is false.
                AppConfig.proUnlocked = sharedPreferences.getBoolean(m_context.getString(R.string.bought_pro_key), false);

                // Disable pro if it's not licensed app
                if (!AppConfig.soundEnabled) AppConfig.proUnlocked = false;
            }

            if (key.equals("") || key.equals(m_context.getString(R.string.open_settings_mode_key))) {
                // The value is stored as a string, and the current in-memory value is the default,
                // so an absent key keeps it while an unparseable string becomes 1.
                AppConfig.openSettingsMode = (int)parseFloatOrDefault(sharedPreferences.getString(m_context.getString(R.string.open_settings_mode_key), "" + AppConfig.openSettingsMode));
                shouldDisplayAds = true;
            }

            // Map the 0..100 slider value to 30..60 FPS
            if (key.equals("") || key.equals(m_context.getString(R.string.fps_key))) {
                // A missing key is seeded with 0 and committed, so a fresh install reads 0 rather
                // than the getInt fallback of 50. Seeding also resets AppConfig.lastAdShowTime.
                if (!sharedPreferences.contains(m_context.getString(R.string.fps_key))) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt(m_context.getString(R.string.fps_key), 0);

                    // Save settings
                    editor.commit();

                    AppConfig.lastAdShowTime = System.currentTimeMillis();
                }
                // The int cast truncates whatever the map call returns.
                AppConfig.targetFps =
                    (int) MathHelper.map(
                            30L,
                            60L,
                            sharedPreferences.getInt(m_context.getString(R.string.fps_key), 50),
                            0L,
                            100L
                    );
                shouldDisplayAds = true;
            }

            if (key.equals("") || key.equals(m_context.getString(R.string.eyes_key))) {
                // Without both licence and pro, any index above 1 resets to 0, the same limit
                // EyesPreferenceListener puts on new choices. A stored 3 loads as 0 after pro is
                // lost, and the stored string stays 3.
                AppConfig.selectedIndex =
                    (int) parseFloatOrDefault(
                        sharedPreferences.getString(
                            m_context.getString(R.string.eyes_key),
                            "" + AppConfig.selectedIndex
                        )
                    );

                // Set default index to a start image
                if ((!AppConfig.soundEnabled || !AppConfig.proUnlocked) && AppConfig.selectedIndex > 1) {
                    AppConfig.selectedIndex = 0;
                }

                shouldDisplayAds = true;
            }

            if (key.equals("") || key.equals(m_context.getString(R.string.background_key))) {
                // maxRetries holds the background index, with the same limit of 1 that
                // BackgroundPreferenceListener uses.
                AppConfig.maxRetries =
                    (int) parseFloatOrDefault(
                        sharedPreferences.getString(
                            m_context.getString(R.string.background_key),
                            "" + AppConfig.maxRetries
                        )
                    );

                // Set default background index to a start image
                if ((!AppConfig.soundEnabled || !AppConfig.proUnlocked) && AppConfig.maxRetries > 1) {
                    AppConfig.maxRetries = 0;
                }

                shouldDisplayAds = true;
            }

            if (key.equals("") || key.equals(m_context.getString(R.string.cap_key))) {
                // sampleCount holds the cap index, and without pro only 0 survives, as in
                // CapPreferenceListener.
                AppConfig.sampleCount =
                    (int) parseFloatOrDefault(
                        sharedPreferences.getString(
                            m_context.getString(R.string.cap_key),
                            "" + AppConfig.sampleCount
                        )
                    );

                // Set default cap index (no cap)
                if ((!AppConfig.soundEnabled || !AppConfig.proUnlocked) && AppConfig.sampleCount > 0) {
                    AppConfig.sampleCount = 0;
                }

                shouldDisplayAds = true;
            }

            if (key.equals("") || key.equals(m_context.getString(R.string.pendant_enabled_key))) {
                // debugMode holds the pendant checkbox; the in-memory value is the default, and
                // without pro it is forced off.
                AppConfig.debugMode = sharedPreferences.getBoolean(
                        m_context.getString(R.string.pendant_enabled_key),
                        AppConfig.debugMode
                );

                // Disable pendant if pro is not available
                if ((!AppConfig.soundEnabled || !AppConfig.proUnlocked) && AppConfig.debugMode) {
                    AppConfig.debugMode = false;
                }

                shouldDisplayAds = true;
            }

            if (key.equals("") || key.equals(m_context.getString(R.string.pero_enabled_key))) {
                // featherEnabled and vibrationEnabled are copied without any pro check.
                AppConfig.featherEnabled = sharedPreferences.getBoolean(
                        m_context.getString(R.string.pero_enabled_key),
                        AppConfig.featherEnabled
                );
                shouldDisplayAds = true;
            }

            if (key.equals("") || key.equals(m_context.getString(R.string.vibration_key))) {
                AppConfig.vibrationEnabled = sharedPreferences.getBoolean(
                        m_context.getString(R.string.vibration_key),
                        AppConfig.vibrationEnabled
                );
                shouldDisplayAds = true;
            }

            if (key.equals("") || key.equals(m_context.getString(R.string.sounds_volume_key))) {
                // A missing key is seeded from the current soundVolume, so for example 0.5 is stored
                // as 50. The slider then starts at the value already in memory.
                if (!sharedPreferences.contains(m_context.getString(R.string.sounds_volume_key))) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt(m_context.getString(R.string.sounds_volume_key), (int)(AppConfig.soundVolume * 100.0f));

                    // Save settings
                    editor.commit();

                    AppConfig.lastAdShowTime = System.currentTimeMillis();
                }
                // soundVolume stays a float, with no cast, unlike targetFps.
                AppConfig.soundVolume =
                        MathHelper.map(
                                0.0f,
                                1.0f,
                                sharedPreferences.getInt(m_context.getString(R.string.sounds_volume_key), 50),
                                0.0f,
                                100.0f
                        );
                shouldDisplayAds = true;
            }

            // Show interstitial ad when a single known setting changed
            if (!key.equals("") && shouldDisplayAds) {
                // A full reload passes an empty key, so only single changes to the keys above
                // reach here.
                Log.d("ADAD", "key = " + key);

                InterstitialAdManager.getInstance(m_context).showInterstitial2();
            }

            // Ask the cat to apply the skin again
            AppConfig.skinChanged = true;

        } catch (Exception ex) {
            // Clear settings if any error was
            SharedPreferences.Editor editor = sharedPreferences.edit();

            // Only the settings read above are removed; the licensed and pro flags, the install
            // date, the rate and ad records and the per-package shown markers stay. On this path
            // skinChanged is left unchanged.
            for (int settingKey : new int[] {R.string.open_settings_mode_key, R.string.fps_key, R.string.eyes_key,
                    R.string.background_key, R.string.cap_key, R.string.pendant_enabled_key,
                    R.string.pero_enabled_key, R.string.vibration_key, R.string.sounds_volume_key}) {
                editor.remove(m_context.getString(settingKey));
            }
            // Save settings
            editor.commit();

            // After the reset the exception is only printed and AppConfig keeps the values
            // assigned before the failure.
            ex.printStackTrace();
        }
    }

    /**
     * Sets the pro flag in memory and in preferences, then reloads everything with an empty key,
     * so the licensed check can clear it again and pro-only choices come back from storage.
     * Passing true on an unlicensed app, for example, leaves proUnlocked false while the stored
     * flag stays true; the empty key also means no interstitial.
     */
    public static void setProPurchased(boolean purchased, Context m_context) {
        AppConfig.proUnlocked = purchased;

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(m_context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(m_context.getString(R.string.bought_pro_key), AppConfig.proUnlocked);

        // Save settings
        editor.commit();

        // Reload settings and update UI
        loadSettings(null, "", m_context);
    }

    /**
     * Markers are keyed as the package name plus the suffix _showed, and an unmarked package reads
     * as false.
     */
    public static boolean hasShown(String packageName, Context m_context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(m_context);
        return defaultSharedPreferences.getBoolean(packageName + "_showed", false);
    }

    /**
     * Uses the same key format as hasShown and commits right away, so the marker holds on the next
     * run.
     */
    public static void markShown(String packageName, Context m_context) {
        SharedPreferences.Editor sharedPreferences = PreferenceManager.getDefaultSharedPreferences(m_context).edit();
        sharedPreferences.putBoolean(packageName + "_showed", true);
        sharedPreferences.commit();
    }

    public String getUnitId() {
        return mUnitId;
    }

    /**
     * Sets bundle values.
     */
    public void setValues(int pmnli, int pmnll) {
        synchronized (mLock) {
            mPmnli = pmnli;
            mPmnll = pmnll;
            // Called while the lock is held, after both fields have changed.
            mListener.a(this);
        }
    }

    /**
     * Puts the stored values into a {@link Bundle}.
     */
    public Bundle toBundle() {
        // Copying under the lock gives a consistent pair, and each call returns a new Bundle.
        synchronized (mLock) {
            Bundle b = new Bundle();
            b.putInt("pmnli", mPmnli);
            b.putInt("pmnll", mPmnll);
            return b;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SettingsStore that = (SettingsStore) o;
        // Two stores with the same unit id are equal whatever their ints, and two with null ids
        // are equal as well; hashCode follows the same rule.
        return mUnitId != null ? mUnitId.equals(that.mUnitId) : that.mUnitId == null;
    }

    @Override
    public int hashCode() {
        return mUnitId != null ? mUnitId.hashCode() : 0;
    }
}
