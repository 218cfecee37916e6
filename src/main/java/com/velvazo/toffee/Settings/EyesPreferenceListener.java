/*
 * Vetoes eyes list changes while pro is locked: the parsed index must be 0 or 1, and higher
 * indexes open the buy-pro dialog and are refused.
 */
package com.velvazo.toffee.Settings;

import android.preference.Preference;

import com.velvazo.toffee.AppConfig;
import com.velvazo.toffee.AppUtils;

final class EyesPreferenceListener implements Preference.OnPreferenceChangeListener {
    // Preference change listener
    private SettingsFragment fragment;

    EyesPreferenceListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object o) {
        // Show "buy pro" dialog if needed
        if (!AppConfig.proUnlocked) {
            int maxIndex = Integer.parseInt(o.toString());

            // Selecting 3, for example, opens the dialog and the stored value stays as it was;
            // SettingsStore.loadSettings applies the same limit of 1 when it reads this key.
            if (maxIndex > 1) {
                AppUtils.showBuyProDialog(LiveWallpaperSettings.activityContext);
                return false;
            }
        }

        // With pro unlocked every value is accepted.
        return true;
    }
};
