package com.torleza.cloudpicture.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Each check returns true when the permission is held; otherwise it asks for it and returns false,
 * so the caller's action waits for the user's next try.
 */
public class PermissionUtils {
    private static final int REQUEST_CODE = 100;

    public static boolean checkPhonePermission(Activity activity) {
        return check(activity, Manifest.permission.CALL_PHONE);
    }

    public static boolean checkCameraPermission(Activity activity) {
        return check(activity, Manifest.permission.CAMERA);
    }

    /**
     * From Android 10 pictures go to the album through MediaStore, which needs no storage
     * permission, so this is true there.
     */
    public static boolean checkStoragePermission(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || check(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Asks for the storage permission (callers use it after checkStoragePermission failed).
     */
    public static void requestPermissions(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
    }

    private static boolean check(Activity activity, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
        return false;
    }
}
