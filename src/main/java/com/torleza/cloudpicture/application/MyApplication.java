/*
 * Keeps process-wide state in public static fields that any screen can read or overwrite, and
 * fills the shared catalog holders when the process starts. attachBaseContext installs multidex
 * support before onCreate runs. onCreate then fetches the PrefsHelper instance and creates empty
 * category and template holders, so later code can use them without null checks.
 */
package com.torleza.cloudpicture.application;

import androidx.multidex.MultiDex;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.torleza.cloudpicture.bean.ClassifyAllBean;
import com.torleza.cloudpicture.bean.DeviceInfoBean;
import com.torleza.cloudpicture.bean.TemplateAllBean;
import com.torleza.cloudpicture.util.PrefsHelper;

public class MyApplication extends Application {
    /**
     * Created empty in onCreate. If PrefsHelper.getInstance throws first, this and the two holders
     * after it stay null, because all four assignments share one try block.
     */
    public static ClassifyAllBean classifyAll;
    public static ClassifyAllBean trendClassifyAll;
    public static TemplateAllBean templateAll;
    /**
     * Starts as an empty string rather than null, so string calls on it are safe before any
     * upload.
     */
    public static String uploadedImagePath = "";
    public static PrefsHelper cacheManager;
    public static String lastLabel;
    /**
     * These three flags start false, and nothing in this class changes them.
     */
    public static boolean isTrendClassifyReady = false;
    public static boolean isReady = false;
    public static boolean isUpdating = false;
    public static DeviceInfoBean deviceInfo;
    public static Bitmap cachedBitmap;
    public static String cachedImagePath;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must come after super.attachBaseContext, so the base context exists, and before
        // onCreate, so classes from secondary dex files can be loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            cacheManager = PrefsHelper.getInstance(this);
            classifyAll = new ClassifyAllBean();
            trendClassifyAll = new ClassifyAllBean();
            templateAll = new TemplateAllBean();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
