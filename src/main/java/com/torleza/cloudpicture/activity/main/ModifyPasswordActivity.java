/*
 * Screen for changing the account password. A shared text watcher restyles the save button as the
 * three inputs fill, and a tap on save runs local checks before posting the form. The flow runs
 * from attemptChangePassword to changePassword, whose success callback caches the new password and
 * calls logout. logout requests a fresh token, clears the cached login fields, broadcasts a return
 * to the home page and opens LoginActivity. Each network result is accepted only with status 200,
 * a non-null body and a JSON code of "0"; otherwise the server's msg or a connection-failure
 * string is toasted.
 */
package com.torleza.cloudpicture.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.collection.GrowingIO;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.application.MyApplication;
import com.torleza.cloudpicture.base.BaseActivity;
import com.torleza.cloudpicture.bean.HttpRequestBean;
import com.torleza.cloudpicture.util.BroadcastUtils;
import com.torleza.cloudpicture.util.HttpUtil;
import com.torleza.cloudpicture.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class ModifyPasswordActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_old)
    TextView tvOld;
    @BindView(R.id.et_old)
    EditText etOld;
    @BindView(R.id.tv_new)
    TextView tvNew;
    @BindView(R.id.et_new)
    EditText etNew;
    @BindView(R.id.tv_new_again)
    TextView tvNewAgain;
    @BindView(R.id.et_new_again)
    EditText etNewAgain;
    @BindView(R.id.rl_save)
    RelativeLayout rlSave;
    /**
     * One instance watches all three inputs, because each change re-checks every field regardless
     * of which one changed.
     */
    private PasswordTextWatcher passwordWatcher;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_password_modify;
    }

    @Override
    protected void initViews() {
        tvTitle.setText("修改密码");
        passwordWatcher = new PasswordTextWatcher();
        etOld.addTextChangedListener(passwordWatcher);
        etNew.addTextChangedListener(passwordWatcher);
        etNewAgain.addTextChangedListener(passwordWatcher);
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
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back, R.id.rl_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_save:
                attemptChangePassword();
                break;
        }
    }
    /**
     * Only afterTextChanged does any work. The text is already updated by then, so
     * updateSaveButtonState reads the final contents.
     */
    class PasswordTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSaveButtonState();
        }
    }

    /**
     * The background only signals readiness; save taps are not blocked, so attemptChangePassword
     * repeats the checks. For example, with the old and new fields filled and the repeat field
     * empty, the button keeps the shape_login_button_in background.
     */
    private void updateSaveButtonState() {
        if (isFieldFilled(etOld) && isFieldFilled(etNew) && isFieldFilled(etNewAgain)) {
            rlSave.setBackgroundResource(R.drawable.shape_login_button);
        } else {
            rlSave.setBackgroundResource(R.drawable.shape_login_button_in);
        }
    }

    /**
     * Returns true for any non-empty text, including text made only of spaces, because nothing is
     * trimmed; for example " " counts as filled.
     */
    private boolean isFieldFilled(EditText editText) {
        return !TextUtils.isEmpty(editText.getText().toString()) && editText.getText().toString().length() > 0;
    }
    /**
     * Called only after a successful change. On code "0" it blanks the cached account, password,
     * token, folder and login-state entries, then starts the login screen and finishes this one.
     */
    private void logout() {
        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setUrl("https://images.example/api/apptoken/get");
        HttpUtil httpUtil = new HttpUtil((Activity) context, "nodialog");
        httpUtil.requestString(httpRequestBean, new HttpUtil.StringCallback() {
            @Override
            public void onResult(String returnObj, int retCode) {
                try {
                    if (200 == retCode && null != returnObj) {
                        JSONObject jsonObject = new JSONObject(returnObj);
                        if ("0".equals(jsonObject.optString("code"))) {
                            // Clears the GrowingIO user id so that later analytics events are not
                            // tied to this account.
                            GrowingIO.getInstance().clearUserId();
                            MyApplication.cacheManager.putString("desAccount", "");
                            MyApplication.cacheManager.putString("desPassword", "");
                            MyApplication.cacheManager.putString("Token", "");
                            MyApplication.cacheManager.putString("accountName", "");
                            MyApplication.cacheManager.putString("iFolderId", "");
                            MyApplication.cacheManager.putString("isLogin", "");
                            // Written after the blanking above, so Token ends up holding this
                            // response's data field rather than an empty string.
                            MyApplication.cacheManager.putString("Token", jsonObject.optString("data"));
                            // Sends the "Goto_HomePage" broadcast before the login screen is
                            // started and this screen finishes.
                            BroadcastUtils.sendBroadcast(context, "Goto_HomePage");
                            startActivity(new Intent(ModifyPasswordActivity.this,LoginActivity.class));
                            finish();
                        } else {
                            ToastUtil.showToast(context, jsonObject.optString("msg"));
                        }
                    } else {
                        ToastUtil.showToast(context, getString(R.string.connect_server_failed));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Posts the three inputs, exactly as typed, as the form fields oldPassWord, newPassWord and
     * reNewPassword.
     */
    private void changePassword() {
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("oldPassWord",etOld.getText().toString());
        requestParams.put("newPassWord",etNew.getText().toString());
        requestParams.put("reNewPassword",etNewAgain.getText().toString());
        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setUrl("https://images.example/api/login/modifypassword");
        httpRequestBean.setRequetboby(requestParams);
        HttpUtil httpUtil = new HttpUtil((Activity) context);
        httpUtil.postForm(httpRequestBean, new HttpUtil.StringCallback() {
            @Override
            public void onResult(String returnObj, int retCode) {
                try {
                    if (200 == retCode && null != returnObj) {
                        JSONObject jsonObject = new JSONObject(returnObj);
                        if ("0".equals(jsonObject.optString("code"))) {
                            ToastUtil.showToast(context,"密码修改成功");
                            // The new password is cached under "password" before logout runs;
                            // logout blanks other keys but not this one.
                            MyApplication.cacheManager.putString("password", etNew.getText().toString());
                            logout();
                        } else {
                            ToastUtil.showToast(context, jsonObject.optString("msg"));
                        }
                    } else {
                        ToastUtil.showToast(context, getString(R.string.connect_server_failed));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The checks run in order and stop at the first failure, so each tap shows only one toast. For
     * example, new "abc12" and repeat "abc12" pass the filled checks but fail the six-character
     * minimum. "abcdef" and "abcdeg" pass the length check and fail the match check.
     */
    private void attemptChangePassword() {
        if (!isFieldFilled(etOld)) {
            ToastUtil.showToast(context, "请输入原密码");
            return; // 留在当前页面等待用户输入
        }

        if (!isFieldFilled(etNew)) {
            ToastUtil.showToast(context, "请输入新密码");
            return; // 留在当前页面等待用户输入
        }
        if (!isFieldFilled(etNewAgain)) {
            ToastUtil.showToast(context, "请再次输入新密码");
            return; // 留在当前页面等待用户输入
        }
        // Length counts Java chars, that is UTF-16 units. The old password has no length rule
        // here.
        if (etNew.getText().toString().length() < 6 || etNewAgain.getText().toString().length() < 6) {
            ToastUtil.showToast(context, "密码长度不能少于6位");
            return; // 留在当前页面等待用户输入
        }
        if (!etNew.getText().toString().equals(etNewAgain.getText().toString())){
            ToastUtil.showToast(context, "新密码两次输入不相同");
            return; // 留在当前页面等待用户输入
        }
        changePassword();
    }
}
