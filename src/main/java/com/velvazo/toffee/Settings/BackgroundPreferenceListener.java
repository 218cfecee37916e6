/*
 * Vetoes changes to the background list while pro is locked. The new value is parsed as an
 * integer, and any index above 1 opens the buy-pro dialog instead of being saved.
 */
package com.velvazo.toffee.Settings;

import android.preference.Preference;

import com.velvazo.toffee.AppConfig;
import com.velvazo.toffee.AppUtils;

final class BackgroundPreferenceListener implements Preference.OnPreferenceChangeListener {
    // Preference change listener
    private SettingsFragment fragment;

    BackgroundPreferenceListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object o) {
        // Show "buy pro" dialog if needed
        if (!AppConfig.proUnlocked) {
            // A list preference hands over its entry value as a string, so it is parsed here; a
            // non-numeric value makes parseInt throw NumberFormatException.
            int maxIndex2 = Integer.parseInt(o.toString());

            if (maxIndex2 > 1) {
                AppUtils.showBuyProDialog(LiveWallpaperSettings.activityContext);
                // Returning false keeps the old value, so indexes 0 and 1 stay free; choosing 2,
                // for example, is refused.
                return false;
            }
        }

        return true;
    }
};
