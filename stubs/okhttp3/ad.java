package okhttp3;

import java.net.URL;

/** Stand-in for OkHttp's URL under its shrunk name; hands on to HttpUrl. */
public final class ad {
    final HttpUrl url;

    private ad(HttpUrl url) {
        this.url = url;
    }

    /** The URL, or null when it is not http or https. */
    public static ad a(URL url) {
        HttpUrl parsed = HttpUrl.get(url);
        return parsed == null ? null : new ad(parsed);
    }
}
