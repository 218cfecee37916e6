/*
 * Vetoes cap list changes while pro is locked. The new value is parsed as an integer, and any
 * index above 0 shows the buy-pro dialog and is refused, so only index 0 is free.
 */
package com.velvazo.toffee.Settings;

import android.preference.Preference;

import com.velvazo.toffee.AppConfig;
import com.velvazo.toffee.AppUtils;

final class CapPreferenceListener implements Preference.OnPreferenceChangeListener {
    // Preference change listener
    private SettingsFragment fragment;

    CapPreferenceListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object o) {
        // Show "buy pro" dialog if needed
        if (!AppConfig.proUnlocked) {
            int maxIndex3 = Integer.parseInt(o.toString());

            // The eyes and background lists allow indexes 0 and 1, but here the threshold is 0, so
            // choosing 1 is rejected.
            if (maxIndex3 > 0) {
                AppUtils.showBuyProDialog(LiveWallpaperSettings.activityContext);
                return false;
            }
        }

        // With pro unlocked every value is accepted and stored.
        return true;
    }
};
