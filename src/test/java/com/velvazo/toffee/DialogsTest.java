/*
 * Runs the settings activity under Robolectric and checks the dialogs it shows when it opens and
 * the intents that its items and buttons start. setUp turns licensing on, turns pro off, records
 * an ad shown just now, sets the install date to now and serves an empty app list plus an icon.
 * Each test then opens the screen with open() and reads the dialog through the WallpaperHost
 * helpers. Some tests move the install date with installedAgo to cross the one-day and 12-hour
 * marks. AppConfig fields are static and outlive a test, which is why setUp and tearDown reset
 * soundEnabled.
 */
package com.velvazo.toffee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.velvazo.toffee.WallpaperHost.nextStarted;
import static com.velvazo.toffee.WallpaperHost.press;
import static com.velvazo.toffee.WallpaperHost.settingsScreen;
import static com.velvazo.toffee.WallpaperHost.shownDialog;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

import com.velvazo.toffee.Launch.AndroidWallpaperLauncher;
import com.velvazo.toffee.Settings.LiveWallpaperSettings;
import com.velvazo.toffee.free.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import recommended.RecommendedAppsServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The settings screen's dialogs and links, and the recommended list from the server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * One hour in milliseconds, 3,600,000, so 25 * HOUR is a day plus one hour.
     */
    static final long HOUR = 3600 * 1000;
    Context app;
    SharedPreferences prefs;
    RecommendedAppsServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The licence test sets soundEnabled to false to bring up the not-licensed dialog, so
        // every test starts from true and from pro off.
        AppConfig.soundEnabled = true;
        AppConfig.proUnlocked = false;
        // The last ad was shown just now, so none comes between the dialogs.
        AppConfig.lastAdShowTime = System.currentTimeMillis();
        // The time goes into the preferences as well as into AppConfig, so the gap holds whichever
        // of the two the screen reads.
        prefs.edit().putLong(app.getString(R.string.ad_last_show_time_key), AppConfig.lastAdShowTime).commit();
        // An install date of now is under both the one-day rate mark and the 12-hour new-app mark,
        // so neither dialog is due.
        installedAgo(0);
        server = new RecommendedAppsServer(app.getString(R.string.recommended_link));
        // An empty list keeps the recommended category out unless a test serves another list.
        server.serveList("<apps/>");
        // The icon path is relative, so it resolves against the working directory the tests run
        // in.
        server.serve("/icon.png", Files.readAllBytes(Paths.get("stubs/recommended/icon.png")));
    }

    @After
    public void tearDown() {
        server.stop();
        // soundEnabled is static, so the false set by the licence test must not reach the next
        // test.
        AppConfig.soundEnabled = true;
    }

    void installedAgo(long millis) {
        // Stores an install date that lies millis before now; with 25 * HOUR the app counts as
        // installed a day and an hour ago.
        prefs.edit().putLong(app.getString(R.string.install_date_key), System.currentTimeMillis() - millis).commit();
    }

    /** Opens the settings and waits until the recommended list has come in or failed. */
    PreferenceFragment open() throws Exception {
        // Clears the latest dialog, so shownDialog() returns null when this opening shows none
        // instead of returning one left from an earlier opening.
        ShadowDialog.reset();
        // setup() takes the activity through create, start and resume; settingsScreen gets the
        // activity and returns its preference fragment.
        return settingsScreen(Robolectric.buildActivity(LiveWallpaperSettings.class).setup().get());
    }

    /** Lets an app take intents of that action for that link. */
    void handledBy(String action, String link) {
        // An activity in another package, so that the intent resolves once checkActivities(true)
        // makes any start with no handler fail.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "other.app";
        info.activityInfo.name = "Other";
        // A null link registers the intent with no data, as the live wallpaper chooser action is
        // sent.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(action, link == null ? null : Uri.parse(link)), info);
    }

    String rateButton(AlertDialog dialog) {
        // Gives null when no dialog is shown; otherwise the positive button's text tells which
        // dialog is up.
        return dialog == null ? null : dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString();
    }

    @Test
    public void rateDialogAfterADayWithRateLaterAndNeverAndTheRateMeItem() throws Exception {
        open();
        // Installed just now, which is under a day, so no rate dialog is shown.
        assertNull(shownDialog());

        String rate = app.getString(R.string.rate_dialog_button_rate);
        installedAgo(25 * HOUR);
        open();
        // At 25 hours the rate dialog is shown, known by its rate button.
        assertEquals(rate, rateButton(shownDialog()));
        // Rate later, the neutral button, sets the install date to now (the assert allows one
        // second), which starts the one-day wait again.
        press(shownDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertTrue(System.currentTimeMillis() - prefs.getLong(app.getString(R.string.install_date_key), 0) < 1000);
        open();
        // The install date is now, so no dialog is shown.
        assertNull(shownDialog());

        installedAgo(25 * HOUR);
        open();
        // Rate, the positive button, opens the market link, and the next opening shows that the
        // dialog is gone for good.
        press(shownDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.market_app_link), nextStarted().getDataString());
        open();
        assertNull(shownDialog());

        // Clearing the never-again flag brings the dialog back, because the install date is still
        // 25 hours ago.
        prefs.edit().remove(app.getString(R.string.dont_show_rate_message_key)).commit();
        open();
        // Never, the negative button, also sets the never-again flag.
        press(shownDialog(), DialogInterface.BUTTON_NEGATIVE);
        open();
        assertNull(shownDialog());

        prefs.edit().remove(app.getString(R.string.dont_show_rate_message_key)).commit();
        Preference rateMe = open().findPreference(app.getString(R.string.rate_me_key));
        // The rate-me item opens the market link and also sets the never-again flag.
        rateMe.getOnPreferenceClickListener().onPreferenceClick(rateMe);
        assertEquals(app.getString(R.string.market_app_link), nextStarted().getDataString());
        assertTrue(prefs.getBoolean(app.getString(R.string.dont_show_rate_message_key), false));
    }

    @Test
    public void notLicensedDialogForcesProOffAndOpensTheStoreOrItsWebPage() throws Exception {
        // With soundEnabled false and pro on, opening the screen shows the not-licensed dialog.
        AppConfig.soundEnabled = false;
        AppConfig.proUnlocked = true;
        open();
        // Opening the screen turns pro off.
        assertFalse(AppConfig.proUnlocked);
        AlertDialog dialog = shownDialog();
        // The positive button of this dialog carries the Google Play label, not the rate label.
        assertEquals(app.getString(R.string.google_play_button), rateButton(dialog));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Without checkActivities, a start is recorded even when no app handles it, so the market
        // link goes out.
        assertEquals(app.getString(R.string.market_app_link), nextStarted().getDataString());

        // With no store app, the web page opens instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Now only the web link resolves and the market start would fail, so pressing the button
        // must open app_link instead.
        handledBy(Intent.ACTION_VIEW, app.getString(R.string.app_link));
        open();
        press(shownDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.app_link), nextStarted().getDataString());
    }

    @Test
    public void recommendedAppsBecomeLinksAndANewAppIsOfferedOnceAfter12Hours() throws Exception {
        String icon = "http://localhost:18765/icon.png";
        // Of the application entries only Clock is kept: the com.velvazo.clock entry, the empty
        // title and the empty package are all dropped. Of the new_application entries, the
        // com.velvazo.new entry is passed over and Garden is offered.
        server.serveList("<apps>"
                + "<application title='Clock' summary='A clock' package='other.clock' icon='" + icon + "'/>"
                + "<application title='Own' package='com.velvazo.clock'/>"
                + "<application title='' package='other.untitled'/>"
                + "<application title='No package' package=''/>"
                + "<new_application title='Own new' package='com.velvazo.new'/>"
                + "<new_application title='Garden' package='other.garden' icon='" + icon + "'/>"
                + "</apps>");
        PreferenceCategory recommended = (PreferenceCategory) open().findPreference(app.getString(R.string.recommended_key));
        assertEquals(1, recommended.getPreferenceCount());
        Preference clock = recommended.getPreference(0);
        assertEquals("Clock", clock.getTitle());
        assertEquals("A clock", clock.getSummary());
        // The icon is fetched from the icon address and is set by the time open returns.
        assertNotNull(clock.getIcon());
        clock.getOnPreferenceClickListener().onPreferenceClick(clock);
        // A click opens the market details page for the entry's package.
        assertEquals("market://details?id=other.clock", nextStarted().getDataString());
        // Installed just now: no new app is offered yet.
        assertNull(shownDialog());

        // 13 hours is past the 12-hour mark but under a day, so the rate dialog stays away and the
        // new-app offer shows.
        installedAgo(13 * HOUR);
        open();
        AlertDialog offer = shownDialog();
        assertEquals(app.getString(R.string.google_play_button), rateButton(offer));
        press(offer, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=other.garden", nextStarted().getDataString());
        open();
        // The offer is made only once, so the next opening shows no dialog.
        assertNull(shownDialog());
    }

    @Test
    public void anEmptyListOrAFailedFetchRemovesTheRecommendedCategory() throws Exception {
        server.serveList("<apps/>");
        // An empty list removes the category instead of leaving it empty.
        assertNull(open().findPreference(app.getString(R.string.recommended_key)));
        // Once the server is stopped the fetch fails and the category goes, while the rest of the
        // screen, such as the buy-pro item, stays.
        server.stop();
        PreferenceFragment fragment = open();
        assertNull(fragment.findPreference(app.getString(R.string.recommended_key)));
        assertNotNull(fragment.findPreference(app.getString(R.string.buy_pro_key)));

        // Left before the empty list comes in: the list still lands, without a crash.
        server = new RecommendedAppsServer(app.getString(R.string.recommended_link));
        server.serveList("<apps/>");
        List<Runnable> fetches = new ArrayList<>();
        // Fetches are queued instead of run, so the activity can be destroyed before its fetch
        // finishes.
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        ActivityController<LiveWallpaperSettings> left = Robolectric.buildActivity(LiveWallpaperSettings.class).setup();
        fragment = (PreferenceFragment) left.get().getFragmentManager().findFragmentById(android.R.id.content);
        left.pause().stop().destroy();
        // The queued fetches run after destroy, and idling the main looper then hands their
        // results to the fragment that has been left.
        fetches.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fragment.findPreference(app.getString(R.string.recommended_key)));
    }

    @Test
    public void shareSendsTheAppLinkThroughAChooserAndMoreAppsOpensTheMarket() throws Exception {
        PreferenceFragment fragment = open();
        Preference share = fragment.findPreference(app.getString(R.string.share_key));
        share.getOnPreferenceClickListener().onPreferenceClick(share);
        // Share wraps its send intent in a chooser, and the send intent travels as the chooser's
        // EXTRA_INTENT.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share text is share_message filled with the app link, so the link appears inside it.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(app.getString(R.string.app_link)));

        Preference moreApps = fragment.findPreference(app.getString(R.string.all_our_apps_key));
        moreApps.getOnPreferenceClickListener().onPreferenceClick(moreApps);
        // More apps opens the velvazo_market link.
        assertEquals(app.getString(R.string.velvazo_market), nextStarted().getDataString());
    }

    @Test
    public void wallpaperChooserOpensThePreviewOrFallsBackToTheList() {
        // With starts unchecked, the preview intent naming this wallpaper's service is started.
        AppUtils.showWallpaperChooser(app, false);
        Intent preview = nextStarted();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        assertEquals(new ComponentName(app, AndroidWallpaperLauncher.class),
                preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // Once starts must resolve and only the list chooser has a handler, the preview start
        // fails and the list chooser opens, with a toast naming the app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        handledBy(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, null);
        AppUtils.showWallpaperChooser(app, false);
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, nextStarted().getAction());
        assertEquals(String.format(app.getString(R.string.choose_from_list), app.getString(R.string.app_name)),
                ShadowToast.getTextOfLatestToast());
    }
}
