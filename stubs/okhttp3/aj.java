package okhttp3;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Stand-in for OkHttp's client, call, response and body under their shrunk names; hands on to
 * OkHttp. A failed request or a status other than 2xx throws UncheckedIOException.
 */
public final class aj {
    private final OkHttpClient client;

    aj(OkHttpClient client) {
        this.client = client;
    }

    public CallStandIn a(Request request) {
        return new CallStandIn(client.newCall(request));
    }

    public static final class CallStandIn {
        private final Call call;

        CallStandIn(Call call) {
            this.call = call;
        }

        /** Runs the request. */
        public ResponseStandIn a() {
            try {
                Response response = call.execute();
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("HTTP " + response.code());
                }
                return new ResponseStandIn(response);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public static final class ResponseStandIn {
        private final Response response;

        ResponseStandIn(Response response) {
            this.response = response;
        }

        public BodyStandIn e() {
            return new BodyStandIn(response.body());
        }
    }

    public static final class BodyStandIn {
        private final ResponseBody body;

        BodyStandIn(ResponseBody body) {
            this.body = body;
        }

        /** The whole body as text; closes it. */
        public String d() {
            try {
                return body.string();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
