// Stand-in for okhttp3.RequestBody under the obfuscated name c.z that util/HttpUtil uses.
// It holds the real okhttp3.RequestBody; c.o (form) and c.u (multipart) are bodies too.
package c;

import java.io.File;

import okhttp3.RequestBody;

public class z {
    final RequestBody real;

    z(RequestBody real) {
        this.real = real;
    }

    /**
     * RequestBody.create(MediaType, File): the file's content, sent with the given type.
     */
    public static z c(t contentType, File file) {
        return new z(RequestBody.create(t.real(contentType), file));
    }
}
