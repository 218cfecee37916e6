/*
 * Handles a tap on the share item by starting a chooser with a plain-text send intent that carries
 * the app link.
 */
package com.velvazo.toffee.Settings;

import android.content.Intent;
import android.preference.Preference;

import com.velvazo.toffee.free.R;

final class ShareClickListener implements Preference.OnPreferenceClickListener {
    // Share button click listener
    private SettingsFragment fragment;

    ShareClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // share_message is a format string whose one argument is filled with the app_link text.
        intent.putExtra(Intent.EXTRA_TEXT, fragment.getString(R.string.share_message, fragment.getString(R.string.app_link)));
        // The chooser starts through LiveWallpaperSettings.activityContext, not through the
        // fragment, so that static must hold a live context when the item is tapped.
        LiveWallpaperSettings.activityContext.startActivity(Intent.createChooser(intent, fragment.getString(R.string.share_title)));
        return true;
    }
};
