/*
 * Saves a Bitmap as a JPEG at quality 100 in the app's external pictures directory, registers it
 * with the media store and the media scanner, and reports the outcome through SaveCallback before
 * returning. saveBitmap sends its failures to one outer catch, which shows a toast and reports
 * false. getPictureDir creates the directory when it is missing.
 */
package com.torleza.cloudpicture.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.torleza.cloudpicture.util.AppUtils;
import com.torleza.cloudpicture.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Description：保存图片工具。
 */

public class PhotoSaver {

    private static final File FILE_DIR = Environment.getExternalStorageDirectory();

    public interface SaveCallback {
        void onResult(boolean isSuccess, File saveFile);
    }

    public static void saveBitmap(Context context, Bitmap bitmap, SaveCallback onFinish) {
        try {
            // The name is the current time in milliseconds, so two saves in the same millisecond
            // share a name and the second one overwrites the first.
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(getPictureDir(context), fileName);
            // A failed createNewFile is rethrown so that it reaches the outer catch.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    throw e1;
                }
            }
            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(file);
                try {
                    // The whole JPEG is built in memory first and then written in one call.
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    fOut.write(bos.toByteArray());
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                } finally {
                    // Closing runs even after a write failure, and a close error is only printed,
                    // so it does not fail the save.
                    try {
                        fOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // A FileNotFoundException from the media-store insert is only printed, and the
                    // save still counts as a success.
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + file.getAbsolutePath())));
                // Success is reported only after the file has been written and closed; the return
                // skips the failure path.
                onFinish.onResult(true, file);
                return;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                throw e;
            }
        } catch (Exception e2) {
            // Every failure ends here: one raised from getPictureDir, or a file that cannot be
            // created, opened or written. The toast separates a general failure from missing
            // external storage, and onFinish receives false with no file.
            Log.e("FileUtil", "saveBitmap:失败");
            if (AppUtils.isExternalStorageMounted()) {
                ToastUtil.showToast(context, "图片保存失败请重试");
            } else {
                ToastUtil.showToast(context, "未找到存储卡，无法存储照片！");
            }
            onFinish.onResult(false, null);
            e2.printStackTrace();
        }

    }

    /**
     * 获取图片存放目录
     */
    public static File getPictureDir(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable; exists() then
        // throws, and saveBitmap turns that into a false result.
        File picDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!picDir.exists() || !picDir.isDirectory()) {
            try {
                try {
                    // Returns early only when mkdirs succeeds. An Exception from it is swallowed,
                    // while any other Throwable shows a toast and is rethrown. Otherwise the toast
                    // below runs and the directory is returned even though it may not exist, so
                    // creating the file fails later.
                    if (picDir.mkdirs()) {
                        return picDir;
                    }
                } catch (Exception e) {
                    com.blankj.utilcode.util.ToastUtils.showShort("创建存放目录失败,请检查磁盘空间~");
                }
            } catch (Throwable t) {
                com.blankj.utilcode.util.ToastUtils.showShort("创建存放目录失败,请检查磁盘空间~");
                throw t;
            }
            com.blankj.utilcode.util.ToastUtils.showShort("创建存放目录失败,请检查磁盘空间~");
        }
        return picDir;
    }
}
