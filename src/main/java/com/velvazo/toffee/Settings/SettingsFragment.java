/*
 * Builds the settings screen from the settings XML and connects its preferences to the listeners
 * in this package. applyIntent must run before onCreate: a VIEW intent with a non-empty page extra
 * makes onCreate open that nested screen directly. onCreate also starts the recommended-apps task
 * and asks AppUtils to show the rate and not-licensed dialogs. When pro is unlocked it removes the
 * show-ad and buy-pro entries; otherwise it attaches listeners that block pro-only choices.
 */
package com.velvazo.toffee.Settings;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.text.TextUtils;

import com.velvazo.toffee.AppUtils;
import com.velvazo.toffee.free.R;
import com.velvazo.toffee.AppConfig;

// Main fragment that holds preferences

public final class SettingsFragment extends PreferenceFragment {

    private Fragment hostFragment;
    /**
     * Key of the nested screen to open. applyIntent sets it and onCreate consumes it once.
     */
    private String pendingPage;

    public final boolean applyIntent(Intent intent) {
        // Reset first, so a later call with a plain intent clears a page left over from an earlier
        // call.
        pendingPage = null;

        if (intent != null
                && Intent.ACTION_VIEW.equals(intent.getAction())
                && intent.getExtras() != null) {

            String page = intent.getExtras().getString("page");
            if (!TextUtils.isEmpty(page)) {
                pendingPage = page;
                // True tells the activity to play the settings transition.
                return true;
            }
        }

        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.settings);

        hostFragment = this;

        AppConfig.settingsOpened = false;

        if (pendingPage != null) {
            Preference p = findPreference(pendingPage);
            // If the key names no preference, or one that is not a PreferenceScreen, it is ignored
            // and the root screen stays.
            if (p instanceof PreferenceScreen) {
                PreferenceScreen screen = (PreferenceScreen)p;
                ((LiveWallpaperSettings)getActivity()).setTitle(screen.getTitle());
                // From here on findPreference searches only this nested screen, so keys outside it
                // return null; every lookup below checks for null.
                setPreferenceScreen(screen);
            }
            pendingPage = null;
        }

        // Show recommended apps
        RecommendedAppsTask recommendedAppsTask = new RecommendedAppsTask(this);
        // Runs asynchronously and comes back to this fragment in onPostExecute to edit the
        // recommended category.
        recommendedAppsTask.execute();

        AppUtils.showRateDialog(LiveWallpaperSettings.activityContext);
        // soundEnabled holds the licensed flag that SettingsStore loads; when it is false, pro is
        // turned off here in memory only, not in preferences.
        if (!AppConfig.soundEnabled) {
            AppUtils.showNotLicensedDialog(LiveWallpaperSettings.activityContext);
            AppConfig.proUnlocked = false;
        }

        // Setup eyes preference if any
        ListPreference eyesPreference = (ListPreference) findPreference(getString(R.string.eyes_key));
        // A lookup returns null when the key is missing from the current screen, hence each check.
        if (eyesPreference != null)
            eyesPreference.setOnPreferenceChangeListener(new EyesPreferenceListener(this));

        // Setup background preference if any
        ListPreference backgroundPreference = (ListPreference) findPreference(getString(R.string.background_key));
        if (backgroundPreference != null)
            backgroundPreference.setOnPreferenceChangeListener(new BackgroundPreferenceListener(this));

        // Setup cap preference if any
        ListPreference capPreference = (ListPreference) findPreference(getString(R.string.cap_key));
        if (capPreference != null)
            capPreference.setOnPreferenceChangeListener(new CapPreferenceListener(this));

        CheckBoxPreference pendantPreference = (CheckBoxPreference) findPreference(getString(R.string.pendant_enabled_key));
        if (pendantPreference != null)
            pendantPreference.setOnPreferenceChangeListener(new PendantPreferenceListener(this));

        CheckBoxPreference showAdPreference = (CheckBoxPreference) findPreference(getString(R.string.show_ad_key));
        Preference buyProPreference = findPreference(getString(R.string.buy_pro_key));
        // This is read after the licensed check above, so an unlicensed app always takes the else
        // branch.
        if (AppConfig.proUnlocked) {
            // Delete pro category preference group
            PreferenceScreen proScreen = (PreferenceScreen) findPreference(getString(R.string.pro_preference_category_key));
            // Removal errors are printed and the rest of the setup continues.
            try {
                if (showAdPreference != null && proScreen != null)
                    proScreen.removePreference(showAdPreference);

                if (buyProPreference != null && proScreen != null)
                    proScreen.removePreference(buyProPreference);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // This listener refuses every change, so the checkbox stays fixed until pro is bought.
            if (showAdPreference != null)
                showAdPreference.setOnPreferenceChangeListener(new ShowAdPreferenceListener(this));

            if (buyProPreference != null)
                buyProPreference.setOnPreferenceClickListener(new BuyProClickListener(this));
        }

        // Setup "Rate me" preference if any
        Preference rateMePreference = findPreference(getString(R.string.rate_me_key));
        if (rateMePreference != null)
            rateMePreference.setOnPreferenceClickListener(new RateMeClickListener(this));

        // Setup "Share" preference if any
        Preference shareAppPreference = findPreference(getString(R.string.share_key));
        if (shareAppPreference != null)
            shareAppPreference.setOnPreferenceClickListener(new ShareClickListener(this));

        // Setup "More apps of this developer" preference if any
        Preference moreAppsPreference = findPreference(getString(R.string.all_our_apps_key));
        if (moreAppsPreference != null)
            moreAppsPreference.setOnPreferenceClickListener(new AllOurAppsClickListener(this));
    }
}
