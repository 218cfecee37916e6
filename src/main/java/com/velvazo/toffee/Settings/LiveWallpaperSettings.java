/*
 * Hosts the wallpaper's settings screen. On creation it records itself in a static context that
 * the listeners, the recommended-apps task and the store helpers read, starts the interstitial ad
 * manager, and places a SettingsFragment over the content area. It may show an interstitial on
 * entry, about half the time, and it tries again when the user leaves by Up or Back. A purchase
 * flagged as in progress opens CheckBillActivity first.
 */
package com.velvazo.toffee.Settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.velvazo.toffee.Activity.CheckBillActivity;
import com.velvazo.toffee.InterstitialAdManager;
import com.velvazo.toffee.free.R;
import com.velvazo.toffee.AppConfig;
import com.velvazo.toffee.cat.MathHelper;

/*
Main activity when you press "Settings" action of wallpaper.
 */
public class LiveWallpaperSettings extends AppCompatActivity {

    private SettingsFragment settingsFragment;
    private String logTag = "BS7 LiveWallpaperSettings";
    /**
     * Set in onCreate and not cleared in this class; other classes in this package reach the
     * activity through it, so it must be set before they run.
     */
    public static Context activityContext;

    // Handle Up button behavior
    @Override
    public boolean onSupportNavigateUp() {

        if (InterstitialAdManager.getInstance(activityContext) != null)
            InterstitialAdManager.getInstance(activityContext).showInterstitial2();

        finish();
        // Applies the settings animations to the finish just requested, so it has to follow
        // finish().
        overridePendingTransition(
                R.anim.settings_in,
                R.anim.settings_out);

        return true;
    }

    @Override
    public void onBackPressed() {
        if (InterstitialAdManager.getInstance(activityContext) != null) {
            InterstitialAdManager.getInstance(activityContext).showInterstitial2();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned first so the ad manager and everything started below can use it.
        activityContext = this;

        // Init interstitial ad manager. on start
        InterstitialAdManager.init(getApplicationContext());

        // A uniform draw in 0..1, so a value above 0.5 shows the interstitial on roughly one
        // launch in two.
        float chance = MathHelper.random(0f, 1f);

        if (chance > 0.5f) {
            InterstitialAdManager.getInstance(activityContext).showInterstitial2();
        }

        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Check whether a transaction is in progress
        if(AppConfig.purchaseInProgress) {
            Intent intent = new Intent(activityContext, CheckBillActivity.class);
            activityContext.startActivity(intent);

            // Cleared after the launch so the check runs once per flagged purchase.
            AppConfig.purchaseInProgress = false;
        }

        try {
            // Create fragment
            settingsFragment = new SettingsFragment();
            // Called before the commit so the page is stored before the fragment's onCreate reads
            // it.
            boolean hasIntent = settingsFragment.applyIntent(getIntent());

            // Show fragment
            getFragmentManager().beginTransaction().replace(android.R.id.content, settingsFragment).commit();

            // Only a request for a specific page plays the settings transition.
            if (hasIntent) {
                overridePendingTransition(
                        R.anim.settings_in,
                        R.anim.settings_out);
            }
        } catch (Exception e) {
            // Any failure while building or committing the fragment is only printed, and the
            // activity stays open.
            e.printStackTrace();
        }
    }
}
