/*
 * Wraps View.postOnAnimation, which runs the runnable on the next animation frame; the annotation
 * marks the API 16 call.
 */
package com.torleza.cloudpicture.customview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class PostUtils {
    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}
