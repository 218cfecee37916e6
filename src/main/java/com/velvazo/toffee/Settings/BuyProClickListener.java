/*
 * Opens the billing activity when the buy-pro preference is clicked. It uses the static context
 * the settings activity stores, not the fragment it is given.
 */
package com.velvazo.toffee.Settings;

import android.preference.Preference;

import com.velvazo.toffee.AppUtils;

final class BuyProClickListener implements Preference.OnPreferenceClickListener {
    // Buy pro button click listener
    private SettingsFragment fragment;

    BuyProClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        AppUtils.openBillingActivity(LiveWallpaperSettings.activityContext);
        // Returning true reports the click as handled.
        return true;
    }
};
