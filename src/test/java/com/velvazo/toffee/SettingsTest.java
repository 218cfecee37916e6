/*
 * Each test opens the settings screen under Robolectric and drives it, then checks what its
 * changes do to AppConfig, the preferences, the buy dialog, the purchase check and the
 * interstitial ads. setUp clears the static interstitial manager by reflection, zeroes h.shown and
 * stores a last ad time of now. tearDown puts back every AppConfig setting the tests change and
 * marks pro unpaid in Store, since these statics outlive a test. click and slide reach each
 * preference the way a tap and a drag do, so the change listeners run.
 */
package com.velvazo.toffee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.velvazo.toffee.WallpaperHost.nextStarted;
import static com.velvazo.toffee.WallpaperHost.press;
import static com.velvazo.toffee.WallpaperHost.shownDialog;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.android.billing.Store;
import com.google.android.gms.ads.h;
import com.google.android.gms.internal.ads.aph;
import com.velvazo.toffee.Activity.CheckBillActivity;
import com.velvazo.toffee.Settings.LiveWallpaperSettings;
import com.velvazo.toffee.Settings.SeekBarPreference;
import com.velvazo.toffee.free.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The settings screen as a user works it, with the wallpaper created behind it (hidden, as it is
 * while the settings are in front), so that each change goes through the wallpaper's preference
 * listener.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    Context app;
    SharedPreferences prefs;
    WallpaperHost host;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        AppConfig.soundEnabled = true;
        AppConfig.proUnlocked = false;
        AppConfig.purchaseInProgress = false;
        // The manager keeps its instance in a private static field; setting it to null makes the
        // next use build a fresh one for this test.
        Field instance = InterstitialAdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Zeroes the count that the ad asserts read.
        h.shown = 0;
        // The last ad was shown just now, so that the random show on opening is refused.
        prefs.edit().putLong(app.getString(R.string.ad_last_show_time_key), System.currentTimeMillis()).commit();
        host = new WallpaperHost(false);
        host.engine.onVisibilityChanged(false);
    }

    @After
    public void tearDown() {
        // Marks pro unpaid again, or a purchase check in a later test would still find it paid.
        Store.setPaidForTest("pro", false);
        // Each of these goes back to the value that AppConfig declares.
        AppConfig.selectedIndex = 0;
        AppConfig.maxRetries = 0;
        AppConfig.sampleCount = 0;
        AppConfig.debugMode = false;
        AppConfig.featherEnabled = true;
        AppConfig.vibrationEnabled = true;
        AppConfig.openSettingsMode = 1;
        AppConfig.soundVolume = 0.5f;
        AppConfig.targetFps = 30;
    }

    static PreferenceFragment open(Intent intent) {
        LiveWallpaperSettings activity = Robolectric.buildActivity(LiveWallpaperSettings.class, intent).setup().get();
        // The activity puts its PreferenceFragment in android.R.id.content, which is where this
        // looks for it.
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    Preference find(PreferenceFragment fragment, int key) {
        // Looks a preference up by the string behind a resource key.
        return fragment.findPreference(app.getString(key));
    }

    /** A tap on the item: a check box toggles, a list opens its dialog, where entry index is picked. */
    static void click(Preference preference, int index) throws Exception {
        ShadowDialog.reset();
        // Preference.onClick is not public, so it is called by reflection; it takes the same path
        // as a tap.
        Method onClick = Preference.class.getDeclaredMethod("onClick");
        onClick.setAccessible(true);
        onClick.invoke(preference);
        // Idles the looper so a list's dialog is up before an item is picked.
        shadowOf(Looper.getMainLooper()).idle();
        // A negative index picks nothing, as for a check box, which toggles on the click itself.
        if (index >= 0) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        // Idles again so the change listener, and any dialog it shows, have run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A drag of the slider that ends at progress. */
    static void slide(SeekBarPreference preference, int progress) {
        // getView binds the preference to a new view, so the seek bar inside can be reached.
        View view = preference.getView(null, new FrameLayout(preference.getContext()));
        SeekBar bar = view.findViewById(R.id.seekBar);
        bar.setProgress(progress);
        // Calls onStopTrackingTouch, as the end of a drag would, which saves the progress.
        preference.onStopTrackingTouch(bar);
    }

    @Test
    public void pageExtraOpensThatScreenAndUpOrBackClose() {
        // The page extra names a nested screen by its key.
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("page", app.getString(R.string.pro_preference_category_key));
        PreferenceFragment fragment = open(intent);
        // The fragment shows that screen, and the activity takes its title.
        assertEquals(app.getString(R.string.pro_preference_category_key), fragment.getPreferenceScreen().getKey());
        assertEquals(app.getString(R.string.pro_title), fragment.getActivity().getTitle());

        LiveWallpaperSettings up = (LiveWallpaperSettings) open(new Intent()).getActivity();
        assertNotNull(up.getSupportActionBar());
        // Up returns true and finishes the activity; back below finishes it as well.
        assertTrue(up.onSupportNavigateUp());
        assertTrue(up.isFinishing());
        LiveWallpaperSettings back = (LiveWallpaperSettings) open(new Intent()).getActivity();
        back.onBackPressed();
        assertTrue(back.isFinishing());
    }

    @Test
    public void eachChangeReachesTheWallpaperSettings() throws Exception {
        PreferenceFragment fragment = open(new Intent());
        // Eyes and background take index 1, both check boxes go from on to off, the mode takes
        // index 2, volume is set to 20 and fps to 100.
        click(find(fragment, R.string.eyes_key), 1);
        click(find(fragment, R.string.background_key), 1);
        click(find(fragment, R.string.pero_enabled_key), -1);
        click(find(fragment, R.string.vibration_key), -1);
        click(find(fragment, R.string.open_settings_mode_key), 2);
        slide((SeekBarPreference) find(fragment, R.string.sounds_volume_key), 20);
        slide((SeekBarPreference) find(fragment, R.string.fps_key), 100);
        assertEquals(1, AppConfig.selectedIndex);
        assertEquals(1, AppConfig.maxRetries);
        assertFalse(AppConfig.featherEnabled);
        assertFalse(AppConfig.vibrationEnabled);
        assertEquals(2, AppConfig.openSettingsMode);
        // A volume slider at 20 gives a volume of 0.2.
        assertEquals(0.2f, AppConfig.soundVolume, 0.001f);
        // An fps slider at 100 is expected to give 60.
        assertEquals(60, AppConfig.targetFps);

        // A setting stored with another type resets the settings, and keeps the purchase and the
        // install date.
        prefs.edit().putBoolean(app.getString(R.string.bought_pro_key), true).putLong(app.getString(R.string.install_date_key), 1234L).commit();
        // Eyes is stored as a string, so an int under its key cannot be read, and that failure
        // resets the settings.
        prefs.edit().putInt(app.getString(R.string.eyes_key), 2).commit();
        assertFalse(prefs.contains(app.getString(R.string.eyes_key)));
        assertFalse(prefs.contains(app.getString(R.string.background_key)));
        // The purchase flag and the install date come through the reset.
        assertTrue(prefs.getBoolean(app.getString(R.string.bought_pro_key), false));
        assertEquals(1234L, prefs.getLong(app.getString(R.string.install_date_key), 0));
    }

    @Test
    public void proChoicesAreRefusedWithTheBuyDialogWhoseButtonStartsThePurchase() throws Exception {
        PreferenceFragment fragment = open(new Intent());
        // Each pair is a key and a list index that needs pro; picking it shows a dialog and leaves
        // the stored value at "0".
        int[][] refused = {{R.string.eyes_key, 2}, {R.string.background_key, 3}, {R.string.cap_key, 1}};
        for (int[] choice : refused) {
            click(find(fragment, choice[0]), choice[1]);
            assertNotNull(shownDialog());
            assertEquals("0", prefs.getString(app.getString(choice[0]), null));
        }
        // The pendant check box needs pro too and stays off.
        click(find(fragment, R.string.pendant_enabled_key), -1);
        assertNotNull(shownDialog());
        assertFalse(prefs.getBoolean(app.getString(R.string.pendant_enabled_key), true));
        // A sum of zero means none of the three int settings moved.
        assertEquals(0, AppConfig.selectedIndex + AppConfig.maxRetries + AppConfig.sampleCount);
        assertFalse(AppConfig.debugMode);

        Preference buy = find(fragment, R.string.buy_pro_key);
        // Turning ads off is refused as well: the value stays true and the buy dialog shows.
        click(find(fragment, R.string.show_ad_key), -1);
        assertTrue(prefs.getBoolean(app.getString(R.string.show_ad_key), true));
        android.support.v7.app.AlertDialog dialog = shownDialog();
        assertEquals(app.getString(R.string.buy_button), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The buy button starts CheckBillActivity with buyPro set.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent intent = nextStarted();
        assertEquals(CheckBillActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("buyPro", false));

        // The buy-pro item starts the same purchase, and its listener returns true.
        assertTrue(buy.getOnPreferenceClickListener().onPreferenceClick(buy));
        assertTrue(nextStarted().getBooleanExtra("buyPro", false));
    }

    @Test
    public void purchaseCheckSetsProWhichRemovesTheAdToggleAndKeepsProChoices() throws Exception {
        // With buyPro, CheckBillActivity sets purchaseInProgress and finishes; Store reports not
        // paid, so pro stays off and unsaved.
        Intent buy = new Intent(app, CheckBillActivity.class).putExtra("buyPro", true);
        assertTrue(Robolectric.buildActivity(CheckBillActivity.class, buy).setup().get().isFinishing());
        assertTrue(AppConfig.purchaseInProgress);
        assertFalse(AppConfig.proUnlocked);
        assertFalse(prefs.getBoolean(app.getString(R.string.bought_pro_key), true));

        // The settings screen runs the pending check once.
        open(new Intent());
        // Opening the settings while a purchase is in progress starts CheckBillActivity again and
        // clears the flag.
        assertEquals(CheckBillActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(AppConfig.purchaseInProgress);

        // With Store reporting paid, a plain check turns pro on in both AppConfig and the
        // preferences.
        Store.setPaidForTest("pro", true);
        Robolectric.buildActivity(CheckBillActivity.class, new Intent(app, CheckBillActivity.class)).setup();
        assertTrue(AppConfig.proUnlocked);
        assertTrue(prefs.getBoolean(app.getString(R.string.bought_pro_key), false));

        PreferenceFragment fragment = open(new Intent());
        // With pro the ad toggle and the buy item are gone.
        assertNull(find(fragment, R.string.show_ad_key));
        assertNull(find(fragment, R.string.buy_pro_key));
        // Pro choices now go through with no dialog: eyes 3 sets selectedIndex, cap 2 sets
        // sampleCount and the pendant sets debugMode.
        click(find(fragment, R.string.eyes_key), 3);
        click(find(fragment, R.string.cap_key), 2);
        click(find(fragment, R.string.pendant_enabled_key), -1);
        assertNull(shownDialog());
        assertEquals(3, AppConfig.selectedIndex);
        assertEquals(2, AppConfig.sampleCount);
        assertTrue(AppConfig.debugMode);
    }

    @Test
    public void interstitialsShowAfterChangesAndOnCloseWithTheGapAndNoneWithPro() throws Exception {
        PreferenceFragment fragment = open(new Intent());
        // Opening the screen leaves pub_ad_id in aph.a().appId.
        assertEquals(app.getString(R.string.pub_ad_id), aph.a().appId);
        assertEquals(0, h.shown);
        // Within adShowInterval of the last show, a change shows none.
        click(find(fragment, R.string.vibration_key), -1);
        // Still inside adShowInterval of the last show, so the change shows none.
        assertEquals(0, h.shown);

        // Moving the last show back by the interval plus 1 ms, which is 180,001 ms with the
        // 3-minute gap, puts it just past the gap, so the change shows an ad.
        AppConfig.lastAdShowTime -= AppConfig.adShowInterval + 1;
        click(find(fragment, R.string.vibration_key), -1);
        assertEquals(1, h.shown);
        long shownAt = prefs.getLong(app.getString(R.string.ad_last_show_time_key), 0);
        // A show writes its time to the preferences, within a second of now.
        assertTrue(System.currentTimeMillis() - shownAt < 1000);
        click(find(fragment, R.string.pero_enabled_key), -1);
        // Right after a show the gap holds again, so a second change shows none.
        assertEquals(1, h.shown);

        // The next ad was loaded when the first one closed.
        AppConfig.lastAdShowTime -= AppConfig.adShowInterval + 1;
        // Past the gap once more, closing with back gives a second show.
        fragment.getActivity().onBackPressed();
        assertEquals(2, h.shown);

        // Past the gap again, but with pro bought, closing with up shows no ad.
        AppConfig.lastAdShowTime -= AppConfig.adShowInterval + 1;
        Store.setPaidForTest("pro", true);
        Robolectric.buildActivity(CheckBillActivity.class, new Intent(app, CheckBillActivity.class)).setup();
        ((LiveWallpaperSettings) open(new Intent()).getActivity()).onSupportNavigateUp();
        assertEquals(2, h.shown);
    }
}
