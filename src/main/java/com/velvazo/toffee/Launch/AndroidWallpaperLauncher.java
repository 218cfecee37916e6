package com.velvazo.toffee.Launch;

import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.velvazo.toffee.WallpaperListener;

/**
 * The live wallpaper service that the system starts; its engine runs WallpaperListener.
 */
public class AndroidWallpaperLauncher extends AndroidLiveWallpaperService {
    @Override
    public void onCreateApplication() {
        initialize(new WallpaperListener(this));
    }
}
