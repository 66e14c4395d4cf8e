/*
 * Builds a full-width, content-height popup for the given view that takes key focus, closes on
 * outside touches, resizes for the soft keyboard and animates with AnimationDownFade.
 */
package com.torleza.cloudpicture.util;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.torleza.cloudpicture.R;

public class PopupWindowUtils {
    public static PopupWindow createPopupWindow(PopupWindow mPopupWindow, View popupView) {
        // Starts non-focusable in the constructor; focus is switched on a few lines below.
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable()); // Set an empty background
        popupWindow.setOutsideTouchable(true); // Dismiss the menu when clicked outside
        popupWindow.setFocusable(true); // Enable key events
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.AnimationDownFade);

        return popupWindow;
    }
}
