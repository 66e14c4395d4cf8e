/*
 * Shows a titled page from the activity_user_register_agreement layout that closes when its back
 * icon is tapped. initViews must run before initData, because initData uses the ivBack found
 * there.
 */
package com.torleza.cloudpicture.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.base.BaseActivity2;

public class UserRegisterAgreement1Activity extends BaseActivity2 {
    ImageView ivBack;
    TextView tvTitle;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_register_agreement;
    }

    @Override
    protected void initViews() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        // The title is set in code rather than taken from the layout.
        tvTitle.setText("用户协议");
    }

    @Override
    protected void initData() {
        ivBack.setOnClickListener (new View.OnClickListener() {
        @Instrumented
        @Override
        public void onClick(View view) {
            // Reports the click to the GrowingIO SDK. finish() then closes this screen and returns
            // to the previous one.
            VdsAgent.onClick(this, view);
            finish();
        }

    });
    }

    /**
     * Left empty because the only listener is attached in initData.
     */
    @Override
    protected void bindListeners() {

    }
}
