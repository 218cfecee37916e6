package com.velvazo.toffee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.preference.ListPreference;
import android.preference.PreferenceFragment;

import com.velvazo.toffee.Settings.LiveWallpaperSettings;
import com.velvazo.toffee.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    @Test
    public void settingsScreenShowsEyesPreference() {
        LiveWallpaperSettings activity = Robolectric.buildActivity(LiveWallpaperSettings.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        ListPreference eyes = (ListPreference) fragment.findPreference(activity.getString(R.string.eyes_key));
        assertNotNull(eyes);
        assertEquals(4, eyes.getEntries().length);
    }
}
