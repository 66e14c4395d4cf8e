// Stand-in for okhttp3.Call, the object c.v.a(y) hands back to util/HttpUtil. HttpUtil never
// names this type, so its name here is this stand-in's own choice. It hands on to the real call.
package c;

import java.io.IOException;

import okhttp3.Call;

public final class e {
    private final Call real;

    e(Call real) {
        this.real = real;
    }

    /**
     * execute(): runs the request on the calling thread.
     */
    public a0 a() throws IOException {
        return new a0(real.execute());
    }
}
