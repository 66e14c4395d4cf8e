/*
 * Builds PopupWindows for a caller's content view: full width, either wrapping its height or
 * filling the screen, with an optional close view, a focus option, an optional animation and
 * soft-input resizing. The caller dims the screen through setBackgroundAlpha. Each popup's dismiss
 * listener schedules a short delayed task through AppUtils.runDelayed that resets the activity
 * window's alpha to 1. The alpha change applies to the context stored by the latest create call on
 * this helper, so one helper per popup keeps the two matched.
 */
package com.torleza.cloudpicture.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.torleza.cloudpicture.R;

/**
 * Popupwindow的创建封装
 */

public class PopupHelper {
    /**
     * Set by every create method. setBackgroundAlpha casts it to Activity, so a create method must
     * run first and must be given an Activity.
     */
    private Context context;
    private PopupHelper() {
    }

    /**
     * Returns a new helper on each call, so every popup can keep its own context.
     */
    public static PopupHelper create() {
        return new PopupHelper();
    }

    /**应用动画*/
    private void applyAnimation(int animation, PopupWindow popup) {
        // Only the value 1 selects the animation style. Any other value keeps the default.
        if (animation == 1)
            popup.setAnimationStyle(R.style.popwin_anim_style);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window. For example, 0.5f dims everything behind
        // the popup, and 1f restores it.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow()
                .getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**带关闭按钮、高度自适应的popwindow*/
    public PopupWindow createWrapPopup(Context context, View contentView, int animation, boolean isOutside) {
        this.context = context;
        final PopupWindow pop = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // The content view must contain iv_postwindow_close. Without it findViewById returns null
        // and setOnClickListener throws.
        View ivClose = contentView.findViewById(R.id.iv_postwindow_close);
        ivClose.setOnClickListener(v -> {
            if (pop != null && pop.isShowing()) {
                pop.dismiss();
            }
        });
        // isOutside makes the popup focusable and gives it a background drawable. The call after
        // this block sets outside touch to false either way, so that is the final value.
        if (isOutside) {
            pop.setFocusable(isOutside);
            pop.setBackgroundDrawable(new BitmapDrawable());
            pop.setOutsideTouchable(isOutside);
        }
        pop.setOutsideTouchable(false);
        applyAnimation(animation, pop);

        // 这个是为了弹出输入法的时候，popWindow的高度可以刚刚好覆盖屏幕。
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Fires on any dismissal, whether from the close view, code or focus loss.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			// 在dismiss中恢复透明度
			@Override
			public void onDismiss() {

                // Schedules with the context parameter passed to the delay of 10, while
                // setBackgroundAlpha works on the stored field.
                AppUtils.runDelayed(context, new AppUtils.DelayedTask() {
					@Override
					public void run() {
						setBackgroundAlpha(1f);
					}
				}, 10);
			}
		});
        return pop;
    }


    /**没有关闭按钮、高度自适应的popwindow*/
    public PopupWindow createPlainPopup(Context context,View contentView,int animation,boolean isOutside) {
        // Same setup as createWrapPopup but with no close view, so the content view needs no
        // iv_postwindow_close.
        this.context = context;
        final PopupWindow pop = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        if (isOutside) {
            pop.setFocusable(isOutside);
            pop.setBackgroundDrawable(new BitmapDrawable());
            pop.setOutsideTouchable(isOutside);
        }
        pop.setOutsideTouchable(false);
        applyAnimation(animation, pop);

        // 这个是为了弹出输入法的时候，popWindow的高度可以刚刚好覆盖屏幕。
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            @Override
            public void onDismiss() {
                AppUtils.runDelayed(context, new AppUtils.DelayedTask() {
                    @Override
                    public void run() {
                        setBackgroundAlpha(1f);
                    }
                }, 10);
            }
        });
        return pop;
    }

    /**铺满全屏的popwindow*/
    public PopupWindow createFullScreenPopup(Context context, View contentView, int animation, boolean isOutside) {
        // Fills the screen in both directions and, like createWrapPopup, needs iv_postwindow_close
        // in the content view.
        this.context = context;
        final PopupWindow pop = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        View ivClose = contentView.findViewById(R.id.iv_postwindow_close);
        ivClose.setOnClickListener(v -> {
            if (pop != null && pop.isShowing()) {
                pop.dismiss();
            }
        });
        if (isOutside) {
            pop.setFocusable(isOutside);
            pop.setBackgroundDrawable(new BitmapDrawable());
            pop.setOutsideTouchable(isOutside);
        }
        pop.setOutsideTouchable(false);
        applyAnimation(animation, pop);

        // 这个是为了弹出输入法的时候，popWindow的高度可以刚刚好覆盖屏幕。
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            @Override
            public void onDismiss() {

                AppUtils.runDelayed(context, new AppUtils.DelayedTask() {
                    @Override
                    public void run() {
                        setBackgroundAlpha(1f);
                    }
                }, 10);
            }
        });
        return pop;
    }
}
