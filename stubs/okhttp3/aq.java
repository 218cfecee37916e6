package okhttp3;

/** Stand-in for OkHttp's request builder under its shrunk name; hands on to Request.Builder. */
public final class aq {
    private final Request.Builder builder = new Request.Builder();

    public aq a(ad url) {
        builder.url(url.url);
        return this;
    }

    public Request a() {
        return builder.build();
    }
}
