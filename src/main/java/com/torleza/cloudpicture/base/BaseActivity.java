/*
 * Base for plain activities. onCreate creates a loading dialog, inflates the layout the subclass
 * names, binds ButterKnife views, then calls initViews, initData and bindListeners in that order.
 * Subclasses can show and hide the loading dialog. When backPressEnabled is true, the back key
 * needs a second press within two seconds before the activity finishes and the process ends.
 */
package com.torleza.cloudpicture.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import butterknife.ButterKnife;

import com.torleza.cloudpicture.customview.LoadingDialog;
import com.torleza.cloudpicture.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseActivity extends Activity {
    public Context context = this;
    /**
     * Set by the first back press and cleared by a timer 2000 ms later; a back press while it is
     * true exits.
     */
    private Boolean exitArmed = false;
    private boolean backPressEnabled = false;
    private Dialog loadingDialog;

    /**
     * The first press arms exit and shows a toast, and a Timer task disarms it after 2000 ms. For
     * example, presses at 0 ms and 1500 ms exit the app, while presses at 0 ms and 2500 ms each
     * just show the toast.
     */
    private void handleBackPress() {
        if (!exitArmed) {
            exitArmed = true;
            ToastUtil.showToast(this, "再按一次退出程序");
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    exitArmed = false;
                }
            }, 2000);
        } else {
            finish();
            // System.exit(0) ends the whole process, not only this activity, so all static state
            // in MyApplication is lost.
            System.exit(0);
        }
    }

    /**
     * Does nothing if the dialog was never created, as when LoadingDialog.create threw in onCreate.
     */
    public void dismissLoading() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The null check makes this a no-op before the dialog exists, and the isShowing check avoids a
     * second show on a dialog that is already open.
     */
    public void showLoading() {
        if ((null != loadingDialog && !loadingDialog.isShowing())) {
            loadingDialog.show();
        }
    }

    /**
     * 初始化所有
     */
    protected void initAll() {
        // Fixed order: listeners are attached only after both views and data have been set up.
        initViews();
        initData();
        bindListeners();
    }

    protected abstract void initData();

    /**
     * 获取布局文件
     */
    protected abstract int getLayoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The dialog is created before the layout, so a subclass's initViews or initData may
            // already call showLoading.
            loadingDialog = LoadingDialog.create(context);
            int layoutResId = getLayoutResId();
            // A layout id of 0 skips setContentView and the background removal, but
            // ButterKnife.bind and initAll still run.
            if (layoutResId != 0) {
                setContentView(layoutResId);
                getWindow().setBackgroundDrawable(null); // 去掉无用背景
            }
            // 注解与控件相绑定
            ButterKnife.bind(this);
            // 初始化view和数据以及设置监听器
            initAll();
        } catch (Exception e) {
            // Any exception in setup is printed and swallowed, so the activity stays open with
            // only the steps that ran before the throw.
            e.printStackTrace();
        }
    }

    protected abstract void initViews();

    /**
     * 添加控件的监听器
     */
    protected abstract void bindListeners();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is taken over, and only while enabled; returning true stops the
        // default back handling from finishing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && backPressEnabled) {
            handleBackPress();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
