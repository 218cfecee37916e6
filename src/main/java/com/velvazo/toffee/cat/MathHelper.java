package com.velvazo.toffee.cat;

import com.badlogic.gdx.backends.android.q;
import com.velvazo.toffee.AppConfig;

import java.util.Random;

/**
 * Static math helpers and the surface size setup.
 */
public final class MathHelper {

    private static Random random = new Random();
    private static String logTag = "Utils log";

    /** Returns a random float between two boundaries given in either order. */
    public static float random(float min, float max) {
        // The bounds are swapped when given high-first. The result lies in [low, high).
        float low = min;
        float high = max;
        if (low > high) {
            high = min;
            low = max;
        }
        return random.nextFloat() * (high - low) + low;
    }

    /**
     * Scales the value down so that it fully vanishes once {@code ratio} reaches
     * one.
     */
    public static float lerp(float value, float unused, float ratio) {
        // ratio is clamped to [0, 1]. For example, value 10 with ratio 0.25 gives 7.5.
        if (ratio >= 1f) {
            return 0f;
        }
        if (ratio <= 0f) {
            return value;
        }
        float delta = 0f - value;
        return value + delta * ratio;
    }

    /** Returns the Euclidean distance between two points. */
    public static float distance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return (float) Math.pow(dx * dx + dy * dy, 0.5);
    }

    /**
     * Converts {@code value} into a normalized [0,1] range between two
     * endpoints and then scales it to [0, {@code outEnd}]; {@code outStart}
     * is not used.
     */
    public static float map(float outStart, float outEnd, float value, float min, float max) {
        float ratio;
        // max > min maps upward. Otherwise the mapping is reversed, e.g. min 1, max 0, value 0.25
        // gives 0.75 * outEnd. With min == max the early returns avoid dividing by zero.
        if (max > min) {
            if (value <= min) {
                return 0f;
            }
            if (value >= max) {
                return outEnd;
            }
            ratio = (value - min) / (max - min);
        } else {
            if (value >= min) {
                return 0f;
            }
            if (value <= max) {
                return outEnd;
            }
            ratio = 1f - (value - max) / (min - max);
        }
        return outEnd * ratio + 0f;
    }

    /**
     * Maps {@code speed} in [0, 100] linearly onto a delay between 30 and 60.
     * The other parameters are not used.
     */
    public static long map(long unused1, long unused2, long speed, long unused3, long unused4) {
        if (speed <= 0L) {
            return 30L;
        }
        if (speed >= 100L) {
            return 60L;
        }
        // Truncates toward zero. For example, speed 50 gives 15 + 30 = 45.
        long delta = (long) ((float) speed / 100f * 30f);
        return delta + 30L;
    }

    /**
     * Adjusts the viewport extents so the wallpaper fills the current
     * surface, taking into account the desired target resolution.
     */
    public static void setApplicationSize(int width, int height) {
        AppConfig.viewWidth = width;
        AppConfig.viewHeight = height;
        boolean portraitSized;
        // If the surface is narrower than stageWidth:stageHeight, height is fixed at stageHeight.
        // For example, stageHeight 1000 on a 720x1280 surface gives viewportWidth 562.
        if (((float) AppConfig.stageWidth / (float) AppConfig.stageHeight) >= (float) width / (float) height) {
            portraitSized = true;
            AppConfig.viewportWidth = (int) ((float) (AppConfig.stageHeight * width) / (float) height);
            AppConfig.viewportHeight = AppConfig.stageHeight;
        } else {
            portraitSized = false;
            AppConfig.viewportWidth = AppConfig.stageWidth;
            AppConfig.viewportHeight = (int) ((float) (AppConfig.stageWidth * height) / (float) width);
        }
        AppConfig.portraitSized = portraitSized;

        // The touch frame gets the same fit against maxFrameWidth:maxFrameHeight.
        if (!(((float) AppConfig.maxFrameWidth / (float) AppConfig.maxFrameHeight) >= (float) width / (float) height)) {
            AppConfig.touchWidth = AppConfig.maxFrameWidth;
            AppConfig.touchHeight = (int) ((float) (AppConfig.maxFrameWidth * height) / (float) width);
        } else {
            AppConfig.touchWidth = (int) ((float) (AppConfig.maxFrameHeight * width) / (float) height);
            AppConfig.touchHeight = AppConfig.maxFrameHeight;
        }
        q.a.a(logTag, "setApplicationSize width = " + width + ", height = " + height);
    }

    /** Returns true if the supplied point lies within the provided rectangle. */
    public static boolean inRect(float left, float right, float top, float bottom, float x, float y) {
        // Edges are inclusive. It expects left <= right and top <= bottom.
        return x >= left && x <= right && y >= top && y <= bottom;
    }

    /** Determines whether the given value is bounded by the two arguments. */
    public static boolean isBetween(long a, long b, long value) {
        // Inclusive, and the order of a and b does not matter.
        return a <= b ? (value >= a && value <= b) : (value >= b && value <= a);
    }

    /** Continue moving {@code value} toward {@code target} by the provided divisor. */
    public static float approach(float value, float target, float divisor) {
        // Divisor 1 jumps straight to the target, and larger values approach more slowly. For
        // example, 0 toward 10 with divisor 4 gives 2.5.
        return (target - value) / divisor + value;
    }

    /** Returns true if {@code value} lies in [upperBound - window, upperBound]. */
    public static boolean isWithinPeriod(long value, long upperBound, long window) {
        // Inclusive. For example, upperBound 100 with window 20 accepts 80 to 100.
        return value <= upperBound && value >= upperBound - window;
    }

}
