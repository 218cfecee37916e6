/*
 * Refuses every change to the show-ad checkbox and shows the buy-pro dialog instead;
 * SettingsFragment attaches it only while pro is locked.
 */
package com.velvazo.toffee.Settings;

import android.preference.Preference;

import com.velvazo.toffee.AppUtils;

final class ShowAdPreferenceListener implements Preference.OnPreferenceChangeListener {
    // Preference change listener
    private SettingsFragment fragment;

    ShowAdPreferenceListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object o) {
        // Show "buy pro" dialog
        AppUtils.showBuyProDialog(LiveWallpaperSettings.activityContext);
        // Returning false keeps the stored value, so the checkbox can't be toggled here.
        return false;
    }
};
