package com.torleza.cloudpicture.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.InputStream;

public class BitmapUtils {

    /**
     * Decodes the whole stream; null when it holds no image. length is the caller's
     * inputStream.available(), only a hint for a network stream, so it is not used to cut the read.
     */
    public static Bitmap streamToBitmap(InputStream inputStream, int length) {
        return BitmapFactory.decodeStream(inputStream);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Saves the picture as a JPEG into the public album (Pictures) under fileName. With showToast
     * the outcome is shown as a toast.
     */
    public static void saveBitmapToAlbum(Context context, Bitmap bitmap, String fileName, boolean showToast) {
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, fileName, null);
        if (showToast) {
            ToastUtil.showToastCenter(context, uri != null ? "已保存到相册！" : "保存图片失败！");
        }
    }
}
