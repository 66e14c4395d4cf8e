package com.torleza.cloudpicture.util;

public class EncodeUtil {

    /**
     * Lower-case hex of the bytes, e.g. "12" gives "3132", so the result is safe in a file name.
     */
    public static String encode(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }
}
