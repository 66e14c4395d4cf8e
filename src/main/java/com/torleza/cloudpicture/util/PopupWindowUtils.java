package com.torleza.cloudpicture.util;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.torleza.cloudpicture.R;

public class PopupWindowUtils {
    /**
     * Always builds and returns a new window at full width and wrap-content height.
     */
    public static PopupWindow createPopupWindow(PopupWindow mPopupWindow, View popupView) {
        PopupWindow mPopupWindow1;
        // The false focusable flag here is overridden by setFocusable(true) below.
        mPopupWindow1 = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        mPopupWindow1.setBackgroundDrawable(new BitmapDrawable()); // Set an empty background
        mPopupWindow1.setOutsideTouchable(true); // Dismiss the menu when clicked outside
        mPopupWindow1.setFocusable(true); // Enable key events
        mPopupWindow1.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow1.setAnimationStyle(R.style.AnimationDownFade);

        return mPopupWindow1;
    }
}
