/*
 * Handles a click on the rate preference. It opens the app's store page and then records in
 * preferences that the rate prompt should no longer appear.
 */
package com.velvazo.toffee.Settings;

import android.preference.Preference;

import com.velvazo.toffee.AppUtils;

final class RateMeClickListener implements Preference.OnPreferenceClickListener {
    // Rate me button click listener
    private SettingsFragment fragment;

    RateMeClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The suppress flag is written after the page opens, whether or not the user actually
        // rates.
        AppUtils.openAppStorePage(LiveWallpaperSettings.activityContext);
        // Suppress rate message after click
        SettingsStore.suppressRateMessage(LiveWallpaperSettings.activityContext, true);
        return true;
    }
};
