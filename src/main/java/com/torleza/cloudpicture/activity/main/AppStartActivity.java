/*
 * Launch screen that gates startup on a stored agreement flag. When "isagreement" is "1", it
 * initialises device info and measures the screen to pick a background. It then either auto-logs
 * in with stored encrypted credentials or fetches a token, checks the app version and loads
 * classify data. Without the flag it shows the agreement dialog, whose confirm path runs similar
 * steps. The version check decides how the screen is left: a forced update shows a dialog that
 * finishes the activity, and every other outcome opens the home page after a one-second delay.
 */
package com.torleza.cloudpicture.activity.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.application.MyApplication;
import com.torleza.cloudpicture.bean.HttpRequestBean;
import com.torleza.cloudpicture.customview.MessageDialog;
import com.torleza.cloudpicture.util.AppUtils;
import com.torleza.cloudpicture.util.BroadcastUtils;
import com.torleza.cloudpicture.util.DesUtils;
import com.torleza.cloudpicture.util.HttpUtil;
import com.torleza.cloudpicture.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class AppStartActivity extends Activity {

    RelativeLayout rootLayout;

    /**
     * Width divided by height, shared statically with other screens. It keeps its previous value,
     * 0.56 at first, until an agreed launch measures the screen. For example, 1080x2340 gives
     * about 0.46, which is below 0.5, so the tall-screen background is used.
     */
    public static double screenRatio = 0.56;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_start);

        // Device info and screen measuring run only once the user has agreed. On the
        // agreement-dialog path the ratio is not measured.
        if ("1".equals(MyApplication.cacheManager.getString("isagreement"))) {
            AppUtils.initDeviceInfo(getApplication());
            int width = ScreenUtils.getScreenWidth();
            int height = ScreenUtils.getScreenHeight();
            screenRatio = width * 1.0 / height;
            rootLayout = findViewById(R.id.root_layout);
            if (screenRatio < 0.5) {
                rootLayout.setBackgroundResource(R.mipmap.start_page_bg);
            }
        }

        // checkLoginState reads the same flag again and picks between the startup steps and the
        // agreement dialog.
        checkLoginState();
    }

    /**
     * Every branch except a successful reply with "forceUp" true ends in openHomePage. Network
     * errors, non-200 codes, non-zero server codes and parse exceptions therefore still let
     * startup continue. A missing "data" object makes optJSONObject return null, and the resulting
     * exception is caught and also opens the home page.
     */
    private void checkAppVersion() {
        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setUrl("https://app.example/api/account/getAppVersion");
        new HttpUtil(this, "nodialog").requestString(httpRequestBean, new HttpUtil.StringCallback() {
            @Override
            public void onResult(String result, int code) {
                try {
                    if (200 == code && result != null) {
                        JSONObject jObject = new JSONObject(result);
                        if ("0".equals(jObject.optString("code"))) {
                            if (jObject.optJSONObject("data").optBoolean("forceUp")) {
                                showUpdateDialog();
                            } else {
                                openHomePage();
                            }
                        } else {
                            openHomePage();
                        }
                    } else {
                        openHomePage();
                    }
                } catch (Exception e) {
                    openHomePage();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stores the "data" string under "Token" for users who are not logged in. Failures only show a
     * toast. They do not hold up leaving this screen, which is driven separately by
     * checkAppVersion.
     */
    private void fetchToken() {
        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setUrl("https://app.example/api/apptoken/get");
        new HttpUtil(this, "nodialog").requestString(httpRequestBean, new HttpUtil.StringCallback() {
            @Override
            public void onResult(String result, int code) {
                try {
                    if (200 == code && result != null) {
                        JSONObject json = new JSONObject(result);
                        if ("0".equals(json.optString("code"))) {
                            MyApplication.cacheManager.putString("Token", json.optString("data"));
                        } else {
                            ToastUtil.showToast(AppStartActivity.this, json.optString("msg"));
                        }
                    } else {
                        ToastUtil.showToast(AppStartActivity.this, getString(R.string.net_error_info));
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * The 1000 ms delay keeps the launch screen visible for a moment. finish removes this screen,
     * so Back from the home page does not return here.
     */
    private void openHomePage() {
        AppUtils.runDelayed(this, new AppUtils.DelayedTask() {
            @Override
            public void run() {
                startActivity(new Intent(AppStartActivity.this, HomePageActivity.class));
                finish();
            }
        }, 1000);
    }

    /**
     * In both login branches the version check starts right after, without waiting for the login,
     * token or VIP requests. These run alongside it, so the home page may open before they answer.
     */
    private void checkLoginState() {
        if ("1".equals(MyApplication.cacheManager.getString("isagreement"))) {
            if (AppUtils.isLoggedIn()) {
                autoLogin();
                // Uses the id already cached from an earlier login; the two branches differ only
                // in the "UserIdentity" label sent to analytics.
                AppUtils.checkVipStatusSilently(this, new AppUtils.VipStatusCallback() {
                    @Override
                    public void onVipStatus(boolean isVip) {
                        if (isVip) {
                            GrowingIO.getInstance().setUserId(AppUtils.getIFolderId());
                            GrowingIO.getInstance().setPeopleVariable("loginUserId", AppUtils.getIFolderId());
                            GrowingIO.getInstance().setPeopleVariable("UserIdentity", "会员用户");
                        } else {
                            GrowingIO.getInstance().setUserId(AppUtils.getIFolderId());
                            GrowingIO.getInstance().setPeopleVariable("loginUserId", AppUtils.getIFolderId());
                            GrowingIO.getInstance().setPeopleVariable("UserIdentity", "普通用户");
                        }
                    }
                });
            } else {
                fetchToken();
            }
            checkAppVersion();
            AppUtils.loadClassifyData(this);
        } else {
            showAgreementDialog();
        }
    }

    /**
     * Reads the account and password stored in DES-encrypted form, decrypts them with the app key
     * and posts them with the device id to the login endpoint. It does nothing when either stored
     * value is empty. Exceptions from decryption or request building are printed, and the cached
     * session is left as it was.
     */
    private void autoLogin() {
        String desAccount = MyApplication.cacheManager.getStringOrDefault("desAccount", "");
        String desPassword = MyApplication.cacheManager.getStringOrDefault("desPassword", "");
        if (desAccount != null && !desAccount.equals("") && desPassword != null && !desPassword.equals("")) {
            try {
                String name = DesUtils.decrypt(desAccount, DesUtils.getAppKey());
                String password = DesUtils.decrypt(desPassword, DesUtils.getAppKey());
                HashMap<String, String> map = new HashMap<>();
                map.put("account", name);
                map.put("password", password);
                map.put("deviceNumber", AppUtils.getDeviceId());
                HttpRequestBean httpRequestBean = new HttpRequestBean();
                httpRequestBean.setUrl("https://app.example/api/login/user");
                httpRequestBean.setRequetboby(map);
                new HttpUtil(this).postForm(httpRequestBean, new HttpUtil.StringCallback() {
                    @Override
                    public void onResult(String result, int code) {
                        if (200 == code && result != null) {
                            try {
                                JSONObject json = new JSONObject(result);
                                // On code "0" it resets the error count and caches account name,
                                // token, id and isLogin "1", then checks VIP with the fresh id.
                                // Other codes are ignored. getJSONObject throws if "data" is
                                // missing, and the catch below prints it.
                                if ("0".equals(json.optString("code"))) {
                                    BroadcastUtils.sendBroadcast(AppStartActivity.this, "refresh_collect");
                                    MyApplication.cacheManager.putInt("Login_Error_Num", 0);
                                    MyApplication.cacheManager.putString("accountName", json.getJSONObject("data").optString("account"));
                                    MyApplication.cacheManager.putString("Token", json.getJSONObject("data").optString("token"));
                                    MyApplication.cacheManager.putString("iFolderId", json.getJSONObject("data").optString("id"));
                                    MyApplication.cacheManager.putString("isLogin", "1");
                                    String accountId = json.getJSONObject("data").optString("id");
                                    AppUtils.checkVipStatusSilently(AppStartActivity.this, new AppUtils.VipStatusCallback() {
                                        @Override
                                        public void onVipStatus(boolean isVip) {
                                            if (isVip) {
                                                Log.e("123", "登录成功发送会员用户");
                                                GrowingIO.getInstance().setUserId(accountId);
                                                GrowingIO.getInstance().setPeopleVariable("loginUserId", accountId);
                                                GrowingIO.getInstance().setPeopleVariable("UserIdentity", "会员用户");
                                            } else {
                                                Log.e("123", "登录成功发送普通用户");
                                                GrowingIO.getInstance().setUserId(accountId);
                                                GrowingIO.getInstance().setPeopleVariable("loginUserId", accountId);
                                                GrowingIO.getInstance().setPeopleVariable("UserIdentity", "普通用户");
                                            }
                                            // These broadcasts are sent inside the VIP callback,
                                            // so they go out only after VIP status has been
                                            // reported, never straight after the login reply.
                                            BroadcastUtils.sendBroadcast(AppStartActivity.this, "Login_success");
                                            BroadcastUtils.sendBroadcast(AppStartActivity.this, "refresh_account_info");
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One-button dialog that touching outside does not close. Confirming finishes the activity
     * without opening the home page, so a forced update ends startup here.
     */
    private void showUpdateDialog() {
        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.setTitle("发现新版本");
        builder.setMessage("我们上线了新版本，可以更新啦");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                dialog.dismiss();
                finish();
            }
        });
        Dialog displayDialog = builder.createSingleButtonDialog();
        AppUtils.applyDialogWidth(this, displayDialog);
        displayDialog.setCanceledOnTouchOutside(false);
        displayDialog.show();
    }

    /**
     * Confirming saves "isagreement" as "1", so later launches skip this dialog. It then
     * initialises device info and starts GrowingIO before running the startup requests. Unlike the
     * agreed branch of checkLoginState, no auto-login is tried and trend filters are loaded as
     * well. Cancelling finishes the activity.
     */
    private void showAgreementDialog() {
        AppUtils.showConfirmDialog(this, "温馨提示", "同意", "取消", false, new AppUtils.DialogClickListener() {
            @Override
            public void onButtonClick(DialogInterface dialog, boolean isConfirm) {
                if (isConfirm) {
                    MyApplication.cacheManager.putString("isagreement", "1");
                    dialog.dismiss();
                    AppUtils.initDeviceInfo(getApplication());
                    GrowingIO.startWithConfiguration(getApplication(), new Configuration()
                            .trackAllFragments()
                            .setChannel("腾讯开方平台"));
                    // A user who is already logged in keeps the cached token and gets no new one.
                    if (!AppUtils.isLoggedIn()) {
                        fetchToken();
                    }
                    checkAppVersion();
                    AppUtils.loadClassifyData(AppStartActivity.this);
                    AppUtils.loadTrendFilter(AppStartActivity.this);
                } else {
                    dialog.dismiss();
                    finish();
                }
            }
        });
    }

}
