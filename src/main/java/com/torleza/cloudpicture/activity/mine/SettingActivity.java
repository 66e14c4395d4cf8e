/*
 * Shows the settings screen: a titled page with the app version, rows that open the password,
 * cache-cleaning and two agreement screens, a row that offers to phone a service number, and a
 * logout button. ButterKnife fills the annotated fields and sends every listed click to
 * onViewClicked, which dispatches on the view id. The call row and the logout button each build a
 * MessageDialog with a confirm and a cancel button, size it with AppUtils, and show it so a touch
 * outside leaves it open. Confirming logout sends a request; on a success code, it resets the
 * cached login values, finishes this screen and broadcasts Goto_HomePage.
 */
package com.torleza.cloudpicture.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.activity.main.CleanCacheActivity;
import com.torleza.cloudpicture.activity.main.ModifyPasswordActivity;
import com.torleza.cloudpicture.activity.main.UserRegisterAgreement1Activity;
import com.torleza.cloudpicture.activity.main.UserRegisterAgreementActivity;
import com.torleza.cloudpicture.application.MyApplication;
import com.torleza.cloudpicture.base.BaseActivity;
import com.torleza.cloudpicture.bean.HttpRequestBean;
import com.torleza.cloudpicture.customview.MessageDialog;
import com.torleza.cloudpicture.util.BroadcastUtils;
import com.torleza.cloudpicture.util.PermissionUtils;
import com.torleza.cloudpicture.util.HttpUtil;
import com.torleza.cloudpicture.util.ToastUtil;
import com.torleza.cloudpicture.util.AppUtils;

import org.json.JSONObject;

import java.net.HttpURLConnection;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_top_tight)
    ImageView ivTopTight;
    @BindView(R.id.rl_service)
    RelativeLayout rlService;
    @BindView(R.id.rl_modify_password)
    RelativeLayout rlModifyPassword;
    @BindView(R.id.rl_clean)
    RelativeLayout rlClean;
    @BindView(R.id.rl_user_agreement)
    RelativeLayout rlUserAgreement;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.btn_exit)
    Button btnExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding looks views up by id, so it must run after super.onCreate, when the layout is in
        // place. The click routing to onViewClicked exists only after this call.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        tvTitle.setText("设置");
        // The version text is read from the application's shared deviceInfo, which must be
        // non-null when this runs.
        tvVersion.setText(MyApplication.deviceInfo.getAppVersion());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindListeners() {

    }

    /**
     * rl_user_agreement1 has no field in this class, so it is bound only for its click; each id
     * listed here also needs a case below to do anything.
     */
    @OnClick({R.id.iv_back, R.id.rl_service, R.id.rl_modify_password, R.id.rl_clean, R.id.rl_user_agreement, R.id.btn_exit,R.id.rl_user_agreement1})
    public void onViewClicked(View view) {
        // An id with no matching case falls through the switch and does nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_service:
                showCallDialog();
                break;
            case R.id.rl_modify_password:
                startActivity(new Intent(context, ModifyPasswordActivity.class));
                break;
            case R.id.rl_clean:
                startActivity(new Intent(context, CleanCacheActivity.class));
                break;
            case R.id.rl_user_agreement:
                startActivity(new Intent(context, UserRegisterAgreementActivity.class));
                break;
            case R.id.rl_user_agreement1:
                startActivity(new Intent(context, UserRegisterAgreement1Activity.class));
                break;
            case R.id.btn_exit:
                showLogoutDialog();
                break;
        }
    }

    /**
     * 拨打电话
     */
    private void showCallDialog() {
        // Confirming places the call straight away with ACTION_CALL, but only when the phone
        // permission check passes; the dialog closes whether or not a call starts.
        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setTitle("400-000-0000");
        builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                // The cast requires context to be an Activity; the same cast is used for dialog
                // sizing below.
                if (PermissionUtils.checkPhonePermission((Activity) context)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    // The dialed URI and the dialog title are separate literals, so changing the
                    // number means editing both.
                    intent.setData(Uri.parse("tel:4000000000"));
                    startActivity(intent);
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        AppUtils.applyDialogWidth((Activity) context, dialog);
        // With outside touches ignored, the dialog is meant to close through its two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 退出登录提示框
     */
    private void showLogoutDialog() {
        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setTitle("确定退出登录?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(final DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                // The confirm button leaves the dialog open while the request runs; only the
                // callback closes it. That happens only on HTTP 200 with a non-null body whose
                // code is "0". Any other answer shows a toast and keeps the dialog open.
                HttpRequestBean apiBean = new HttpRequestBean();
                apiBean.setUrl("https://cloud.example/api/apptoken/get");
                new HttpUtil((Activity) context, "nodialog").requestString(apiBean, new HttpUtil.StringCallback() {
                    @Override
                    public void onResult(String response, int statusCode) {
                        try {
                            // For example, status 200 with {"code":"0","data":"abc"} takes the
                            // success path and leaves Token as abc, and optString also turns a
                            // numeric 0 into "0". A 500 status, or a 200 with a null body, shows
                            // request_error. A 200 with code "1" shows that body's msg.
                            if (HttpURLConnection.HTTP_OK == statusCode && response != null) {
                                JSONObject resultObject = new JSONObject(response);
                                String code = resultObject.optString("code");
                                if ("0".equals(code)) {
                                    dialog.dismiss();
                                    GrowingIO.getInstance().clearUserId();
                                    // Token is blanked here and then set below to the response's
                                    // data field, so after logout it holds that value, or an empty
                                    // string when data is absent. The other three keys end empty.
                                    MyApplication.cacheManager.putString("Token", "");
                                    MyApplication.cacheManager.putString("accountName", "");
                                    MyApplication.cacheManager.putString("iFolderId", "");
                                    MyApplication.cacheManager.putString("isLogin", "");
                                    MyApplication.cacheManager.putString("Token", resultObject.optString("data"));
                                    // The screen finishes before the broadcast is sent; a receiver
                                    // has to register the same Goto_HomePage string to react to
                                    // it.
                                    finish();
                                    BroadcastUtils.sendBroadcast(context, "Goto_HomePage");
                                } else {
                                    ToastUtil.showToast(context, resultObject.optString("msg"));
                                }
                            } else {
                                ToastUtil.showToast(context, getString(R.string.request_error));
                            }
                        } catch (Exception e) {
                            // A malformed JSON body gets the request_error toast; the dialog stays
                            // open.
                            e.printStackTrace();
                            ToastUtil.showToast(context, getString(R.string.request_error));
                        }
                    }
                });
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        AppUtils.applyDialogWidth((Activity) context, dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
