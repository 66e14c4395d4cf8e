package com.torleza.cloudpicture.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;

import com.torleza.cloudpicture.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    private static LoadingDialog instance;

    /**
     * Builds and returns the dialog without showing it; the caller calls show(). Each call
     * replaces the static instance.
     */
    public static LoadingDialog create(Context context) {
        instance = new LoadingDialog(context,R.style.LoadingDialogStyle) ;
        instance.setContentView(R.layout.dialog_loading);
        instance.getWindow().getAttributes().gravity = Gravity.CENTER;
        instance.setCanceledOnTouchOutside(false);
        return instance;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Animates this dialog's own spinner. instance is null until show(Context) has run once.
        if (null == instance)
            return;

        ImageView imageView = findViewById(R.id.iv_loading);

        // Started only once the window has focus. The iv_loading background must be an
        // AnimationDrawable or this cast throws.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
    }
}
