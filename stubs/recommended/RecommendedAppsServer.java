package recommended;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the publisher's recommended-apps server, which can't be had here: an HTTP server on
 * this machine that listens on the host and port of the list's link (R.string.recommended_link)
 * and serves the list it is given at the link's path, and the files it is given (an app icon) at
 * theirs. Anything else answers 404.
 */
public final class RecommendedAppsServer {
    private final String listPath;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final HttpServer server;

    /** Starts serving at once. */
    public RecommendedAppsServer(String link) throws IOException {
        URI uri = URI.create(link);
        listPath = uri.getPath();
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) out.write(body);
            }
        });
        server.start();
    }

    public void serveList(String xml) {
        serve(listPath, xml.getBytes(StandardCharsets.UTF_8));
    }

    public void serve(String path, byte[] body) {
        files.put(path, body);
    }

    public void stop() {
        server.stop(0);
    }
}
