// Stand-in for okhttp3.MediaType under the obfuscated name c.t that util/HttpUtil uses.
// It hands on to the real okhttp3.MediaType.
package c;

import okhttp3.MediaType;

public final class t {
    final MediaType real;

    t(MediaType real) {
        this.real = real;
    }

    /**
     * MediaType.parse: null when the text is not a media type.
     */
    public static t b(String string) {
        MediaType parsed = MediaType.parse(string);
        return parsed == null ? null : new t(parsed);
    }

    static MediaType real(t type) {
        return type == null ? null : type.real;
    }
}
