/*
 * Static helpers shared across screens: login state read from MyApplication.cacheManager; server
 * checks for membership, template site, device binding and classification lists, posted through
 * HttpUtil; and dialog, screen-size, device-id and navigation helpers. Server results reach
 * callers through the callback interfaces declared here or through MyApplication fields. The
 * cached keys "Token", "isLogin", "accountName" and "DeviceId" are the shared state:
 * showDeviceBindDialog writes the first three, and ensureDeviceId and getDeviceId write the last.
 * Each response handler parses JSON with org.json or Gson and treats code "0" as success. The
 * dialog helpers size a MessageDialog to 76% of the display width before showing it.
 */
package com.torleza.cloudpicture.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.activity.main.LoginOrRegisterActivity;
import com.torleza.cloudpicture.activity.main.PictureDetailActivity;
import com.torleza.cloudpicture.activity.trend.ReportDetailActivity;
import com.torleza.cloudpicture.application.MyApplication;
import com.torleza.cloudpicture.bean.ClassifyBaseBean;
import com.torleza.cloudpicture.bean.ClassifyBean;
import com.torleza.cloudpicture.bean.DeviceInfoBean;
import com.torleza.cloudpicture.bean.HttpRequestBean;
import com.torleza.cloudpicture.bean.TemplateAllBean;
import com.torleza.cloudpicture.customview.MessageDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
    /**
     * Receives a yes/no answer. checkDeviceBinding reuses it to report whether binding passed, not
     * only membership.
     */
    public interface VipStatusCallback {
        void onVipStatus(boolean isVip);
    }

    /**
     * Receives "0" (template has no site), "1" (site present) or "2" (server code "1014").
     */
    public interface SiteStatusCallback {
        void onSiteStatus(String status);
    }

    /**
     * Both conditions must hold: a non-empty cached token, and "isLogin" equal to exactly "1". A
     * token alone, or isLogin "1" with an empty token, counts as logged out.
     */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(MyApplication.cacheManager.getStringOrDefault("Token", "")) && "1".equals(MyApplication.cacheManager.getStringOrDefault("isLogin", ""));
    }

    /**
     * Uses the same test as isLoggedIn. When it fails, it opens LoginOrRegisterActivity and
     * returns false, so the caller should stop its own action. A true result starts nothing.
     */
    public static boolean checkLoginOrRedirect(Context context) {
        boolean isLoggedIn = !TextUtils.isEmpty(MyApplication.cacheManager.getStringOrDefault("Token", "")) && "1".equals(MyApplication.cacheManager.getStringOrDefault("isLogin", ""));
        if (!isLoggedIn) {
            context.startActivity(new Intent(context, LoginOrRegisterActivity.class));
            return false;
        }
        return true;
    }

    /**
     * Posts the cached account name to the power-info endpoint and calls back exactly once per
     * response. The result is true only when the body parses, contains a "data" object, has code
     * "0" and has data.identity equal to "VIP". A null body, a body that is not JSON or any other
     * code yields false.
     */
    public static void checkVipStatus(final Activity activity, final VipStatusCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("account_name", getAccountName());
        HttpRequestBean requestBean = new HttpRequestBean();
        requestBean.setUrl("https://api.service.example/api/account/getpowerinfo");
        requestBean.setRequetboby(map);
        new HttpUtil(activity).postForm(requestBean, new HttpUtil.StringCallback() {
            public void onResult(String string, int errorType) {
                try {
                    if (string != null && new JSONObject(string).optJSONObject("data") != null) {
                        JSONObject jsonObject = new JSONObject(string);
                        JSONObject data = jsonObject.optJSONObject("data");
                        if ("0".equals(jsonObject.optString("code")) && "VIP".equals(data.optString("identity"))) {
                            callback.onVipStatus(true);
                        } else {
                            callback.onVipStatus(false);
                        }
                    } else {
                        callback.onVipStatus(false);
                    }
                } catch (JSONException e) {
                    callback.onVipStatus(false);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same decision rules as checkVipStatus. The request carries no form body and is made with the
     * "nodialog" HttpUtil variant.
     */
    public static void checkVipStatusSilently(final Activity activity, final VipStatusCallback callback) {
        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setUrl("https://api.service.example/api/account/getpowerinfo");
        new HttpUtil(activity, "nodialog").postForm(httpRequestBean, new HttpUtil.StringCallback() {
            public void onResult(String string, int errorType) {
                try {
                    if (string != null && new JSONObject(string).optJSONObject("data") != null) {
                        JSONObject jsonObject = new JSONObject(string);
                        JSONObject data = jsonObject.optJSONObject("data");
                        if ("0".equals(jsonObject.optString("code")) && "VIP".equals(data.optString("identity"))) {
                            callback.onVipStatus(true);
                        } else {
                            callback.onVipStatus(false);
                        }
                    } else {
                        callback.onVipStatus(false);
                    }
                } catch (JSONException e) {
                    callback.onVipStatus(false);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * style_type is sent as "type" and search_type as "site".
     */
    public static void checkVirtualSampleTemplate(final Activity activity, String style_type, String search_type, final SiteStatusCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", style_type);
        map.put("site", search_type);
        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setUrl("https://api.service.example/api/account/virtualsampletemplate");
        httpRequestBean.setRequetboby(map);
        new HttpUtil(activity, "nodialog").postForm(httpRequestBean, new HttpUtil.StringCallback() {
            public void onResult(String string, int status) {
                try {
                    // Anything other than HTTP 200 with a body returns without calling the
                    // callback, so callers must not wait on it for failures.
                    if (!(200 != status || string == null)) {
                        TemplateAllBean allBean = (TemplateAllBean) new Gson().fromJson(string, TemplateAllBean.class);
                        if ("0".equals(allBean.getCode())) {
                            // The parsed template is stored globally before the site check, so it
                            // is set even if getInfo() later fails.
                            MyApplication.templateAll = allBean;
                            // An empty or null site reports "0" and any non-empty site reports
                            // "1". If getInfo() is null, the exception lands in the catch block
                            // below and no callback fires.
                            if (TextUtils.isEmpty(allBean.getInfo().getSite())) {
                                callback.onSiteStatus("0");
                            } else if (allBean.getInfo().getSite().length() > 0) {
                                callback.onSiteStatus("1");
                            }
                        } else if ("1014".equals(allBean.getCode())) {
                            callback.onSiteStatus("2");
                        } else {
                            // Codes other than "0" and "1014" only show the server message; the
                            // callback is not invoked.
                            ToastUtil.showToast(activity, allBean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads the current metrics of the activity's default display in pixels.
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Must run before dialog.show() to take effect on first display. Example: a 1080 px wide
     * display gives 1080 × 0.76 = 820.8, cast down to 820 px.
     */
    public static void setDialogWidth(Activity activity, Dialog dialog) {
        Window window = dialog.getWindow();
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = window.getAttributes();
        double width = defaultDisplay.getWidth();
        attributes.width = (int) (width * 0.76d);
        window.setAttributes(attributes);
    }

    /**
     * Same 76% width computation as setDialogWidth; used by the device-binding dialogs below.
     */
    public static void applyDialogWidth(Activity activity, Dialog dialog) {
        Window window = dialog.getWindow();
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = window.getAttributes();
        double width = defaultDisplay.getWidth();
        attributes.width = (int) (width * 0.76d);
        window.setAttributes(attributes);
    }

    /**
     * Height in pixels from the same display metrics as getScreenWidth.
     */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Work that runDelayed executes on the UI thread.
     */
    public interface DelayedTask {
        void run();
    }

    /**
     * duration is in milliseconds. The context must be an Activity, otherwise the cast throws on
     * the timer thread. The task itself runs on the UI thread. Each call creates a new Timer,
     * cancelled once it has fired so that its thread ends.
     */
    public static void runDelayed(final Context context, final DelayedTask task, int duration) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                // Cancelling from inside the task ends this one-shot Timer's background thread
                // once it has fired.
                timer.cancel();
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        task.run();
                    }
                });
            }
        }, duration);
    }

    /**
     * Returns true when a device id is cached or has just been stored. It returns false only when
     * the permission is missing on API 23+ or an exception is thrown, and in those cases nothing
     * is cached.
     */
    public static boolean ensureDeviceId(Context mContext) {
        try {
            // A cached id always wins, so later permission changes never replace it.
            if (!TextUtils.isEmpty(MyApplication.cacheManager.getStringOrDefault("DeviceId", ""))) {
                return true;
            }
            String deviceId;
            if (Build.VERSION.SDK_INT >= 23) {
                // A result of 0 is PackageManager.PERMISSION_GRANTED. Without READ_PHONE_STATE it
                // returns false without falling back to generateDeviceId.
                if (ContextCompat.checkSelfPermission(mContext, "android.permission.READ_PHONE_STATE") != 0) {
                    return false;
                }
                TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                // An empty telephony id falls back to the build-derived id from generateDeviceId.
                deviceId = !TextUtils.isEmpty(tm.getDeviceId()) ? tm.getDeviceId() : generateDeviceId();
                MyApplication.cacheManager.putString("DeviceId", deviceId);
                return true;
            }
            // Below API 23 the permission is granted at install time, so no runtime check is made.
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = !TextUtils.isEmpty(tm.getDeviceId()) ? tm.getDeviceId() : generateDeviceId();
            MyApplication.cacheManager.putString("DeviceId", deviceId);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Makes sure a device id exists before asking the server about binding. If it cannot, it shows
     * a permission toast and returns without calling the callback.
     */
    public static void checkDeviceBinding(final Activity activity, final VipStatusCallback callback) {
        if (!ensureDeviceId(activity)) {
            ToastUtil.showToast(activity, activity.getString(R.string.permission_device_id));
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("deviceNumber", getDeviceId());
        HttpRequestBean requestBean = new HttpRequestBean();
        requestBean.setUrl("https://api.service.example/api/searchpicture/getbinddeviceinfo");
        requestBean.setRequetboby(map);
        new HttpUtil(activity, "nodialog").postForm(requestBean, new HttpUtil.StringCallback() {
            public void onResult(String string, int errorType) {
                try {
                    if (string != null) {
                        new JSONObject(string);
                        JSONObject jsonObject = new JSONObject(string);
                        // Code "0" means the device is accepted. Codes "1021", "1026" and "1022"
                        // open a dialog instead, and the callback is not invoked for them. Any
                        // other code, a null body or a JSON error reports false.
                        if ("0".equals(jsonObject.optString("code"))) {
                            callback.onVipStatus(true);
                        } else if ("1021".equals(jsonObject.optString("code"))) {
                            // If "data" is absent, optJSONObject returns null and the resulting
                            // NullPointerException is not caught by the JSONException handler.
                            String userId = jsonObject.optJSONObject("data").optString("userId");
                            String number = jsonObject.optJSONObject("data").optString("number");
                            // The server's "number" value is passed into the parameter named total
                            // and shown as the remaining binding count.
                            showDeviceBindDialog(activity, userId, number);
                        } else if ("1026".equals(jsonObject.optString("code"))) {
                            String total = jsonObject.optJSONObject("data").optString("total");
                            showDeviceLimitDialog(activity, total);
                        } else if ("1022".equals(jsonObject.optString("code"))) {
                            showNoDevicePermissionDialog(activity);
                        } else {
                            callback.onVipStatus(false);
                        }
                    } else {
                        callback.onVipStatus(false);
                    }
                } catch (JSONException e) {
                    callback.onVipStatus(false);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks the user to bind this device. On confirm it posts the bind request and, on success,
     * logs the account in.
     */
    private static void showDeviceBindDialog(final Activity activity, final String userId, String total) {
        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        builder.setTitle("设备绑定");
        builder.setMessage("为确保您的账号安全，需完成设备绑定\n（您当前账号剩余可绑定设备数还剩" + total + "台哦）");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Instrumented
            public void onClick(final DialogInterface dialogInterface, int i) {
                VdsAgent.onClick(this, dialogInterface, i);
                // Re-checks the id because the permission may have been revoked since
                // checkDeviceBinding ran.
                if (!AppUtils.ensureDeviceId(activity)) {
                    ToastUtil.showToast(activity, activity.getString(R.string.permission_device_id));
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("userId", userId);
                map.put("deviceNumber", getDeviceId());
                // MyApplication.deviceInfo must already be set, as initDeviceInfo does, or this
                // click throws.
                map.put("equipmentType", MyApplication.deviceInfo.getModel());
                HttpRequestBean requestBean = new HttpRequestBean();
                requestBean.setUrl("https://api.service.example/api/login/binddevices");
                requestBean.setRequetboby(map);
                new HttpUtil(activity).postForm(requestBean, new HttpUtil.StringCallback() {
                    public void onResult(String string, int errorType) {
                        try {
                            // The prompt is dismissed on every response before the outcome is
                            // checked, so a failed bind also closes it.
                            dialogInterface.dismiss();
                            if (200 == errorType && string != null) {
                                JSONObject jsonObject = new JSONObject(string);
                                if ("0".equals(jsonObject.optString("code"))) {
                                    ToastUtil.showToast(activity, "设备绑定成功");
                                    // Writing accountName, Token and isLogin "1" is what makes
                                    // isLoggedIn true afterwards. getJSONObject throws when "data"
                                    // is missing; the catch below swallows it, so nothing after
                                    // this line runs and no broadcast is sent.
                                    MyApplication.cacheManager.putString("accountName", jsonObject.getJSONObject("data").optString("account"));
                                    MyApplication.cacheManager.putString("Token", jsonObject.getJSONObject("data").optString("token"));
                                    MyApplication.cacheManager.putString("isLogin", "1");
                                    // Receivers of "Login_success" and "refresh_account_info"
                                    // react to the new login state.
                                    BroadcastUtils.sendBroadcast(activity, "Login_success");
                                    BroadcastUtils.sendBroadcast(activity, "refresh_account_info");
                                } else {
                                    ToastUtil.showToast(activity, jsonObject.optString("msg"));
                                }
                            } else {
                                ToastUtil.showToast(activity, activity.getString(R.string.request_error));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Instrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                VdsAgent.onClick(this, dialogInterface, i);
                dialogInterface.dismiss();
            }
        });
        // Width is applied before show(), and outside touches are ignored so the user must pick a
        // button.
        Dialog dialog = builder.create();
        applyDialogWidth(activity, dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Informational only; the server-provided total is inserted into the message text.
     */
    private static void showDeviceLimitDialog(Activity activity, String total) {
        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        builder.setMessage("您的账号可绑定设备总数为" + total + "台，目前绑定设备数已达上限");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Instrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                VdsAgent.onClick(this, dialogInterface, i);
                dialogInterface.dismiss();
            }
        });
        Dialog dialog = builder.createSingleButtonDialog();
        applyDialogWidth(activity, dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Single-button notice for server code "1022"; confirming only dismisses it.
     */
    private static void showNoDevicePermissionDialog(Activity activity) {
        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        builder.setMessage("您当前账号无绑定设备权限，请联系客服4000-000-000进行开通");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Instrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                VdsAgent.onClick(this, dialogInterface, i);
                dialogInterface.dismiss();
            }
        });
        Dialog dialog = builder.createSingleButtonDialog();
        applyDialogWidth(activity, dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public interface DialogClickListener {
        void onButtonClick(DialogInterface dialogInterface, boolean confirmed);
    }

    /**
     * The listener owns dismissal: neither button closes the dialog itself, and it gets true for
     * positive and false for negative. mContext must be an Activity because of the cast to it
     * below. No message is set, only the title.
     */
    public static void showConfirmDialog(final Context mContext, String title, String mPositiveText, String mNegativeText, boolean canceledOnTouchOutside, final DialogClickListener listener) {
        MessageDialog.Builder builder = new MessageDialog.Builder(mContext);
        builder.setTitle(title);
        builder.setPositiveButton(mPositiveText, new DialogInterface.OnClickListener() {
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                listener.onButtonClick(dialog, true);
            }
        });
        builder.setNegativeButton(mNegativeText, new DialogInterface.OnClickListener() {
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                listener.onButtonClick(dialog, false);
            }
        });
        Dialog dialog = builder.createAgreementDialog();
        setDialogWidth((Activity) mContext, dialog);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    /**
     * Single-button dialog that dismisses itself on confirm. mContext must be an Activity for the
     * width cast.
     */
    public static void showAlertDialog(Context mContext, String title, String mMessage, String mPositiveText, boolean canceledOnTouchOutside) {
        MessageDialog.Builder builder = new MessageDialog.Builder(mContext);
        builder.setTitle(title);
        builder.setMessage(mMessage);
        builder.setPositiveButton(mPositiveText, new DialogInterface.OnClickListener() {
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.createSingleButtonDialog();
        setDialogWidth((Activity) mContext, dialog);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    /**
     * Returns a new raw LinkedList holding item.clone() of each element, in the same order. The
     * input list itself is not modified. A null list throws.
     */
    public static List cloneClassifyList(List<ClassifyBaseBean> data) {
        List result = new LinkedList<>();
        for (ClassifyBaseBean item : data) {
            result.add(item.clone());
        }
        return result;
    }

    /**
     * Fetches the classification list with requestString and no body. On code "0" it sets
     * MyApplication.isReady and classifyAll; no broadcast is sent, so consumers must check
     * isReady. Failures leave both fields unchanged.
     */
    public static void loadClassifyData(final Activity mActivity) {
        HttpRequestBean requestBean = new HttpRequestBean();
        requestBean.setUrl("https://api.service.example/api/graphicitem/search");
        new HttpUtil(mActivity, "nodialog").requestString(requestBean, new HttpUtil.StringCallback() {
            public void onResult(String string, int status) {
                if (200 == status && string != null) {
                    try {
                        ClassifyBean classifyBean = new Gson().fromJson(string, ClassifyBean.class);
                        if ("0".equals(classifyBean.getCode())) {
                            MyApplication.isReady = true;
                            MyApplication.classifyAll = classifyBean.getData();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Same endpoint with col=report. On code "0" the data goes to trendClassifyAll, isTrendClassifyReady is
     * set and the broadcast announces it. Any other outcome sends nothing.
     */
    public static void loadTrendFilter(final Activity act) {
        HttpRequestBean httpRequestBean = new HttpRequestBean();
        HashMap<String, String> map = new HashMap<>();
        map.put("col", "report");
        httpRequestBean.setUrl("https://api.service.example/api/graphicitem/search");
        httpRequestBean.setRequetboby(map);
        new HttpUtil(act, "nodialog").postForm(httpRequestBean, new HttpUtil.StringCallback() {
            public void onResult(String string, int status) {
                if (200 == status && string != null) {
                    try {
                        ClassifyBean classifyBean = new Gson().fromJson(string, ClassifyBean.class);
                        if ("0".equals(classifyBean.getCode())) {
                            MyApplication.isTrendClassifyReady = true;
                            MyApplication.trendClassifyAll = classifyBean.getData();
                            BroadcastUtils.sendBroadcast(act, "appstart_get_filter_trend");
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Returns "" rather than null when no token is cached; the other cache getters below behave
     * the same way.
     */
    public static String getToken() {
        return MyApplication.cacheManager.getStringOrDefault("Token", "");
    }

    public static String getAccountName() {
        return MyApplication.cacheManager.getStringOrDefault("accountName", "");
    }

    public static String getIFolderId() {
        return MyApplication.cacheManager.getStringOrDefault("iFolderId", "");
    }

    /**
     * Unlike ensureDeviceId, this never needs a permission: a missing id is generated and cached,
     * after which ensureDeviceId returns true from the cache.
     */
    public static String getDeviceId() {
        String device_id = MyApplication.cacheManager.getStringOrDefault("DeviceId", "");
        if (TextUtils.isEmpty(device_id)) {
            device_id = generateDeviceId();
            MyApplication.cacheManager.putString("DeviceId", device_id);
        }
        return device_id;
    }

    public static String getCurrentTimeMillisString() {
        return String.valueOf(System.currentTimeMillis());
    }

    // Derives a pseudo device id from build properties and the hardware serial
    @SuppressLint({"MissingPermission"})
    public static String generateDeviceId() {
        // Builds "35" followed by 13 digits, each the length of one build field mod 10. For
        // example, a MODEL of length 12 contributes "2". The result is the same on every call on
        // the same build.
        String m_szDevIDShort = "35" +
                Build.BOARD.length()%10+ Build.BRAND.length()%10 +
                Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10 +
                Build.DISPLAY.length()%10 + Build.HOST.length()%10 +
                Build.ID.length()%10 + Build.MANUFACTURER.length()%10 +
                Build.MODEL.length()%10 + Build.PRODUCT.length()%10 +
                Build.TAGS.length()%10 + Build.TYPE.length()%10 +
                Build.USER.length()%10 ;
        String serial = null;
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // On API 26+ getSerial can throw SecurityException without phone-state permission;
                // that goes to the catch below.
                serial = android.os.Build.getSerial();
            } else {
                serial = android.os.Build.SERIAL;
            }
            // The two int hash codes are widened to longs as the UUID's high and low halves, so
            // equal inputs always give the same UUID string.
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            // A null serial (NullPointerException) or a denied one falls back to a fixed literal,
            // so only the build digits vary between devices.
            serial = "serial";
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        }
    }

    /**
     * Returns null when the package lookup fails, and that null is stored as the app version by
     * initDeviceInfo.
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressLint({"MissingPermission"})
    public static void initDeviceInfo(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            MyApplication.deviceInfo = new DeviceInfoBean();
            MyApplication.deviceInfo.setSystemType("Android");
            MyApplication.deviceInfo.setAppVersion(AppUtils.getAppVersionName(context));
            MyApplication.deviceInfo.setSystemVersion(Build.VERSION.RELEASE);
            ToastUtil.logError("安卓系统", Build.VERSION.RELEASE);
            MyApplication.deviceInfo.setModel(Build.MODEL);
            ToastUtil.logError("手机型号", Build.MODEL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks a number from 0 to 9999 and passes its decimal string's bytes to EncodeUtil.encode, so
     * results repeat across calls.
     */
    public static String generateRandomId() {
        Random random = new Random();
        return EncodeUtil.encode(String.valueOf(random.nextInt(10000)).getBytes());
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. Example: 3
        // dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
        return (int)(dp * density + 0.5f);
    }

    /**
     * Sorts keys alphabetically and URL-encodes only the values as UTF-8. Example: {b:"x y",
     * a:"1"} gives "a=1&b=x+y". An empty map gives "".
     */
    public static String buildQueryString(Map<String, String> map) {
        String query = "";
        try {
            List<String> keys = new ArrayList<>(map.keySet());
            Collections.sort(keys);
            for (int i = 0; i < keys.size(); i++) {
                String key = keys.get(i);
                // A null value throws here; the catch returns the pairs already joined, ending
                // with a trailing "&".
                String value = URLEncoder.encode(map.get(key), "UTF-8");
                if (i == keys.size() - 1) {
                    query = query + key + "=" + value;
                } else {
                    query = query + key + "=" + value + "&";
                }
            }
            return query;
        } catch (Exception e) {
            e.printStackTrace();
            return query;
        }
    }

    /**
     * The extras are stored under the keys "popid", "requestid", "scenetype", "id" and "t", which
     * PictureDetailActivity must read under the same names. Note that type goes to "scenetype".
     */
    public static void openPictureDetail(Context context, String popid, String requestId, String id, String t, String type) {
        Intent intent = new Intent(context, PictureDetailActivity.class);
        intent.putExtra("popid", popid);
        intent.putExtra("requestid", requestId);
        intent.putExtra("scenetype", type);
        intent.putExtra("id", id);
        intent.putExtra("t", t);
        context.startActivity(intent);
    }

    public static void openReportDetail(Context mContext, String reportId) {
        Intent intent = new Intent(mContext, ReportDetailActivity.class);
        intent.putExtra("reportId", reportId);
        mContext.startActivity(intent);
    }

    /**
     * Only MEDIA_MOUNTED counts; read-only or removed storage returns false.
     */
    public static boolean isExternalStorageMounted() {
        return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }
}
