package com.velvazo.toffee;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.service.wallpaper.WallpaperService;

import com.badlogic.gdx.b.c;
import com.badlogic.gdx.graphics.g2d.y;
import com.velvazo.toffee.Launch.AndroidWallpaperLauncher;
import com.velvazo.toffee.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import recommended.RecommendedAppsServer;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start command (see README): runs the wallpaper under Robolectric, its host here, and prints
 * what it drew and what it opened, with the recommended-apps server's stand-in serving the list in
 * stubs/recommended. Not a test: .ci/run does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartWallpaper {
    @Test
    public void start() throws Exception {
        WallpaperHost host = new WallpaperHost(false);
        host.run(3000);
        System.out.println("frames drawn: " + y.frames);
        System.out.println("last frame:\n  " + String.join("\n  ", y.lastFrame));

        System.out.println("tap on the cat's nose");
        host.tap(510, 1356);
        host.run(500);
        System.out.println("sounds: " + c.log);
        System.out.println("last frame:\n  " + String.join("\n  ", y.lastFrame));

        // The wallpaper's settings entry names the settings activity in xml/wallpaper.
        Application app = RuntimeEnvironment.getApplication();
        ServiceInfo info = app.getPackageManager().getServiceInfo(new ComponentName(app, AndroidWallpaperLauncher.class), 128);
        XmlResourceParser xml = info.loadXmlMetaData(app.getPackageManager(), WallpaperService.SERVICE_META_DATA);
        String settings = null;
        while (xml.next() != XmlResourceParser.END_DOCUMENT && settings == null) {
            if (xml.getEventType() == XmlResourceParser.START_TAG) settings = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "settingsActivity");
        }
        System.out.println("settings entry: " + settings);
        RecommendedAppsServer server = new RecommendedAppsServer(app.getString(R.string.recommended_link));
        server.serveList(new String(Files.readAllBytes(Paths.get("stubs/recommended/recommended.xml")), "UTF-8"));
        server.serve("/icon.png", Files.readAllBytes(Paths.get("stubs/recommended/icon.png")));
        try {
            Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(settings), new Intent()).setup().get();
            System.out.println("settings screen shows:");
            print(WallpaperHost.settingsScreen(activity).getPreferenceScreen(), "  ");
        } finally {
            server.stop();
        }
    }

    /** Prints the titles of the group's items, and of the items in its nested screens and categories. */
    static void print(PreferenceGroup group, String indent) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference item = group.getPreference(i);
            System.out.println(indent + item.getTitle() + (item.getSummary() == null ? "" : " (" + item.getSummary() + ")"));
            if (item instanceof PreferenceGroup) print((PreferenceGroup) item, indent + "  ");
        }
    }
}
