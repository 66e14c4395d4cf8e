/*
 * Drives a password-reset screen where the user enters an account, phone number, SMS code and new
 * password, and the save area turns yellow only while all four fields are non-empty. Getting an
 * SMS code runs as a chain of asynchronous steps: a captcha dialog, a server check of the image
 * code, the SMS request, and then a 60-second countdown on the button. The canRequestCode and
 * canSubmit flags are shared across these callbacks so that a second code request or reset
 * submission cannot start while one is pending. A successful reset shows a toast and opens
 * LoginActivity.
 */
package com.torleza.cloudpicture.activity.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.base.BaseActivity;
import com.torleza.cloudpicture.bean.HttpRequestBean;
import com.torleza.cloudpicture.customview.CaptchaDialog;
import com.torleza.cloudpicture.util.AppUtils;
import com.torleza.cloudpicture.util.HttpUtil;
import com.torleza.cloudpicture.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_phone_num)
    EditText etPhoneNum;
    @BindView(R.id.et_sms_code)
    EditText etSmsCode;
    @BindView(R.id.btn_get_code)
    Button btnGetCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.rl_save)
    RelativeLayout rlSave;

    /**
     * A single watcher is shared by all four input fields, so an edit in any of them re-evaluates
     * the save background.
     */
    private ValidationWatcher validationWatcher;
    /**
     * Seconds left in the resend countdown; it drops by one per tick and goes back to 60 once it
     * reaches zero.
     */
    private int countdownSeconds = 60;
    /**
     * Gate for btn_get_code. It is cleared while the captcha dialog is open, while the SMS request
     * is pending and for the whole countdown.
     */
    private boolean canRequestCode = true;
    /**
     * Cleared just before the reset request and set again in its response callback, so taps on
     * save while waiting are ignored.
     */
    private boolean canSubmit = true;
    private String imgCode;
    /**
     * Replaced with the current time in millis on every code request, then overwritten with the
     * value the captcha dialog reports on success.
     */
    private String imgSeed = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initViews() {
        tvTitle.setText("忘记密码");

        validationWatcher = new ValidationWatcher();
        etAccount.addTextChangedListener(validationWatcher);
        etPhoneNum.addTextChangedListener(validationWatcher);
        etSmsCode.addTextChangedListener(validationWatcher);
        etPassword.addTextChangedListener(validationWatcher);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back, R.id.btn_get_code, R.id.rl_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_get_code:
                if (canRequestCode) {
                    // Only the phone number is required at this step; the other fields are checked
                    // only on save.
                    if (TextUtils.isEmpty(etPhoneNum.getText().toString())) {
                        ToastUtil.showToast(context, "请输入手机号码");
                        return;
                    }
                    imgSeed = AppUtils.getCurrentTimeMillisString();
                    // Cleared before the dialog opens so a second tap cannot open another dialog;
                    // the dialog callback sets it back.
                    canRequestCode = false;
                    showImageCodeDialog();
                }
                break;
            case R.id.rl_save:
                if (canSubmit) {
                    submitReset();
                }
                break;
        }
    }

    /**
     * 表单验证
     */
    private void submitReset() {
        // Checks run in field order, and only the toast for the first empty field is shown. The
        // length rule applies only after all four are filled, e.g. a five-character password such
        // as abc12 gets the minimum-length toast and no request is sent.
        if (!isFieldFilled(etAccount)) {
            ToastUtil.showToast(context, "请输入账户/用户名");
            return;
        }
        if (!isFieldFilled(etPhoneNum)) {
            ToastUtil.showToast(context, "请输入手机号码");
            return;
        }
        if (!isFieldFilled(etSmsCode)) {
            ToastUtil.showToast(context, "请输入短信验证码");
            return;
        }
        if (!isFieldFilled(etPassword)) {
            ToastUtil.showToast(context, "请输入密码");
            return;
        }
        if (etPassword.getText().toString().length() < 6) {
            ToastUtil.showToast(context, "密码长度不能少于6位");
            return;
        }
        canSubmit = false;
        resetPassword();
    }

    /**
     * 根据输入框是否有内容，设置保存按钮的背景
     */
    private void refreshSaveButton() {
        // This changes the look only; clicks on save still reach onViewClicked, which is why
        // submitReset repeats the same checks.
        if (isFieldFilled(etAccount) && isFieldFilled(etPhoneNum) && isFieldFilled(etSmsCode) && isFieldFilled(etPassword)) {
            rlSave.setBackgroundResource(R.drawable.shape_solid_yellow_4_corner_bg);
        } else {
            rlSave.setBackgroundResource(R.drawable.shape_solid_gray_4_corner_bg);
        }
    }

    /**
     * 判断输入框中是否有内容
     */
    private boolean isFieldFilled(EditText editText) {
        // Any non-empty text counts as filled, including text made only of spaces.
        return !TextUtils.isEmpty(editText.getText().toString()) && editText.getText().toString().length() > 0;
    }

    /**
     * 输入框校验
     */
    class ValidationWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        /**
         * Runs after each edit to any of the four fields.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            refreshSaveButton();
        }
    }

    /**
     * 显示图形验证码弹窗
     */
    private void showImageCodeDialog() {
        // The dialog is passed back so it is dismissed here: right away on failure, but on success
        // only after the server accepts the image code, so a rejected code leaves it open.
        CaptchaDialog captchaDialog = new CaptchaDialog(context, imgSeed, new CaptchaDialog.CaptchaCallback() {
            @Override
            public void onCaptchaResult(Dialog dialog, boolean isSuccess, String imgCode, String imgSeed) {
                // Re-enabled on both outcomes. A passed check disables it until the SMS response,
                // and startCountdown disables it again once an SMS code has been sent.
                canRequestCode = true;
                // The values the dialog reports are stored before validateImgCode, which reads
                // them from the fields.
                if (isSuccess) {
                    ForgetPasswordActivity.this.imgCode = imgCode;
                    ForgetPasswordActivity.this.imgSeed = imgSeed;
                    validateImgCode(dialog);
                } else {
                    dialog.dismiss();
                }
            }
        });
        captchaDialog.show();
    }

    /**
     * 验证图形验证码
     */
    private void validateImgCode(Dialog dialog) {
        HttpRequestBean httpRequestBean = new HttpRequestBean();
        // Both query values are percent-encoded with Uri.encode.
        httpRequestBean.setUrl("https://service.example/api/login/validateimgverify?phoneNo=" + Uri.encode(imgSeed) + "&verifyCode=" + Uri.encode(imgCode));
        new HttpUtil((Activity) context, "nodialog").requestString(httpRequestBean, new HttpUtil.StringCallback() {
            @Override
            public void onResult(String value, int resultCode) {
                try {
                    // Success means HTTP 200 and a JSON code of "0". Any other code shows the
                    // server's msg, any other status shows the generic network error, and a parse
                    // error is only printed.
                    if (200 == resultCode && value != null) {
                        JSONObject object = new JSONObject(value);
                        if ("0".equals(object.optString("code"))) {
                            dialog.dismiss();
                            // The captcha callback has just set the flag back to true, so it is
                            // cleared again to block code requests until the SMS response arrives.
                            canRequestCode = false;
                            requestSmsCode();
                        } else {
                            ToastUtil.showToast(context, object.optString("msg"));
                        }
                    } else {
                        ToastUtil.showToast(context, getString(R.string.no_net_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    private void requestSmsCode() {
        HashMap<String, String> requestBody = new HashMap<>();

        requestBody.put("cellPhone", etPhoneNum.getText().toString());
        requestBody.put("type", "2");
        // The captcha values stored by the dialog callback are sent along with the phone number.
        requestBody.put("imgCode", imgCode);
        requestBody.put("imgSeed", imgSeed);

        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setUrl("https://service.example/api/login/getphoneverificationcode");
        httpRequestBean.setRequetboby(requestBody);
        new HttpUtil((Activity) context, "nodialog").postForm(httpRequestBean, new HttpUtil.StringCallback() {
            @Override
            public void onResult(String value, int resultCode) {
                // Set before parsing so that every outcome, including a parse error, re-enables
                // the button; on success startCountdown clears it again right away.
                canRequestCode = true;
                try {
                    if (200 == resultCode && value != null) {
                        JSONObject object = new JSONObject(value);
                        if ("0".equals(object.optString("code"))) {
                            startCountdown();
                        } else {
                            ToastUtil.showToast(context, object.optString("msg"));
                        }
                    } else {
                        ToastUtil.showToast(context, getString(R.string.no_net_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 开始重置密码
     */
    private void resetPassword() {
        HashMap<String, String> requestBody = new HashMap<>();

        requestBody.put("account", etAccount.getText().toString());
        requestBody.put("phone", etPhoneNum.getText().toString());
        requestBody.put("verify", etSmsCode.getText().toString());
        requestBody.put("newPassWord", etPassword.getText().toString());

        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setUrl("https://service.example/api/login/smsmodifypassword");
        httpRequestBean.setRequetboby(requestBody);
        new HttpUtil((Activity) context).postForm(httpRequestBean, new HttpUtil.StringCallback() {
            @Override
            public void onResult(String value, int resultCode) {
                try {
                    // Reset first, inside the try, so save works again whatever the response is.
                    canSubmit = true;
                    if (200 == resultCode && value != null) {
                        JSONObject object = new JSONObject(value);
                        if ("0".equals(object.optString("code"))) {
                            ToastUtil.showToast(context, "重置密码成功");
                            startActivity(new Intent(context, LoginActivity.class));
                        } else {
                            ToastUtil.showToast(context, object.optString("msg"));
                        }
                    } else {
                        ToastUtil.showToast(context, getString(R.string.no_net_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 验证码读秒
     */
    private void startCountdown() {
        // New code requests stay blocked until the countdown ends.
        canRequestCode = false;
        // The Handler uses the looper of the thread that calls startCountdown.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Trace: the first tick, 300 ms after the start, shows 60S, then 59S through 1S at
                // one-second steps; the next tick finds zero, restores the label and color,
                // re-enables requests and resets the counter to 60.
                if (countdownSeconds > 0) {
                    btnGetCode.setTextColor(getResources().getColor(R.color.gray_bbb));
                    btnGetCode.setText(countdownSeconds + "S");
                    countdownSeconds--;
                    // The same runnable is posted again, so one chain of ticks runs until the
                    // count reaches zero.
                    handler.postDelayed(this, 1000);
                } else {
                    canRequestCode = true;
                    countdownSeconds = 60;
                    btnGetCode.setTextColor(getResources().getColor(R.color.yellow));
                    btnGetCode.setText("获取验证码");
                }
            }
        }, 300);
    }
}
