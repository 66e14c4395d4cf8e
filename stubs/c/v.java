// Stand-in for okhttp3.OkHttpClient under the obfuscated name c.v that util/HttpUtil uses.
// It hands on to the real okhttp3.OkHttpClient. When the system property cloudpicture.server
// is set (e.g. http://127.0.0.1:8089), every request goes there instead: scheme, host and port
// of its URL are replaced by the property's, path and query stay.
package c;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class v {
    private static final String SERVER_PROPERTY = "cloudpicture.server";

    private final OkHttpClient real = new OkHttpClient();

    /**
     * newCall(request)
     */
    public e a(y request) {
        return new e(real.newCall(redirect(request.real)));
    }

    private static Request redirect(Request request) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return request;
        }
        HttpUrl target = HttpUrl.parse(server);
        if (target == null) {
            throw new IllegalArgumentException(SERVER_PROPERTY + " is no http(s) URL: " + server);
        }
        HttpUrl url = request.url().newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build();
        return request.newBuilder().url(url).build();
    }
}
