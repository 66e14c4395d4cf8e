// Stand-in for okhttp3.Response under the obfuscated name c.a0 that util/HttpUtil uses.
// It hands on to the real okhttp3.Response.
package c;

import okhttp3.Response;

public final class a0 {
    private final Response real;

    a0(Response real) {
        this.real = real;
    }

    /** body() */
    public b0 d0() {
        return real.body() == null ? null : new b0(real.body());
    }

    /** code() */
    public int f0() {
        return real.code();
    }

    /** message() */
    public String l0() {
        return real.message();
    }
}
