// Stand-in for com.blankj.utilcode.util.a_2, screen size helpers (blankj ScreenUtils) under an
// obfuscated name, used by activity/main/AppStartActivity. Built on the Android APIs: the sizes
// are the application's display metrics.
package com.blankj.utilcode.util;

import android.app.Application;
import android.util.DisplayMetrics;

public final class a_2 {

    private a_2() {
    }

    /**
     * Screen height in pixels.
     */
    public static int a() {
        return metrics().heightPixels;
    }

    /**
     * Screen width in pixels.
     */
    public static int b() {
        return metrics().widthPixels;
    }

    private static DisplayMetrics metrics() {
        return currentApplication().getResources().getDisplayMetrics();
    }

    /**
     * Nothing in the app hands these helpers a Context, so they take the running application
     * from android.app.ActivityThread (a hidden API, reached by reflection).
     */
    static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication")
                    .invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
    }
}
