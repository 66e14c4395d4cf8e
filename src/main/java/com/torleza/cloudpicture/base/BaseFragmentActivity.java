/*
 * Base for fragment-hosting activities with the same startup as BaseActivity: create a loading
 * dialog, set the subclass layout, bind ButterKnife views, then run initViews, initData and
 * bindListeners. Unlike the other bases, it has a public setter for backPressEnabled. Once that is
 * on, the back key needs a second press within two seconds to finish and end the process.
 */
package com.torleza.cloudpicture.base;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.torleza.cloudpicture.customview.LoadingDialog;
import com.torleza.cloudpicture.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseFragmentActivity extends FragmentActivity {
    public Context context = this;
    /**
     * Armed by a first back press; a timer resets it 2000 ms later.
     */
    private Boolean exitArmed = false;
    private boolean backPressEnabled = false;

    /**
     * The first press toasts and arms, and a second press within 2000 ms exits. For example, 0 ms
     * then 1900 ms exits, while 0 ms then 2100 ms shows the toast twice.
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
            // Kills the whole process after finish, so every activity and all static state go with
            // it.
            System.exit(0);
        }
    }

    /**
     * 获取布局文件
     */
    protected abstract int getLayoutResId();

    protected abstract void initViews();

    /**
     * 初始化所有
     */
    protected void initAll() {
        initViews();
        initData();
        bindListeners();
    }

    protected abstract void initData();

    /**
     * 添加控件的监听器
     */
    protected abstract void bindListeners();

    /**
     * Turns on the double-press exit for the back key; while it is false, back behaves as
     * FragmentActivity defines.
     */
    public void setBackPressEnabled(boolean enabled) {
        this.backPressEnabled = enabled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Exceptions during setup are printed and swallowed, so a failure leaves the activity open
        // and partly set up.
        try {
            LoadingDialog.create(context);
            int layoutResId = getLayoutResId();
            // A 0 layout id skips the content view, but binding and initAll still run.
            if (layoutResId != 0) {
                setContentView(layoutResId);
                getWindow().setBackgroundDrawable(null); // 去掉无用背景
            }
            // 注解与控件相绑定
            ButterKnife.bind(this);
            // 初始化view和数据以及设置监听器
            initAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default handling does not also finish the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && backPressEnabled) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
