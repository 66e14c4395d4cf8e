/*
 * Base for plain activities with the same startup as BaseActivity. onCreate calls
 * LoadingDialog.create, sets the subclass layout, binds ButterKnife views, then runs initViews,
 * initData and bindListeners in order. The class keeps no dialog reference, so it has no show or
 * hide helpers. The back key asks for a second press within two seconds, and only when
 * backPressEnabled is true.
 */
package com.torleza.cloudpicture.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import butterknife.ButterKnife;

import com.torleza.cloudpicture.customview.LoadingDialog;
import com.torleza.cloudpicture.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseActivity2 extends Activity {
    public Context context = this;
    /**
     * True for 2000 ms after a first back press; a second press in that window exits.
     */
    private Boolean exitArmed = false;
    private boolean backPressEnabled = false;

    /**
     * A first press shows the toast and arms exit. The timer clears the flag after 2000 ms, so
     * presses at 0 ms and 2500 ms count as two first presses.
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
            // This ends the whole process after finish, not just this screen.
            System.exit(0);
        }
    }

    /**
     * 初始化所有
     */
    protected void initAll() {
        // initViews runs first, then initData, then bindListeners, so listeners see views and data
        // already in place.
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
        // A throw anywhere in setup is printed and swallowed, leaving a partly set up activity on
        // screen.
        try {
            LoadingDialog.create(context);
            int layoutResId = getLayoutResId();
            // With a 0 id no content view is set, yet binding and initAll still run.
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

    protected abstract void initViews();

    /**
     * 添加控件的监听器
     */
    protected abstract void bindListeners();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only while the flag is on; every other key goes to the default
        // handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && backPressEnabled) {
            handleBackPress();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
