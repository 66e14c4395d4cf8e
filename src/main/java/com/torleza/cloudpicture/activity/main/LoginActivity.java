/*
 * Signs a user in with account and password, adding an image captcha after repeated failures and
 * handling several server outcomes. attemptLogin checks the inputs and the agreement box, then
 * calls login either directly or through showCaptchaDialog, validateImageCode and then login. On
 * success, login caches encrypted credentials, the account, token and id, and a login flag, resets
 * the failure counter, reports the user to analytics once a VIP check answers, broadcasts, and
 * opens the home page. Server codes 1021, 1026 and 1022 open the bind-device, device-limit or
 * no-permission dialogs. The failure count is kept in cacheManager under "Login_Error_Num", so it
 * survives restarts.
 */
package com.torleza.cloudpicture.activity.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.application.MyApplication;
import com.torleza.cloudpicture.base.BaseActivity;
import com.torleza.cloudpicture.bean.HttpRequestBean;
import com.torleza.cloudpicture.customview.CaptchaDialog;
import com.torleza.cloudpicture.customview.MessageDialog;
import com.torleza.cloudpicture.util.AppUtils;
import com.torleza.cloudpicture.util.BroadcastUtils;
import com.torleza.cloudpicture.util.DesUtils;
import com.torleza.cloudpicture.util.HttpUtil;
import com.torleza.cloudpicture.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_register)
    RelativeLayout rlRegister;
    @BindView(R.id.tv_account_name)
    TextView tvAccountName;
    @BindView(R.id.et_phone_num)
    EditText etPhoneNum;
    @BindView(R.id.tv_have)
    TextView tvHave;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.rl_goto_register)
    RelativeLayout rlGotoRegister;
    @BindView(R.id.iv_password_view)
    ImageView ivPasswordView;
    @BindView(R.id.tv_welcome)
    TextView tvWelcome;
    @BindView(R.id.tv_forget)
    TextView tvForget;
    @BindView(R.id.rl_user_agreement)
    RelativeLayout rlUserAgreement;
    @BindView(R.id.ctv)
    CheckedTextView ctv;
    @BindView(R.id.tv_agree)
    TextView tvAgree;
    @BindView(R.id.rl_commit)
    RelativeLayout rlCommit;
    /**
     * A single watcher is shared by both input fields, so typing in either one refreshes the
     * commit button's background.
     */
    private ButtonStateWatcher textWatcher;
    /**
     * Image code typed into the captcha dialog; validateImageCode sends it alongside captchaToken.
     */
    private String verifyCode = "";

    /**
     * Loaded from the cache in initViews. It is raised by each counted login failure and reset to
     * 0 by a successful login or device binding.
     */
    private int errorCount = 0;
    /**
     * Set to a fresh current-time string before each captcha dialog, then replaced by the token
     * the dialog returns; validateImageCode sends it as the phoneNo query value.
     */
    private String captchaToken = "";

    /**
     * Shows the server-supplied device total, inserted verbatim into the message. The
     * single-button dialog can't be closed by touching outside it, only by confirming.
     */
    private void showDeviceLimitDialog(String count) {
        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        String message = "您的账号可绑定设备总数为" + count + "台，目前绑定设备数已达上限";
        builder.setMessage(message);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                VdsAgent.onClick(this, dialogInterface, i);
                dialogInterface.dismiss();
            }
        });
        Dialog dialog = builder.createSingleButtonDialog();
        AppUtils.applyDialogWidth((Activity) context, dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * Fixed-text single-button dialog with the same setup as the device-limit dialog; confirming
     * only dismisses it.
     */
    private void showNoDevicePermissionDialog() {
        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        String message = "您当前账号无绑定设备权限，请联系客服4000-000-000进行开通";
        builder.setMessage(message);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                VdsAgent.onClick(this, dialogInterface, i);
                dialogInterface.dismiss();
            }
        });
        Dialog dialog = builder.createSingleButtonDialog();
        AppUtils.applyDialogWidth((Activity) context, dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding fills the @BindView fields and hooks up onViewClicked; before this they are
        // null.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        textWatcher = new ButtonStateWatcher();
        etPhoneNum.addTextChangedListener(textWatcher);
        etPassword.addTextChangedListener(textWatcher);
        // Restores the failure count saved by earlier sessions; it defaults to 0 when nothing is
        // stored.
        errorCount = MyApplication.cacheManager.getInt("Login_Error_Num", 0);
    }

    @Override
    protected void bindListeners() {
        // Prefills the account stored by the last successful login or device binding.
        if (MyApplication.cacheManager.getString("accountName") != null) {
            etPhoneNum.setText(MyApplication.cacheManager.getString("accountName"));
        }
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.iv_back, R.id.rl_goto_register, R.id.tv_forget,
            R.id.rl_user_agreement, R.id.rl_commit, R.id.ctv, R.id.iv_password_view})
    public void onViewClicked(View view) {
        // One handler serves every view listed in @OnClick; any other id falls through to default
        // and does nothing.
        switch (view.getId()) {
            case R.id.rl_commit:
                attemptLogin();
                break;
            case R.id.rl_goto_register:
                startActivity(new Intent(context, RegisterActivity.class));
                break;
            case R.id.iv_password_view:
                // Switches between masked and plain text, depending on which transformation is
                // currently set.
                if (etPassword.getTransformationMethod() instanceof PasswordTransformationMethod) {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.tv_forget:
                startActivity(new Intent(context, ForgetPasswordActivity.class));
                break;
            case R.id.rl_user_agreement:
                startActivity(new Intent(context, UserRegisterAgreement1Activity.class));
                break;
            case R.id.ctv:
                // The drawable is picked from the state before toggle(), so each image goes with
                // the state toggle() is about to set.
                if (ctv.isChecked()) {
                    ctv.setBackground(context.getResources().getDrawable(R.mipmap.check));
                } else {
                    ctv.setBackground(context.getResources().getDrawable(R.mipmap.check2));
                }
                ctv.toggle();
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Checks the captcha code with the server. On code "0" it closes the dialog and sends the
     * login; on any other code it toasts the server message and leaves the dialog open for another
     * try. Exceptions are only printed.
     */
    private void validateImageCode(Dialog dialog) {
        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setUrl("https://api.example/api/login/validateimgverify?phoneNo=" + captchaToken + "&verifyCode=" + verifyCode);
        new HttpUtil((Activity) context, "nodialog").requestString(httpRequestBean, new HttpUtil.StringCallback() {
            @Override
            public void onResult(String result, int code) {
                try {
                    if (200 == code && result != null) {
                        JSONObject object = new JSONObject(result);
                        if ("0".equals(object.optString("code"))) {
                            dialog.dismiss();
                            login();
                        } else {
                            ToastUtil.showToast(context, object.optString("msg"));
                        }
                    } else {
                        ToastUtil.showToast(context, getString(R.string.nonet));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void attemptLogin() {
        String mobile = etPhoneNum.getText().toString();
        String password = etPassword.getText().toString();
        // The checks run in order: empty account, then empty password, then the unchecked
        // agreement. Only the first one that fails is reported, and no request is sent.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToast(context, "请输入用户名");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(context, "请输入密码");
        } else if (!ctv.isChecked()) {
            Toast.makeText(context, "请先勾选协议", Toast.LENGTH_SHORT).show();
        } else {
            // After three failed attempts the image captcha has to be passed first
            if (errorCount >= 3) {
                // A new token is generated on every captcha attempt, so each dialog starts from a
                // fresh value.
                captchaToken = AppUtils.getCurrentTimeMillisString();
                showCaptchaDialog();
            } else {
                login();
            }
        }
    }

    /**
     * Only changes the look of the button; clicks still reach attemptLogin, which does its own
     * checks.
     */
    private void updateLoginButton() {
        if (isInputFilled(etPhoneNum) && isInputFilled(etPassword)) {
            rlCommit.setBackgroundResource(R.drawable.btn_regis_commit);
        } else {
            rlCommit.setBackgroundResource(R.drawable.btn_regis_commit_p);
        }
    }

    private boolean isInputFilled(EditText editText) {
        return !TextUtils.isEmpty(editText.getText().toString()) &&
                editText.getText().toString().length() > 0;
    }

    /**
     * A verified result stores the code and token, then asks the server to confirm them; an
     * unverified result just closes the dialog, leaving the login unsent.
     */
    private void showCaptchaDialog() {
        new CaptchaDialog(context, captchaToken, new CaptchaDialog.CaptchaCallback() {
            @Override
            public void onCaptchaResult(Dialog dialog, boolean isVerified, String imgCode, String token) {
                if (isVerified) {
                    verifyCode = imgCode;
                    captchaToken = token;
                    validateImageCode(dialog);
                } else {
                    dialog.dismiss();
                }
            }
        }).show();
    }

    private void login() {
        HashMap<String, String> params = new HashMap<>();
        params.put("account", etPhoneNum.getText().toString());
        params.put("password", etPassword.getText().toString());
        // The device id goes with the credentials; the device-related replies (1021, 1026, 1022)
        // are handled below.
        params.put("deviceNumber", AppUtils.getDeviceId());
        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setUrl("https://api.example/api/login/user");
        httpRequestBean.setRequetboby(params);
        new HttpUtil((Activity) context).postForm(httpRequestBean, new HttpUtil.StringCallback() {
            @Override
            public void onResult(String result, int code) {
                try {
                    if (200 == code && result != null) {
                        JSONObject object = new JSONObject(result);
                        if ("0".equals(object.optString("code"))) {
                            BroadcastUtils.sendBroadcast(context,"refresh_collect");
                            errorCount = 0;
                            // Both credentials are DES-encrypted with the app key before caching;
                            // the plain text is never put in the cache.
                            String desUsername = DesUtils.encrypt(etPhoneNum.getText().toString(),
                                    DesUtils.getAppKey());
                            String desPassword = DesUtils.encrypt(etPassword.getText().toString(),
                                    DesUtils.getAppKey());
                            MyApplication.cacheManager.putString("desAccount", desUsername);
                            MyApplication.cacheManager.putString("desPassword", desPassword);
                            MyApplication.cacheManager.putInt("Login_Error_Num", errorCount);
                            ToastUtil.showToast(context, "登录成功");
                            // The account, token and id come from the "data" object. If "data" is
                            // missing, getJSONObject throws, and the catch below only prints it,
                            // so the steps after that point never run.
                            MyApplication.cacheManager.putString("accountName", object.getJSONObject("data").optString("account"));
                            MyApplication.cacheManager.putString("Token", object.getJSONObject("data").optString("token"));
                            MyApplication.cacheManager.putString("iFolderId", object.getJSONObject("data").optString("id"));
                            MyApplication.cacheManager.putString("isLogin", "1");
                            // Held in a local variable so the analytics callback can use it after
                            // the outer reply handler has returned.
                            String folderId = object.getJSONObject("data").optString("id");
                            // Navigation waits for the VIP check callback. Both branches set the
                            // same user id and loginUserId; only the UserIdentity label differs.
                            AppUtils.checkVipStatusSilently((Activity) context, new AppUtils.VipStatusCallback() {
                                @Override
                                public void onVipStatus(boolean isVip) {
                                    if (isVip) {
                                        Log.e("123", "登录成功发送会员用户");
                                        GrowingIO.getInstance().setUserId(folderId);
                                        GrowingIO instance = GrowingIO.getInstance();
                                        instance.setPeopleVariable("loginUserId", folderId);
                                        instance.setPeopleVariable("UserIdentity", "会员用户");
                                    }else {
                                        Log.e("123", "登录成功发送普通用户");
                                        GrowingIO.getInstance().setUserId(folderId);
                                        GrowingIO instance = GrowingIO.getInstance();
                                        instance.setPeopleVariable("loginUserId", folderId);
                                        instance.setPeopleVariable("UserIdentity", "普通用户");
                                    }

                                    // Broadcasts the login, then opens the home page and finishes
                                    // this screen, so Back doesn't return to the login form.
                                    BroadcastUtils.sendBroadcast(context, "Login_success");
                                    BroadcastUtils.sendBroadcast(context, "refresh_account_info");
                                    startActivity(new Intent(context, HomePageActivity.class));
                                    finish();
                                }
                            });


                        } else if ("1021".equals(object.optString("code"))) {
                            // The server's userId and remaining device count go to the binding
                            // dialog. A missing data object throws here and ends up in the catch.
                            String userId = object.optJSONObject("data").optString("userId");
                            String number = object.optJSONObject("data").optString("number");
                            showBindDeviceDialog(userId, number);
                        }else if ("1026".equals(object.optString("code"))) {
                            String total = object.optJSONObject("data").optString("total");
                            showDeviceLimitDialog(total);
                        }else if ("1022".equals(object.optString("code"))) {
                            showNoDevicePermissionDialog();
                        }
                        else {
                            // Only unrecognised codes count toward the captcha threshold; codes 0,
                            // 1021, 1026 and 1022 leave the counter unchanged.
                            increaseErrorCount();
                            ToastUtil.showToast(context, object.optString("msg"));
                        }
                    } else {
                        // A non-200 status or an empty result also counts as a failure, alongside
                        // the no-network toast.
                        increaseErrorCount();
                        ToastUtil.showToast(context, getString(R.string.nonet));
                    }
                } catch (Exception e) {
                    // Exceptions are only printed: no toast and no change to the counter.
                    e.printStackTrace();
                }
            }
        });
    }

    private void increaseErrorCount() {
        // Saved after every increment so the threshold survives a restart. For example, with 2
        // stored, one more failure saves 3, and the next attempt after a restart opens the
        // captcha.
        errorCount++;
        MyApplication.cacheManager.putInt("Login_Error_Num", errorCount);
    }

    /**
     * Confirming posts the userId, device id and device model. On success it caches the same
     * account, token, id and login flag as login (but not the encrypted credentials) and resets
     * the counter, then waits 1000 ms before the VIP check and navigation. Cancelling only
     * dismisses the dialog.
     */
    private void showBindDeviceDialog(String userId, String number) {
        MessageDialog.Builder builder = new MessageDialog.Builder(this.context);
        builder.setTitle("设备绑定");
        builder.setMessage("为确保您的账号安全，需完成设备绑定\n（您当前账号剩余可绑定设备数还剩" + number + "台哦）");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                VdsAgent.onClick(this, dialogInterface, i);
                HashMap<String, String> params = new HashMap<>();
                params.put("userId", userId);
                params.put("deviceNumber", AppUtils.getDeviceId());
                params.put("equipmentType", MyApplication.deviceInfo.getModel());
                HttpRequestBean httpRequestBean = new HttpRequestBean();
                httpRequestBean.setUrl("https://api.example/api/login/binddevices");
                httpRequestBean.setRequetboby(params);
                new HttpUtil((Activity) context).postForm(httpRequestBean, new HttpUtil.StringCallback() {
                    @Override
                    public void onResult(String result, int code) {
                        try {
                            // The dialog is closed as soon as any reply arrives, whatever the
                            // outcome.
                            dialogInterface.dismiss();
                            if (200 == code && result != null) {
                                JSONObject object = new JSONObject(result);
                                if ("0".equals(object.optString("code"))) {
                                    ToastUtil.showToastCenter(context, "设备绑定成功");
                                    errorCount = 0;
                                    MyApplication.cacheManager.putInt("Login_Error_Num", errorCount);
                                    MyApplication.cacheManager.putString("accountName", object.getJSONObject("data").optString("account"));
                                    MyApplication.cacheManager.putString("Token", object.getJSONObject("data").optString("token"));
                                    MyApplication.cacheManager.putString("iFolderId", object.getJSONObject("data").optString("id"));
                                    MyApplication.cacheManager.putString("isLogin", "1");
                                    // The VIP check and navigation are scheduled 1000 ms after the
                                    // binding reply rather than run at once.
                                    AppUtils.runDelayed(LoginActivity.this.context, new AppUtils.DelayedTask() {
                                        @Override
                                        public void run() {
                                            AppUtils.checkVipStatusSilently((Activity) context, new AppUtils.VipStatusCallback() {
                                                @Override
                                                public void onVipStatus(boolean isVip) {
                                                    if (isVip) {
                                                        // Analytics uses the userId from the 1021 reply,
                                                        // whereas the direct login path uses the id from its
                                                        // data object.
                                                        GrowingIO.getInstance().setUserId(userId);
                                                        GrowingIO instance = GrowingIO.getInstance();
                                                        instance.setPeopleVariable("loginUserId", userId);
                                                        instance.setPeopleVariable("UserIdentity", "会员用户");
                                                    } else {
                                                        GrowingIO.getInstance().setUserId(userId);
                                                        GrowingIO instance = GrowingIO.getInstance();
                                                        instance.setPeopleVariable("loginUserId", userId);
                                                        instance.setPeopleVariable("UserIdentity", "普通用户");
                                                    }
                                                    BroadcastUtils.sendBroadcast(context, "Login_success");
                                                    BroadcastUtils.sendBroadcast(context, "refresh_account_info");
                                                    startActivity(new Intent(context, HomePageActivity.class));
                                                    finish();
                                                }
                                            });
                                        }
                                    },1000);
                                } else {
                                    ToastUtil.showToast(context, object.optString("msg"));
                                }
                            } else {
                                ToastUtil.showToast(context, getString(R.string.nonet));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                VdsAgent.onClick(this, dialogInterface, i);
                dialogInterface.dismiss();
            }
        });
        Dialog dialog = builder.create();
        AppUtils.applyDialogWidth((Activity) this.context, dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Only afterTextChanged does anything, so the button updates once per completed edit to either
     * field.
     */
    class ButtonStateWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            updateLoginButton();
        }
    }
}
