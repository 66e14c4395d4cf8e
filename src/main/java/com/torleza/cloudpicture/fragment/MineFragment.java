/*
 * Shows the account page: the cached account name, a VIP or regular header, collection counts and
 * cover images, and two tabs that swap which group of entries is visible. loadPowerInfo fetches
 * account state in three cases: when the page becomes visible while added, when a collection page
 * opened with request code 1 returns RESULT_OK, and when an app broadcast carries
 * "refresh_userdata". ButterKnife binds the views in onCreateView and clears them in
 * onDestroyView, which also unregisters the receiver that initViews registers. The asynchronous
 * reply checks that a bound view still exists before it touches the layout.
 */
package com.torleza.cloudpicture.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.activity.mine.CollectPicActivity;
import com.torleza.cloudpicture.activity.mine.CollectTrendActivity;
import com.torleza.cloudpicture.activity.mine.SettingActivity;
import com.torleza.cloudpicture.application.MyApplication;
import com.torleza.cloudpicture.base.BaseFragment;
import com.torleza.cloudpicture.bean.HttpRequestBean;
import com.torleza.cloudpicture.customview.MessageDialog;
import com.torleza.cloudpicture.customview.roundedimageview.RoundedImageView;
import com.torleza.cloudpicture.util.AppUtils;
import com.torleza.cloudpicture.util.BroadcastUtils;
import com.torleza.cloudpicture.util.HttpUtil;
import com.torleza.cloudpicture.util.PermissionUtils;
import com.torleza.cloudpicture.util.ReceiverUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends BaseFragment {

    Unbinder unbinder;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.iv_head)
    RoundedImageView ivHead;
    @BindView(R.id.tv_account_name)
    TextView tvAccountName;
    @BindView(R.id.rl_normal)
    RelativeLayout rlNormal;
    @BindView(R.id.iv_vip_logo)
    ImageView ivVipLogo;
    @BindView(R.id.rl_vip)
    RelativeLayout rlVip;
    @BindView(R.id.iv_vip_apply)
    ImageView ivVipApply;
    @BindView(R.id.tv_mine_collect)
    TextView tvMineCollect;
    @BindView(R.id.tv_picture)
    TextView tvPicture;
    @BindView(R.id.iv_picture_line)
    ImageView ivPictureLine;
    @BindView(R.id.rl_picture)
    RelativeLayout rlPicture;
    @BindView(R.id.tv_zhuti)
    TextView tvZhuti;
    @BindView(R.id.iv_zhuti_line)
    ImageView ivZhutiLine;
    @BindView(R.id.rl_zhuti)
    RelativeLayout rlZhuti;
    @BindView(R.id.ll_choice_collect)
    LinearLayout llChoiceCollect;
    @BindView(R.id.iv_1)
    ImageView iv1;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_1_count)
    TextView tv1Count;
    @BindView(R.id.rl1)
    RelativeLayout rl1;
    @BindView(R.id.iv_2)
    ImageView iv2;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.tv_2_count)
    TextView tv2Count;
    @BindView(R.id.rl2)
    RelativeLayout rl2;
    @BindView(R.id.ll1)
    LinearLayout ll1;
    @BindView(R.id.iv_3)
    ImageView iv3;
    @BindView(R.id.tv_3)
    TextView tv3;
    @BindView(R.id.tv_3_count)
    TextView tv3Count;
    @BindView(R.id.rl3)
    RelativeLayout rl3;
    @BindView(R.id.iv_4)
    ImageView iv4;
    @BindView(R.id.tv_4)
    TextView tv4;
    @BindView(R.id.tv_4_count)
    TextView tv4Count;
    @BindView(R.id.rl4)
    RelativeLayout rl4;
    @BindView(R.id.ll2)
    LinearLayout ll2;
    /**
     * One instance per fragment. Its listener is set in initViews, and it is registered each time
     * the view is created.
     */
    private ReceiverUtils receiver = new ReceiverUtils();
    /**
     * Selects which collection group updateTabStyle shows: true shows ll1, false shows ll2. Only
     * the tab clicks change it. Until the first tab click, the look comes from the layout file,
     * not from this flag.
     */
    private boolean isPictureTab = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindListeners() {

        // A non-empty cached name is shown as is. A missing or empty name falls back to the fixed
        // visitor label rather than a blank field.
        if (!TextUtils.isEmpty(MyApplication.cacheManager.getString("accountName"))) {
            tvAccountName.setText(MyApplication.cacheManager.getStringOrDefault("accountName", ""));
        } else {
            tvAccountName.setText("游客");
        }
    }

    @Override
    protected void initViews() {
        // Broadcasts are told apart by their "content" extra. "refresh_account_info" re-reads the
        // cached name and "refresh_userdata" refetches account state. Any other value, or an
        // intent without extras, is ignored.
        receiver.setListener(new ReceiverUtils.OnReceiveListener() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getExtras() != null) {
                    String value = intent.getExtras().getString("content");
                    if ("refresh_account_info".equals(value)) {
                        refreshAccountName();
                    } else if ("refresh_userdata".equals(value)) {
                        loadPowerInfo();
                    }
                }
            }
        });
        // Registered each time the view is created; onDestroyView unregisters it.
        BroadcastUtils.registerAppReceiver(getContext(), receiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one openCollectPage uses for the trend collection. Only an OK
        // result triggers a refetch, so backing out leaves the counts as they were.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                loadPowerInfo();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding has to follow the base class's inflation, because the binder looks the ids up in
        // that view and throws if a required one is absent.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, rlVip reads null, and that is how a late HTTP reply knows to stop.
        unbinder.unbind();
        // Pairs with the registration in initViews, which runs again when the view is re-created,
        // so no broadcast reaches the unbound views.
        context.unregisterReceiver(receiver);
    }

    /**
     * Every listed id reaches this single handler through the generated binding, and the switch
     * picks the action by view id.
     */
    @OnClick({R.id.iv_setting, R.id.iv_vip_apply, R.id.rl_picture, R.id.rl_zhuti, R.id.rl1, R.id.rl2, R.id.rl3})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl1:
                openCollectPage("1");
                break;
            case R.id.rl2:
                openCollectPage("2");
                break;
            case R.id.rl3:
                openCollectPage("3");
                break;
            case R.id.rl_picture:
                // A tab click only flips the flag and restyles the headers. No request is made,
                // because both groups are filled or static already.
                isPictureTab = true;
                updateTabStyle();
                break;
            case R.id.rl_zhuti:
                isPictureTab = false;
                updateTabStyle();
                break;
            case R.id.iv_vip_apply:
                showVipDialog();
                break;
            case R.id.iv_setting:
                // Settings opens with plain startActivity, so returning from it does not refetch
                // anything here.
                intent = new Intent(context, SettingActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded keeps a hint that arrives before the fragment is attached from starting a
        // request. Becoming hidden does nothing.
        if (isAdded()) {
            if (isVisibleToUser) {
                loadPowerInfo();
            }
        }
    }

    /**
     * Posts a form request in "nodialog" mode and maps the JSON reply onto the header and
     * collection entries. The reply is read as code plus a data object holding identity,
     * reportCollectImg, patternCollectImg, reportCollectTotal and patternCollectTotal. Examples:
     * code "0" with identity "VIP" shows rlVip and hides rlNormal and the apply button. Code "0"
     * with any other identity, or any other code, shows the regular header and the apply button.
     */
    private void loadPowerInfo() {
        HttpRequestBean b = new HttpRequestBean();
        b.setUrl("https://app-backend.example/api/account/getpowerinfo");
        new HttpUtil(getActivity(), "nodialog").postForm(b, new HttpUtil.StringCallback() {
            @Override
            public void onResult(String result, int id) {
                // The views are unbound when the page was left before the reply came.
                if (rlVip == null) {
                    return;
                }
                try {
                    if (result != null) {
                        JSONObject jsonObject1 = new JSONObject(result);
                        if (new JSONObject(result).optJSONObject("data") != null) {
                            JSONObject obj = new JSONObject(result);
                            JSONObject obj2 = obj.optJSONObject("data");
                            // Only code "0" can lead to the VIP header. The counts and images
                            // below are filled from data whatever the code is.
                            if ("0".equals(obj.optString("code"))) {
                                if ("VIP".equals(obj2.optString("identity"))) {
                                    rlVip.setVisibility(View.VISIBLE);
                                    rlNormal.setVisibility(View.GONE);
                                    ivVipApply.setVisibility(View.GONE);
                                } else {
                                    rlNormal.setVisibility(View.VISIBLE);
                                    rlVip.setVisibility(View.GONE);
                                    ivVipApply.setVisibility(View.VISIBLE);
                                }
                            } else {
                                rlNormal.setVisibility(View.VISIBLE);
                                rlVip.setVisibility(View.GONE);
                                ivVipApply.setVisibility(View.VISIBLE);
                            }
                            String img1 = obj2.optString("reportCollectImg");
                            String img2 = obj2.optString("patternCollectImg");
                            // A missing count defaults to "0", and a present one is shown as the
                            // server sent it, so a total of 12 displays as "12".
                            String count1 = obj2.optString("reportCollectTotal", "0");
                            String count2 = obj2.optString("patternCollectTotal", "0");
                            tv1Count.setText(count1);
                            tv2Count.setText(count2);
                            // optString returns an empty string for a missing key, so this length
                            // check is what sends an absent cover to the built-in icon.
                            if (img1 != null && img1.length() > 0) {
                                // Glide fills iv1 once the bitmap arrives, and the placeholder
                                // icon is shown until then.
                                Glide.with(context).load(img1).asBitmap().placeholder(R.mipmap.icon_trend_theme).into(iv1);
                            } else {
                                iv1.setImageResource(R.mipmap.icon_trend_theme);
                            }
                            if (img2 != null && img2.length() > 0) {
                                Glide.with(context).load(img2).asBitmap().placeholder(R.mipmap.icon_trend_theme).into(iv2);
                            } else {
                                iv2.setImageResource(R.mipmap.icon_trend_theme);
                            }

                            // Returning here skips the fallback below. The fallback is reached
                            // only when result is null or has no "data" object.
                            return;
                        }
                    }
                    // For a null reply, or one without data, this shows the regular header and the
                    // apply button and leaves counts and images as they were.
                    rlNormal.setVisibility(View.VISIBLE);
                    rlVip.setVisibility(View.GONE);
                    ivVipApply.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    // An unparsable reply gets the same regular-header fallback.
                    rlNormal.setVisibility(View.VISIBLE);
                    rlVip.setVisibility(View.GONE);
                    ivVipApply.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * "1" opens the trend collection with request code 1, which onActivityResult matches so that
     * an OK result refetches the counts. "2" opens the picture collection without waiting for a
     * result.
     */
    private void openCollectPage(String type) {
        if ("1".equals(type)) {
            Intent intent = new Intent(context, CollectTrendActivity.class);
            startActivityForResult(intent, 1);
        } else if ("2".equals(type)) {
            Intent intent = new Intent(context, CollectPicActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The selected tab gets the red title color and a visible underline, and its group is shown.
     * INVISIBLE keeps the unselected underline's space in the layout, while GONE removes the
     * hidden group from the layout.
     */
    private void updateTabStyle() {
        if (isPictureTab) {
            tvPicture.setTextColor(getResources().getColor(R.color.red_normal));
            tvZhuti.setTextColor(getResources().getColor(R.color.color_main));
            ivPictureLine.setVisibility(View.VISIBLE);
            ivZhutiLine.setVisibility(View.INVISIBLE);
            ll1.setVisibility(View.VISIBLE);
            ll2.setVisibility(View.GONE);
        } else {
            tvPicture.setTextColor(getResources().getColor(R.color.color_main));
            tvZhuti.setTextColor(getResources().getColor(R.color.red_normal));
            ivPictureLine.setVisibility(View.INVISIBLE);
            ivZhutiLine.setVisibility(View.VISIBLE);
            ll1.setVisibility(View.GONE);
            ll2.setVisibility(View.VISIBLE);
        }
    }

    private void refreshAccountName() {
        // Unlike bindListeners, an empty cached name here leaves the field empty instead of
        // showing the visitor label.
        tvAccountName.setText(MyApplication.cacheManager.getStringOrDefault("accountName", ""));
    }

    /**
     * Builds a single-button dialog whose button places a phone call. The dialog closes on an
     * outside touch, and after the button is pressed whether or not the call was placed.
     */
    private void showVipDialog() {
        MessageDialog.Builder builder = new MessageDialog.Builder(getContext());
        builder.setTitle("申请开通VIP");
        builder.setPositiveButton("4000-123-456", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                // The cast requires the fragment's context to be an Activity. The call intent is
                // sent only when the phone permission check passes; otherwise nothing is dialed.
                if (PermissionUtils.checkPhonePermission((Activity) context)) {
                    Intent intent = new Intent();
                    //设置action
                    intent.setAction(Intent.ACTION_CALL);
                    //设置要播出去的额号码资源
                    intent.setData(Uri.parse("tel:4000123456"));
                    startActivity(intent);
                }
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.createSingleButtonDialog();
        AppUtils.applyDialogWidth(getActivity(), dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
