package com.velvazo.toffee.Settings;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.velvazo.toffee.free.R;

final class AllOurAppsClickListener implements Preference.OnPreferenceClickListener {
    // More apps of this developer button click listener
    private SettingsFragment fragment;

    AllOurAppsClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Opens the link from the velvazo_market string resource. startActivity throws
        // ActivityNotFoundException when no installed app handles it, and nothing here catches
        // that.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.velvazo_market)));
        LiveWallpaperSettings.activityContext.startActivity(intent);
        return true;
    }
};
