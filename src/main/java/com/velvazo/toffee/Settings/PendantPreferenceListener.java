/*
 * Refuses every change to the pendant checkbox while pro is locked and shows the buy-pro dialog
 * instead; with pro unlocked any change is accepted.
 */
package com.velvazo.toffee.Settings;

import android.preference.Preference;

import com.velvazo.toffee.AppConfig;
import com.velvazo.toffee.AppUtils;

final class PendantPreferenceListener implements Preference.OnPreferenceChangeListener {
    // Preference change listener
    private SettingsFragment fragment;

    PendantPreferenceListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object o) {
        // Show "buy pro" dialog if needed
        if (!AppConfig.proUnlocked) {
            AppUtils.showBuyProDialog(LiveWallpaperSettings.activityContext);
            // The new value is never inspected here, unlike in the list listeners, so even
            // unchecking is refused.
            return false;
        }

        return true;
    }
};
