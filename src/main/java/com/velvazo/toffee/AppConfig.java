package com.velvazo.toffee;

/**
 * Shared wallpaper state: settings loaded by SettingsStore, the stage and surface sizes set by
 * MathHelper.setApplicationSize, and flags passed between the wallpaper and the settings screen.
 */
public final class AppConfig {
    // Stage: stageWidth wide (the scroll range) and stageHeight high, in stage units.
    public static int stageWidth = 2040;
    public static int stageHeight = 1920;
    // Frame that touches are measured in, fitted like the stage.
    public static int maxFrameWidth = 2040;
    public static int maxFrameHeight = 1920;

    // Set from the surface size.
    public static int viewWidth;
    public static int viewHeight;
    public static int viewportWidth = 1080;
    public static int viewportHeight = 1920;
    public static int touchWidth = 1080;
    public static int touchHeight = 1920;
    public static boolean portraitSized;

    // Page scrolling and parallax; the divisors must not be zero.
    public static boolean smoothScroll = true;
    public static float defaultPage = 0.5f;
    public static float pageEasing = 8f;
    public static float fadeSpeed = 10f;
    public static float scrollOffset = 1f;
    public static float parallaxFactor = 1f;
    public static float minScale = 0.5f;
    public static float offsetX = 40f;

    // Settings.
    public static int selectedIndex = 0;
    public static int maxRetries = 0;
    public static int sampleCount = 0;
    public static boolean debugMode = false;
    public static boolean featherEnabled = true;
    public static boolean vibrationEnabled = true;
    public static float soundVolume = 0.5f;
    public static int targetFps = 30;
    public static int openSettingsMode = 1;
    public static boolean skinChanged;

    // Licence, pro and purchase.
    public static boolean soundEnabled = true;
    public static boolean proUnlocked = false;
    public static boolean purchaseInProgress = false;

    // Wallpaper state.
    public static boolean visible;
    public static boolean settingsOpened;
    public static long lastCheckTime;

    // Interstitial ads: last show time and the least gap between two shows.
    public static long lastAdShowTime;
    public static long adShowInterval = 3 * 60 * 1000;
}
