package android.support.a;

/** Stand-in for the null-argument check of the Android support code. */
public final class a_2 {
    public static <T> T a(T reference) {
        if (reference == null) throw new NullPointerException();
        return reference;
    }
}
