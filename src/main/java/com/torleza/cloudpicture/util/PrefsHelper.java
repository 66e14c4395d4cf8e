/*
 * Keeps one process-wide wrapper around the private SharedPreferences file named "xml", with a
 * single Editor reused for all writes. Each put commits synchronously.
 */
package com.torleza.cloudpicture.util;

import android.content.Context;
import android.content.SharedPreferences;

/*sharedPreference*/

public class PrefsHelper {
    private static PrefsHelper                   instance;

    private SharedPreferences                    prefs;
    private SharedPreferences.Editor             editor;

    private PrefsHelper(Context context) {
        this.prefs = context.getSharedPreferences("xml", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * The context from the first call opens the file. Contexts passed on later calls are ignored.
     */
    public static PrefsHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (PrefsHelper.class) {
                if (instance == null) {
                    instance = new PrefsHelper(context);
                }
            }
        }
        return instance;
    }

    public int getInt(String name, int defaultValue) {
        return prefs.getInt(name, defaultValue);
    }

    public String getString(String name) {
        // A missing key reads as "".
        return getStringOrDefault(name, "");
    }


    public String getStringOrDefault(String name, String defaultValue) {
        return prefs.getString(name, defaultValue);
    }

    public void putInt(String name, int value) {
        // commit writes to disk before returning and blocks the calling thread until it is done.
        editor.putInt(name, value).commit();
    }

    public void putString(String name, String value) {
        editor.putString(name, value).commit();
    }

}
