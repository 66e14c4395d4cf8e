// Stand-in for okhttp3.FormBody (and its Builder as c.o.b_2) under the obfuscated name c.o
// that util/HttpUtil uses. It hands on to the real okhttp3.FormBody.
package c;

import okhttp3.FormBody;

public final class o extends z {

    o(FormBody real) {
        super(real);
    }

    /**
     * FormBody.Builder.
     */
    public static final class b_2 {
        private final FormBody.Builder builder = new FormBody.Builder();

        /** add(name, value) */
        public b_2 a(String name, String value) {
            builder.add(name, value);
            return this;
        }

        /** build() */
        public o b() {
            return new o(builder.build());
        }
    }
}
