// Stand-in for okhttp3.ResponseBody, what c.a0.d0() hands back to util/HttpUtil. HttpUtil never
// names this type, so its name here is this stand-in's own choice. It hands on to the real body.
package c;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public final class b0 {
    private final ResponseBody real;

    b0(ResponseBody real) {
        this.real = real;
    }

    /** string(): reads the whole body and closes it. */
    public String X() throws IOException {
        return real.string();
    }

    /** byteStream(): the open body; the reader closes it. */
    public InputStream R() {
        return real.byteStream();
    }
}
