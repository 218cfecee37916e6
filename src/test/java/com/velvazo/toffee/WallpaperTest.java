/*
 * Tests the running wallpaper by creating it through WallpaperHost, stepping the main looper with
 * host.run, and reading back what was drawn and played. The stub batch y keeps the lines of the
 * last frame, and the stub sound c keeps a shared log. Each test writes its preferences before
 * building the host, or changes them while it runs. setUp resets the static AppConfig fields and
 * the sound log first, because static state can carry over from an earlier test.
 */
package com.velvazo.toffee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.velvazo.toffee.WallpaperHost.nextStarted;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.badlogic.gdx.b.c;
import com.badlogic.gdx.graphics.g2d.y;
import com.velvazo.toffee.Activity.CheckBillActivity;
import com.velvazo.toffee.Settings.LiveWallpaperSettings;
import com.velvazo.toffee.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The running wallpaper, driven through its service and engine as the system drives it. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    // The cat stands at stage 210, 856 (cap 0); its hit areas are relative to that.
    static final float CAT_X = 210, CAT_Y = 856;
    /**
     * The app's default preferences, which are the ones the wallpaper reads its settings from.
     */
    SharedPreferences prefs;

    @Before
    public void setUp() {
        // These static fields and the sound log can keep values from an earlier test. Resetting
        // them here keeps one test's results from changing another's.
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        AppConfig.selectedIndex = 0;
        AppConfig.maxRetries = 0;
        AppConfig.sampleCount = 0;
        AppConfig.settingsOpened = false;
        AppConfig.lastCheckTime = 0;
        c.log.clear();
    }

    static String drawn(String prefix) {
        // Gives the first line of the last frame that starts with the prefix, or null if none
        // does.
        for (String line : y.lastFrame) {
            if (line.startsWith(prefix)) return line;
        }
        return null;
    }

    /** x, y, width, height or rotation of a drawn line. */
    static float value(String prefix, int index) {
        // The greedy match drops everything up to the last " at ", and the split keeps only the
        // numbers. For example "x at 12.5, -3, 40, 20, 0" gives parts 12.5, -3, 40, 20, 0, so
        // index 0 is x, 1 is y, 2 is width, 3 is height and 4 is rotation. If the prefix was not
        // drawn, drawn returns null and this throws.
        String[] parts = drawn(prefix).replaceAll(".* at ", "").split("[^-0-9.]+");
        return Float.parseFloat(parts[index]);
    }

    void set(int key, String value) {
        // commit writes synchronously, so the value is already stored before the next host.run.
        prefs.edit().putString(RuntimeEnvironment.getApplication().getString(key), value).commit();
    }

    @Test
    public void drawsChosenBackgroundAndEyesAtTheSetFrameRate() throws Exception {
        // With no settings stored, the wallpaper draws the purple background and the blue eyes
        // skin, which are choice 0 of each.
        WallpaperHost host = new WallpaperHost(false);
        host.run(1000);
        assertNotNull(drawn("purple.jpg"));
        assertNotNull(drawn("skeleton skin blue"));
        assertNotNull(drawn("eye_l=eye"));

        set(R.string.background_key, "1");
        set(R.string.eyes_key, "1");
        // The choices are changed while the wallpaper runs, so 100 ms of frames shows whether it
        // has picked them up.
        host.run(100);
        assertNotNull(drawn("light_pink.jpg"));
        assertNull(drawn("purple.jpg"));
        assertNotNull(drawn("skeleton skin dark_blue"));

        int before = y.frames;
        host.run(1000);
        // The default is about 30 frames a second, with 2 frames of slack. The frame rate is
        // stored as an int, while the other choices are strings.
        assertEquals(30, y.frames - before, 2);
        prefs.edit().putInt(RuntimeEnvironment.getApplication().getString(R.string.fps_key), 100).commit();
        before = y.frames;
        host.run(1000);
        // 100 is stored, yet the test expects about 60 frames a second.
        assertEquals(60, y.frames - before, 4);
    }

    @Test
    public void capAndPendantReachTheCatBehindTheLicenceCheck() throws Exception {
        // Begins behind the licence check, which no build of this source passes: the wallpaper's
        // own frames (and so native b()) never run; the program's renderer draws instead.
        prefs.edit().putBoolean("bought_pro", true).putString("cap", "3").putBoolean("pendant_enabled", true).commit();
        WallpaperHost host = new WallpaperHost(false);
        // Hiding the engine removes the stub's frame loop from the looper, so only the renderer's
        // own render calls below change y.lastFrame.
        host.engine.onVisibilityChanged(false);
        WallpaperRenderer renderer = new WallpaperRenderer() {
        };
        renderer.create();
        renderer.resize(WallpaperHost.WIDTH, WallpaperHost.HEIGHT);
        for (int i = 0; i < 12; i++) {
            renderer.render();
        }
        // Skeleton lines read slot=attachment, so this checks which attachment the biretta slot
        // shows when the cap is set to 3.
        assertNotNull(drawn("data/not_sequence/biretta=data/not_sequence/bunny"));
        assertNotNull(drawn("data/not_sequence/heart=data/not_sequence/heart"));
        assertNotNull(drawn("data/not_sequence/lace=data/not_sequence/lace"));
        assertNotNull(drawn("data/not_sequence/ear_r=data/not_sequence/pix"));
    }

    @Test
    public void scrollingMovesTheViewAndTheLicenceCheckClearsTheFlags() throws Exception {
        prefs.edit().putBoolean("bought_pro", true).commit();
        WallpaperHost host = new WallpaperHost(false);
        host.run(1000);
        // The background's x at the default offset, taken before scrolling.
        float left = value("purple.jpg", 0);
        // The stub backend hands on round(1f * 1000) = 1000.
        host.scroll(1f);
        host.run(1000);
        assertNotEquals(left, value("purple.jpg", 0), 0.5f);

        // No publisher key in this source: the check fails and clears both flags.
        assertFalse(AppConfig.soundEnabled);
        assertFalse(AppConfig.proUnlocked);
        // The default here is true, so false proves the key was written as false and not just left
        // absent.
        assertFalse(prefs.getBoolean("licensed", true));
        assertFalse(prefs.getBoolean("bought_pro", true));
    }

    @Test
    public void previewKeepsThePageCentred() throws Exception {
        // The host writes true into the engine's preview flag, and the backend passes isPreview()
        // on when the engine becomes visible. That is why the scroll below leaves the background
        // where it was.
        WallpaperHost host = new WallpaperHost(true);
        host.scroll(1f);
        host.run(1000);
        assertEquals(-480, value("purple.jpg", 0), 0.5f);
    }

    @Test
    public void tapsOnEyesEarAndNoseStartTheirReactions() throws Exception {
        // The stored volume of 80 shows up in the log as 0.80.
        prefs.edit().putInt(RuntimeEnvironment.getApplication().getString(R.string.sounds_volume_key), 80).commit();
        WallpaperHost host = new WallpaperHost(false);
        host.run(500);
        assertNull(drawn("eyelid_r="));
        // tap takes stage coordinates with y up and flips y for the engine. It then runs 40 ms.
        host.tap(CAT_X + 200, CAT_Y + 620);
        host.run(100);
        assertNotNull(drawn("eyelid_r=data/eyelid_r/eyelid_r0"));
        // Waits between taps so that each reaction is checked on its own.
        host.run(1500);

        host.tap(CAT_X + 120, CAT_Y + 850);
        host.run(400);
        // Index 4 is rotation, so the ear has turned by more than 5 degrees negative.
        assertTrue(value("data/not_sequence/ear_r=", 4) < -5);
        host.run(1500);

        host.tap(CAT_X + 300, CAT_Y + 500);
        // No further run is needed here, because the sound was logged during the tap's own 40 ms
        // frame.
        assertTrue(c.log.contains("play sounds/meow.ogg 0.80"));
    }

    @Test
    public void strokingPatsWithPurrAndVibrationThatFadeAfterwards() throws Exception {
        WallpaperHost host = new WallpaperHost(false);
        host.run(500);
        // touch takes screen coordinates, so y is flipped by hand against HEIGHT.
        host.touch(MotionEvent.ACTION_DOWN, CAT_X + 100, WallpaperHost.HEIGHT - (CAT_Y + 400));
        for (int i = 0; i < 12; i++) {
            // The touch moves back and forth between 100 and 500 from the cat's x. Twelve moves 40
            // ms apart make a stroke of about 480 ms.
            float x = CAT_X + (i % 2 == 0 ? 500 : 100);
            host.touch(MotionEvent.ACTION_MOVE, x, WallpaperHost.HEIGHT - (CAT_Y + 400));
            host.run(40);
        }
        assertTrue(c.log.contains("loop sounds/purr.ogg 0.50"));
        host.run(1000);
        Vibrator vibrator = (Vibrator) host.service.getSystemService(Context.VIBRATOR_SERVICE);
        // The on and off durations of the vibration pattern add up to 1600 ms.
        assertEquals(1600, java.util.Arrays.stream(shadowOf(vibrator).getPattern()).sum());
        host.touch(MotionEvent.ACTION_UP, CAT_X + 100, WallpaperHost.HEIGHT - (CAT_Y + 400));
        // The purr goes on right after release. It is stopped within the next 4 s, and its volume
        // is changed on the way.
        assertFalse(c.log.contains("stop sounds/purr.ogg"));
        host.run(4000);
        assertTrue(c.log.contains("stop sounds/purr.ogg"));
        assertTrue(c.log.stream().anyMatch(line -> line.startsWith("volume sounds/purr.ogg")));
    }

    @Test
    public void catFallsAsleepAndWakesOnATouch() throws Exception {
        WallpaperHost host = new WallpaperHost(false);
        host.run(1000);
        // Index 3 is the body's height, which is the attachment height times the bone's world y
        // scale.
        float awake = value("body=data/body", 3);
        float asleep = awake;
        // Polls every 500 ms, up to 150 times (75 s), until the body has shrunk by 6 or more.
        for (int i = 0; i < 150 && asleep > awake - 6; i++) {
            host.run(500);
            asleep = value("body=data/body", 3);
        }
        assertTrue(asleep <= awake - 6);
        // The 2 s sleep animation ends before a touch can wake it; it then holds for 10 s or more.
        host.run(2000);
        asleep = value("body=data/body", 3);
        // Only a down is sent, which is enough to wake the cat.
        host.touch(MotionEvent.ACTION_DOWN, CAT_X + 300, WallpaperHost.HEIGHT - (CAT_Y + 300));
        host.run(1000);
        // A touch that wakes the cat must grow the body back by more than 5 within a second.
        assertTrue(value("body=data/body", 3) > asleep + 5);
    }

    @Test
    public void featherRisesEvery180FramesAndMovesTheCatsEyes() throws Exception {
        WallpaperHost host = new WallpaperHost(false);
        host.run(1000);
        assertNull(drawn("pero.png"));
        float eye = value("eye_l=eye", 0);
        // 180 frames at about 30 a second take about 6 s, so 7.5 s in all covers the first rise.
        host.run(6500);
        assertNotNull(drawn("pero.png"));
        assertNotEquals(eye, value("eye_l=eye", 0), 1f);

        // It falls 80 units a second; a tap below it pushes it up against that.
        float x = value("pero.png", 0), featherY = value("pero.png", 1);
        // Taps 60 to the right of and 40 above the feather's drawn origin.
        host.tap(x + 60, featherY + 40);
        host.run(1000);
        // Left alone, the feather would fall 80 in this second; a drop of less than 60 shows the
        // push.
        assertTrue(featherY - value("pero.png", 1) < 60);
    }

    @Test
    public void featherOffShowsNone() throws Exception {
        prefs.edit().putBoolean(RuntimeEnvironment.getApplication().getString(R.string.pero_enabled_key), false).commit();
        WallpaperHost host = new WallpaperHost(false);
        host.run(8000);
        assertNull(drawn("pero.png"));
        // setUp does not reset this field, so it is set back to true for later tests.
        AppConfig.featherEnabled = true;
    }

    @Test
    public void doubleTapOpensSettingsOnceAndTheTwoHourlyCheckRuns() throws Exception {
        WallpaperHost host = new WallpaperHost(false);
        host.run(500);
        // The check activity is started within the first 500 ms, and only once.
        Intent check = nextStarted();
        assertEquals(CheckBillActivity.class.getName(), check.getComponent().getClassName());
        assertNull(nextStarted());

        // Two taps a moment apart make the double tap.
        host.tap(100, 100);
        Thread.sleep(100);
        host.tap(100, 100);
        host.run(100);
        Intent settings = nextStarted();
        assertEquals(LiveWallpaperSettings.class.getName(), settings.getComponent().getClassName());
        // Starting an activity from a service needs FLAG_ACTIVITY_NEW_TASK on Android.
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        host.run(500);
        host.tap(100, 100);
        Thread.sleep(100);
        host.tap(100, 100);
        host.run(100);
        // A second double tap after the first starts nothing.
        assertNull(nextStarted());
    }

    @Test
    public void threeFingerTapOpensSettingsInMode2() throws Exception {
        set(R.string.open_settings_mode_key, "2");
        WallpaperHost host = new WallpaperHost(false);
        host.run(500);
        // Takes the check activity's intent off the queue, so the null check below sees only taps.
        nextStarted();
        host.tap(100, 100);
        Thread.sleep(100);
        host.tap(100, 100);
        host.run(100);
        assertNull(nextStarted());

        // Three pointers with ids 0 to 2, at x 200, 300 and 400 and y 300.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[3];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[3];
        for (int i = 0; i < 3; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 200 + 100 * i;
            coords[i].y = 300;
        }
        host.engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        // The pointer index sits above bit 8 of the action. The pointer count grows 1, 2, 3, so
        // each event holds only the pointers that are down so far.
        host.engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        host.engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | (2 << 8), 3, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        host.run(100);
        assertEquals(LiveWallpaperSettings.class.getName(), nextStarted().getComponent().getClassName());
        // Set back to mode 1, because setUp does not reset it.
        AppConfig.openSettingsMode = 1;
    }
}
