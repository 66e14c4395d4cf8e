// Stand-in for com.blankj.utilcode.util.b_2, the toast helper (blankj ToastUtils) under an
// obfuscated name; camera/PhotoSaver calls m(String) for a short toast. Built on the Android
// Toast, shown on the main thread.
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class b_2 {

    private b_2() {
    }

    /**
     * showShort: a short toast with this text.
     */
    public static void m(final String text) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(a_2.currentApplication(), text, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
