/*
 * Entry screen that offers a back button, a login choice and a register choice. Taps on the three
 * ids listed in onViewClicked either close this screen or start LoginActivity or RegisterActivity.
 * The BaseActivity hooks it overrides only supply the layout id.
 */
package com.torleza.cloudpicture.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.base.BaseActivity;

public class LoginOrRegisterActivity extends BaseActivity {
    @BindView(R.id.tv_welcome)
    TextView tvWelcome;
    @BindView(R.id.tv_yuntu)
    TextView tvYuntu;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login_register;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected void initData() {
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife looks the views up in the activity's content, so the bound fields and the
        // click routing exist only after this call.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back,R.id.tv_login, R.id.tv_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_login:
                startActivity(new Intent(context, LoginActivity.class));

                break;
            case R.id.tv_register:
                startActivity(new Intent(context, RegisterActivity.class));
                break;

        }
    }
}
