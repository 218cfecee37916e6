package android.support.a;

/** Stand-in for the ads SDK's ad listener: a() is called when an ad is closed. */
public abstract class d {
    public void a() {
    }
}
