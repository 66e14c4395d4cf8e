// Stand-in for okhttp3.Request (and its Builder as c.y.b_2) under the obfuscated name c.y
// that util/HttpUtil uses. It hands on to the real okhttp3.Request.
package c;

import okhttp3.HttpUrl;
import okhttp3.Request;

public final class y {
    final Request real;

    y(Request real) {
        this.real = real;
    }

    /**
     * url(): the URL as the app gave it (the client may send it elsewhere, see c.v).
     */
    public HttpUrl m() {
        return real.url();
    }

    /**
     * Request.Builder.
     */
    public static final class b_2 {
        private final Request.Builder builder = new Request.Builder();

        /** header(name, value) */
        public b_2 f(String name, String value) {
            builder.header(name, value);
            return this;
        }

        /** url(String): throws IllegalArgumentException for a text that is no http(s) URL. */
        public b_2 m(String url) {
            builder.url(url);
            return this;
        }

        /** get() */
        public b_2 h() {
            builder.get();
            return this;
        }

        /** post(body) */
        public b_2 k(z body) {
            builder.post(body.real);
            return this;
        }

        /** build() */
        public y g() {
            return new y(builder.build());
        }
    }
}
