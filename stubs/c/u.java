// Stand-in for okhttp3.MultipartBody (its Builder as c.u.a_2, its FORM type as c.u.f_3) under
// the obfuscated name c.u that util/HttpUtil uses. It hands on to the real okhttp3.MultipartBody.
package c;

import okhttp3.MultipartBody;

public final class u extends z {
    /** MultipartBody.FORM: multipart/form-data. */
    public static final t f_3 = new t(MultipartBody.FORM);

    u(MultipartBody real) {
        super(real);
    }

    /**
     * MultipartBody.Builder.
     */
    public static final class a_2 {
        private final MultipartBody.Builder builder = new MultipartBody.Builder();

        /** setType(type) */
        public a_2 d(t type) {
            builder.setType(type.real);
            return this;
        }

        /** addFormDataPart(name, filename, body) */
        public a_2 a(String name, String filename, z body) {
            builder.addFormDataPart(name, filename, body.real);
            return this;
        }

        /** build() */
        public u c() {
            return new u(builder.build());
        }
    }
}
