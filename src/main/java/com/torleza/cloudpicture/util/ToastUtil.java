/*
 * Reuses one static Toast, so a new message replaces the text of the current one instead of
 * queuing behind it. The Toast is created with the first context passed.
 */
package com.torleza.cloudpicture.util;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
	private static Toast toast;
	public static void showToast(Context context,String msg){
		if (toast == null) {
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		}else{
			toast.setText(msg);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	//显示在屏幕中央
	public static void showToastCenter(Context context,String msg){
		if (toast == null) {
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		}else{
			toast.setText(msg);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		// Gravity stays on the shared toast, so later showToast calls also appear centred.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static void logError(String tag, String msg) {
		Log.e(tag, msg);
	}
}
