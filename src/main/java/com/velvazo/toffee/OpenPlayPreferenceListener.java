/*
 * Preference click handler that opens the store listing for the stored package id via
 * AppUtils.openStoreListing. It returns true to mark the click as handled.
 */
package com.velvazo.toffee;

import android.content.Context;
import android.preference.Preference;

final class OpenPlayPreferenceListener implements Preference.OnPreferenceClickListener {
    private Context context;
    private String packageId;

    OpenPlayPreferenceListener(Context context, String packageName) {
        this.context = context;
        this.packageId = packageName;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        AppUtils.openStoreListing(context, packageId);
        return true;
    }
}
