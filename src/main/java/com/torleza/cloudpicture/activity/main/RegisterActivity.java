/*
 * Drives a registration screen: the user loads an image captcha, has the typed captcha checked by
 * the server, and on a pass the app asks the server to send an SMS code; the user then submits
 * account, phone, SMS code and password. One TextWatcher recolours the register button whenever
 * any of the five inputs changes. The captcha seed is a timestamp made in refreshImgCode and
 * reused by the captcha check and the SMS request, so both use whichever captcha was requested
 * last. The canRequestCode flag is shared by the click handler, the network callbacks and the
 * countdown, and it blocks overlapping code requests.
 */
package com.torleza.cloudpicture.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.application.MyApplication;
import com.torleza.cloudpicture.base.BaseActivity;
import com.torleza.cloudpicture.bean.HttpRequestBean;
import com.torleza.cloudpicture.util.AppUtils;
import com.torleza.cloudpicture.util.BitmapUtils;
import com.torleza.cloudpicture.util.HttpUtil;
import com.torleza.cloudpicture.util.ToastUtil;

import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_phone_num)
    EditText etPhoneNum;
    @BindView(R.id.et_img_code)
    EditText etImgCode;
    @BindView(R.id.iv_img_code)
    ImageView ivImgCode;
    @BindView(R.id.et_sms_code)
    EditText etSmsCode;
    @BindView(R.id.btn_get_code)
    Button btnGetCode;
    @BindView(R.id.ctv)
    CheckedTextView ctv;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_agree)
    TextView tvAgree;
    @BindView(R.id.rl_user_agreement)
    RelativeLayout rlUserAgreement;
    @BindView(R.id.rl_register)
    RelativeLayout rlRegister;
    @BindView(R.id.tv_have)
    TextView tvHave;
    @BindView(R.id.rl_goto_login)
    RelativeLayout rlGotoLogin;
    @BindView(R.id.rl_login)
    RelativeLayout rlLogin;

    /**
     * A single watcher instance is shared by all five input fields, so any edit re-evaluates the
     * whole form.
     */
    private ButtonStateWatcher textWatcher;
    /**
     * Holds the most recently decoded captcha image and is replaced on each successful refresh.
     */
    private Bitmap captchaBitmap;
    /**
     * Seconds still to show on the code button; the countdown lowers it once per tick and sets it
     * back to 60 when it reaches zero, so every countdown starts from 60.
     */
    private int countdownSeconds = 60;
    /**
     * Gate for the code button: false from the start of a captcha check until its response, and
     * for the whole countdown after a successful send.
     */
    private boolean canRequestCode = true;
    // Seed sent with the image captcha requests to identify the current captcha
    private String captchaSeed = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_register;
    }

    /**
     * The button background is refreshed only from afterTextChanged, so it keeps its starting
     * background until the first edit.
     */
    @Override
    protected void initViews() {
        textWatcher = new ButtonStateWatcher();
        etAccount.addTextChangedListener(textWatcher);
        etPhoneNum.addTextChangedListener(textWatcher);
        etImgCode.addTextChangedListener(textWatcher);
        etSmsCode.addTextChangedListener(textWatcher);
        etPassword.addTextChangedListener(textWatcher);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and connects onViewClicked; the view fields are null until
        // this has run.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {}

    @Override
    protected void bindListeners() {
        // Loads the first captcha as the screen is set up, which also creates the seed that later
        // checks send.
        refreshImgCode();
    }

    @OnClick({R.id.btn_get_code, R.id.rl_register, R.id.rl_goto_login, R.id.iv_back,
            R.id.iv_img_code, R.id.rl_user_agreement, R.id.ctv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_img_code:
                refreshImgCode();
                break;
            case R.id.btn_get_code:
                // While the flag is down, taps on the code button are ignored without any message.
                if (canRequestCode) {
                    onGetCodeClicked();
                }
                break;
            case R.id.rl_user_agreement:
                startActivity(new Intent(context, UserRegisterAgreement1Activity.class));
                break;
            case R.id.ctv:
                // The background is chosen from the state before toggle flips it: a checked box
                // gets check and then becomes unchecked, and an unchecked box gets check2 and then
                // becomes checked.
                if (ctv.isChecked()) {
                    ctv.setBackground(context.getResources().getDrawable(R.mipmap.check));
                } else {
                    ctv.setBackground(context.getResources().getDrawable(R.mipmap.check2));
                }
                ctv.toggle();
                break;
            case R.id.rl_register:
                onRegisterClicked();
                break;
            case R.id.rl_goto_login:
                startActivity(new Intent(context, LoginActivity.class));
                break;
        }
    }

    /**
     * Each call makes a new seed, requests a captcha image for it without a dialog, and decodes
     * the returned stream into the image view; a non-200 status or a failed decode leaves the old
     * picture on screen.
     */
    private void refreshImgCode() {
        // The seed is replaced before the request is sent, so later checks use the new seed
        // whatever the download outcome is.
        captchaSeed = AppUtils.getCurrentTimeMillisString();
        HttpRequestBean requestBean = new HttpRequestBean();
        requestBean.setUrl("https://api.service.example/api/login/getverifyimg?phoneNo=" + captchaSeed);
        new HttpUtil((Activity) context, "nodialog").downloadStream(requestBean, new HttpUtil.StreamCallback() {
            @Override
            public void onStream(InputStream inputStream, int statusCode) {
                if (200 == statusCode) {
                    try {
                        // Decodes using the byte count the stream reports as available; a null
                        // result leaves the current image unchanged.
                        captchaBitmap = BitmapUtils.streamToBitmap(inputStream, inputStream.available());
                        if (captchaBitmap != null) {
                            ivImgCode.setImageBitmap(captchaBitmap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Checks the phone field first, then the captcha field, and shows a toast only for the first
     * one that is empty; the server check starts only when both are filled.
     */
    private void onGetCodeClicked() {
        if (!isFieldFilled(etPhoneNum)) {
            ToastUtil.showToast(context, "请输入手机号码");
        } else if (!isFieldFilled(etImgCode)) {
            ToastUtil.showToast(context, "请输入图形验证码");
        } else {
            validateImgCode();
        }
    }

    private void validateImgCode() {
        // Lowered before the request, so extra taps while the check is in flight are ignored.
        canRequestCode = false;
        HttpRequestBean requestBean = new HttpRequestBean();
        // The seed and the typed captcha travel as query parameters, pairing the answer with the
        // image that was shown.
        requestBean.setUrl("https://api.service.example/api/login/validateimgverify?phoneNo=" + captchaSeed + "&verifyCode=" + etImgCode.getText().toString());
        new HttpUtil((Activity) context, "nodialog").requestString(requestBean, new HttpUtil.StringCallback() {
            @Override
            public void onResult(String responseBody, int statusCode) {
                try {
                    // Raised again on every response, so a rejected code or server error allows a
                    // retry. A passed check keeps it lowered until the send's response, and
                    // startCountdown lowers it again after a successful send.
                    canRequestCode = true;
                    if (200 == statusCode && responseBody != null) {
                        JSONObject object = new JSONObject(responseBody);
                        // A code of "0" counts as a pass; any other code shows the server's msg
                        // text to the user.
                        if ("0".equals(object.optString("code"))) {
                            canRequestCode = false;
                            sendSmsCode();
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
     * Posts a form with the phone number, type "1", the typed captcha and its seed, then starts
     * the countdown when the response code is "0".
     */
    private void sendSmsCode() {
        HashMap<String, String> map = new HashMap<>();
        map.put("cellPhone", etPhoneNum.getText().toString());
        map.put("type", "1");
        map.put("imgCode", etImgCode.getText().toString());
        map.put("imgSeed", captchaSeed);
        HttpRequestBean requestBean = new HttpRequestBean();
        requestBean.setUrl("https://api.service.example/api/login/getphoneverificationcode");
        requestBean.setRequetboby(map);
        new HttpUtil((Activity) context, "nodialog").postForm(requestBean, new HttpUtil.StringCallback() {
            @Override
            public void onResult(String responseBody, int statusCode) {
                // Raised before parsing, so a failed send, a bad status or a JSON error still lets
                // the user ask again.
                canRequestCode = true;
                try {
                    if (200 == statusCode && responseBody != null) {
                        JSONObject object = new JSONObject(responseBody);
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
     * Checks account, phone, captcha, SMS code and password in that order, then a minimum password
     * length, and shows a toast only for the first failure. For example, a password of "12345"
     * (length 5) is refused, while "123456" passes. The captcha field must be filled here even
     * though the register request does not send it.
     */
    private void onRegisterClicked() {
        if (!isFieldFilled(etAccount)) {
            ToastUtil.showToast(context, "请输入用户名");
        } else if (!isFieldFilled(etPhoneNum)) {
            ToastUtil.showToast(context, "请输入手机号码");
        } else if (!isFieldFilled(etImgCode)) {
            ToastUtil.showToast(context, "请输入图形验证码");
        } else if (!isFieldFilled(etSmsCode)) {
            ToastUtil.showToast(context, "请输入短信验证码");
        } else if (!isFieldFilled(etPassword)) {
            ToastUtil.showToast(context, "请输入密码");
        } else if (etPassword.getText().toString().length() < 6) {
            ToastUtil.showToast(context, "密码长度不能少于6位");
        } else {
            submitRegister();
        }
    }

    /**
     * Registration goes ahead only when the agreement box is checked; the form sent has four
     * fields: account, phone, SMS code and password.
     */
    private void submitRegister() {
        if (ctv.isChecked()) {
            showLoading();
            HashMap<String, String> map = new HashMap<>();
            map.put("account", etAccount.getText().toString());
            map.put("phone", etPhoneNum.getText().toString());
            map.put("check_code", etSmsCode.getText().toString());
            map.put("password", etPassword.getText().toString());
            HttpRequestBean requestBean = new HttpRequestBean();
            requestBean.setUrl("https://api.service.example/api/account/register");
            requestBean.setRequetboby(map);
            new HttpUtil((Activity) context, "nodialog").postForm(requestBean, new HttpUtil.StringCallback() {
                @Override
                public void onResult(String responseBody, int statusCode) {
                    // The loading view is dismissed before any parsing, so it closes on every
                    // response, including bad status or JSON errors.
                    dismissLoading();
                    try {
                        if (200 == statusCode && responseBody != null) {
                            JSONObject object = new JSONObject(responseBody);
                            if ("0".equals(object.optString("code"))) {
                                ToastUtil.showToast(context, "注册成功");
                                // The entered account name is stored in the application cache
                                // under "accountName" before the login screen is opened.
                                MyApplication.cacheManager.putString("accountName", etAccount.getText().toString());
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
        } else {
            Toast.makeText(context, "请先勾选协议", Toast.LENGTH_SHORT).show();
        }
    }

    // Shows a per-second countdown on the button before another code may be requested
    private void startCountdown() {
        // Set again here so the button stays blocked for the whole countdown even after the send
        // callback raised the flag.
        canRequestCode = false;
        Handler handler = new Handler();
        // The first tick runs after 300 ms and each later tick one second apart. With
        // countdownSeconds at 60, the ticks show "60S" down to "1S", and the 61st tick finds 0 and
        // restores the button.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (countdownSeconds > 0) {
                    btnGetCode.setTextColor(getResources().getColor(R.color.red_normal));
                    btnGetCode.setText(countdownSeconds + "S");
                    countdownSeconds--;
                    handler.postDelayed(this, 1000);
                } else {
                    // The flag is raised only at the end of the countdown, so a new code can be
                    // requested about 60.3 seconds after the countdown starts.
                    canRequestCode = true;
                    countdownSeconds = 60;
                    btnGetCode.setTextColor(getResources().getColor(R.color.yellow));
                    btnGetCode.setText("获取验证码");
                }
            }
        }, 300);
    }

    /**
     * Only the background changes here; the register area stays clickable either way, and the real
     * checks run in onRegisterClicked.
     */
    private void updateRegisterButton() {
        if (isFieldFilled(etAccount) && isFieldFilled(etPhoneNum) && isFieldFilled(etImgCode)
                && isFieldFilled(etSmsCode) && isFieldFilled(etPassword)) {
            rlRegister.setBackgroundResource(R.drawable.btn_regis_commit);
        } else {
            rlRegister.setBackgroundResource(R.drawable.btn_regis_commit_p);
        }
    }

    /**
     * Whitespace counts as filled: " " is not empty to TextUtils and has length 1, so it passes.
     */
    private boolean isFieldFilled(EditText editText) {
        return !TextUtils.isEmpty(editText.getText().toString()) && editText.getText().toString().length() > 0;
    }

    /**
     * Only afterTextChanged acts; the other two callbacks do nothing.
     */
    class ButtonStateWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override
        public void afterTextChanged(Editable s) {
            updateRegisterButton();
        }
    }
}
