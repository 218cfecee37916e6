package okhttp3;

import java.util.concurrent.TimeUnit;

/** Stand-in for OkHttp's client builder under its shrunk name; hands on to OkHttpClient.Builder. */
public final class al {
    private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

    public al a(long timeout, TimeUnit unit) {
        builder.connectTimeout(timeout, unit);
        return this;
    }

    public al b(long timeout, TimeUnit unit) {
        builder.readTimeout(timeout, unit);
        return this;
    }

    public aj a() {
        return new aj(builder.build());
    }
}
