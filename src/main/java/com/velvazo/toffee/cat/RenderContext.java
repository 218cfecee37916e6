package com.velvazo.toffee.cat;

import com.badlogic.gdx.backends.android.q;
import com.badlogic.gdx.math.Vector2;
import com.velvazo.toffee.AppConfig;

/**
 * Per-frame wallpaper state derived from timing, offsets, and touch input.
 * Provides convenience methods for shifting coordinates by the current
 * scroll and parallax offsets.
 */
public final class RenderContext {

    private float frameTimeMs;
    private float frameSeconds;

    private float pageProgress;
    private float pageOffset;

    private float smoothedX;
    private float smoothedY;
    private float travel;

    private boolean touchActive;
    private boolean touchDown;
    private Vector2 touchPoint;

    private boolean awaitingSecondTap = false;
    private boolean doubleTapped;
    private long firstTapTime;
    private float firstTapX;
    private float firstTapY;

    private boolean threeFingersHeld = false;
    private boolean threeFingerTap;

    /** The stage window that the batch shows: left, bottom, right, top. */
    private float[] projection = new float[4];

    /** Asset loader that provides texture lookup with a fallback path. */
    private AssetLoader assetLoader;

    public RenderContext(AssetLoader assetLoader) {
        this.assetLoader = assetLoader;
    }

    /**
     * Starts tracking on a press and flags a second press that follows more than
     * 50 ms but at most 270 ms later without the touch having moved far.
     */
    private void detectDoubleTap() {
        // Set on the press that starts tracking so the same frame cannot also count as the second
        // press.
        boolean firstTap = false;
        if (!awaitingSecondTap && touchDown) {
            firstTapTime = System.currentTimeMillis();
            awaitingSecondTap = true;
            firstTapX = touchPoint.x;
            firstTapY = touchPoint.y;
            firstTap = true;
        }
        // Tracking expires 270 ms after the first press whether or not anything else happened.
        if (System.currentTimeMillis() - firstTapTime > 270L) {
            awaitingSecondTap = false;
        }
        // A lifted touch that ended more than 5 units from the first press cancels tracking.
        if (awaitingSecondTap && touchActive && !touchDown && MathHelper.distance(touchPoint.x, touchPoint.y, firstTapX, firstTapY) > 5.0f) {
            awaitingSecondTap = false;
        }
        // Any later frame inside the window with touchDown set ends tracking, but doubleTapped is set
        // only once more than 50 ms have passed. The else branch clears it, so it lasts one frame.
        if (!firstTap && awaitingSecondTap && touchDown) {
            if (System.currentTimeMillis() - firstTapTime > 50L) {
                doubleTapped = true;
            }
            awaitingSecondTap = false;
        } else {
            doubleTapped = false;
        }
    }

    /** Advances interpolated page state and computes how far the camera has travelled. */
    private void updatePageState(float pageTarget, float targetX, float targetY) {
        // Without smooth scrolling the page target is replaced by the configured value every
        // frame.
        if (!AppConfig.smoothScroll) {
            pageTarget = AppConfig.defaultPage;
        }

        // Closes 1/pageEasing of the remaining gap per frame. For example, progress 0, target 1
        // and pageEasing 4 give 0.25. pageEasing must be nonzero.
        pageProgress = MathHelper.approach(pageProgress, pageTarget, AppConfig.pageEasing);
        // Snaps once close, since the geometric approach never reaches the target exactly.
        if (Math.abs(pageProgress - pageTarget) < 0.0001f) {
            pageProgress = pageTarget;
        }

        float widthPadding = AppConfig.stageWidth - AppConfig.viewportWidth;
        // Progress 0.5 centres the page. With 200 units of padding, progress 0 gives +100 and
        // progress 1 gives -100.
        float centered = -widthPadding * (pageProgress - 0.5f);
        pageOffset = centered;

        smoothedX = MathHelper.approach(smoothedX, targetX, AppConfig.fadeSpeed);
        smoothedY = MathHelper.approach(smoothedY, targetY, AppConfig.fadeSpeed);

        travel = (AppConfig.stageWidth - AppConfig.viewportWidth) * 0.5f * AppConfig.scrollOffset;
        // Zero when scrollOffset <= 0 and full strength from 0.1 upward. The scaled value is
        // stored, so it also feeds the next frame's smoothing.
        smoothedY *= MathHelper.map(0.0f, 1.0f, AppConfig.scrollOffset, 0.0f, 0.1f);
    }

    /** Detects three-finger taps and remembers their state between frames. */
    private void updateFingerTaps() {
        // Only pointer indices 0 to 4 are counted.
        int fingerCount = 0;
        for (int i = 0; i < 5; i++) {
            if (q.d.a(i)) {
                fingerCount++;
            }
        }
        // Fires once. Another tap needs every finger lifted first, which resets threeFingersHeld.
        if (fingerCount == 3 && !threeFingersHeld) {
            threeFingerTap = true;
            threeFingersHeld = true;
        } else {
            if (fingerCount == 0) {
                threeFingersHeld = false;
            }
            threeFingerTap = false;
        }
    }

    /** @return true while a finger is on the screen. */
    public final boolean isTouched() {
        return touchActive && touchPoint != null;
    }

    /** Advances the animation state for the current frame. */
    public final void update(float deltaTime, float pageTarget, float targetX, float targetY, boolean touchStillActive, boolean touchInProgress, Vector2 touchPosition) {
        touchActive = touchStillActive;
        touchDown = touchInProgress;
        touchPoint = touchPosition;

        // A null position forces both flags off, so isTouched, justTouched and getTouch all report no
        // input.
        if (touchPosition == null) {
            touchDown = false;
            touchActive = false;
        }

        frameTimeMs = deltaTime;
        // deltaTime is taken as milliseconds.
        frameSeconds = frameTimeMs / 1000.0f;

        // Must run after the touch fields are set, because detectDoubleTap reads them.
        updatePageState(pageTarget, targetX, targetY);
        detectDoubleTap();
        updateFingerTaps();
    }

    /** Shifts a horizontal coordinate by the current scroll and parallax offset for the given depth. */
    public final float toScreenX(float baseX, float index) {
        // The weight of the horizontal term is 1 at index 0 and falls linearly to 0 at
        // parallaxFactor. The int halving drops the half for odd sizes.
        return baseX + AppConfig.viewportWidth / 2 - AppConfig.stageWidth / 2 + pageOffset * index + smoothedX * travel * MathHelper.map(0.0f, 1.0f, index, AppConfig.parallaxFactor, 0.0f);
    }

    /** Removes the offset that {@link #toScreenX(float, float)} adds for the given depth. */
    public final float toWorldX(float screenX, float index) {
        // Must use exactly the same offset expression as toScreenX, or the round trip drifts.
        return screenX - (AppConfig.viewportWidth / 2 - AppConfig.stageWidth / 2 + pageOffset * index + smoothedX * travel * MathHelper.map(0.0f, 1.0f, index, AppConfig.parallaxFactor, 0.0f));
    }

    /** Mirrors Y from screen coordinates (Y down) to stage coordinates (Y up). */
    public final float toScreenY(float baseY, float index, float size) {
        // Below minScale the factor rises linearly from 0 to offsetX as index falls to 0. It is
        // skipped entirely while smoothedY is zero.
        float parallax = (smoothedY != 0.0f)
            ? ((index < AppConfig.minScale)
                ? (AppConfig.offsetX * (AppConfig.minScale - index) / AppConfig.minScale)
                : ((index - AppConfig.minScale) * -0.0f / (1.0f - AppConfig.minScale)))
            : 0.0f;
        float size2 = size;
        // For example, stageHeight 1000, size 50 and baseY 100 give 850 before parallax.
        return AppConfig.stageHeight - size2 - baseY + smoothedY * parallax;
    }

    /** Mirrors Y like {@link #toScreenY(float, float, float)} without subtracting a size. */
    public final float toWorldY(float baseY, float index) {
        float parallax = (smoothedY != 0.0f)
            ? ((index < AppConfig.minScale)
                ? (AppConfig.offsetX * (AppConfig.minScale - index) / AppConfig.minScale)
                : ((index - AppConfig.minScale) * -0.0f / (1.0f - AppConfig.minScale)))
            : 0.0f;
        return AppConfig.stageHeight - baseY + smoothedY * parallax;
    }

    /** @return true on the frame a new press lands. */
    public final boolean justTouched() {
        // Stricter than isTouched, because it also needs the press flag.
        return touchDown && touchActive && touchPoint != null;
    }

    /** @return true if a repeated press was registered on this frame. */
    public final boolean isFirstSettingsGesture() {
        return doubleTapped;
    }

    /** @return the raw touch point, or null when input is inactive. */
    public final Vector2 getTouch() {
        return touchActive ? touchPoint : null;
    }

    /** @return seconds elapsed since the previous frame. */
    public final float getDelta() {
        return frameSeconds;
    }

    /** @return the asset loader responsible for the active scene. */
    public final AssetLoader getAssetLoader() {
        return assetLoader;
    }

    /**
     * Applies the window from native b(): x and y are the page position that the next update eases
     * towards, handed on in page; width and height are fractions of the viewport, mirrored when
     * flipped.
     */
    public final void applyState(float x, float y, float width, float height, boolean flipX, boolean flipY, Vector2 page) {
        page.x = x;
        page.y = y;
        float w = width * AppConfig.viewportWidth;
        float h = height * AppConfig.viewportHeight;
        projection[0] = flipX ? w : 0;
        projection[1] = flipY ? h : 0;
        projection[2] = flipX ? 0 : w;
        projection[3] = flipY ? 0 : h;
    }

    /** @return the window set by applyState: left, bottom, right, top. */
    public final float[] getProjection() {
        return projection;
    }

    /** @return true on the frame three fingers first touch the screen after all were lifted. */
    public final boolean isSecondSettingsGesture() {
        return threeFingerTap;
    }
}
