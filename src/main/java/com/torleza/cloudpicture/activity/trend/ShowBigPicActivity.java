/*
 * Shows one group's pictures full screen in a swipeable pager and lets the user collect the group
 * or save the picture on screen. initViews reads the start page, collect state, site name and
 * infoBean from the launching intent. It copies the group's images out of ReportDetailActivity's
 * static reportChildList, at the index in its static clickedChildPosition, and the adapter builds
 * one PictureFragment per image. Page changes update the shared position field, which the counter
 * and saveImage both read. Collect and download taps branch on infoBean's user type, and a
 * broadcast whose content is close_big_pic finishes the page.
 */
package com.torleza.cloudpicture.activity.trend;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.activity.main.LoginOrRegisterActivity;
import com.torleza.cloudpicture.activity.main.RegisterActivity;
import com.torleza.cloudpicture.base.BaseFragmentActivity;
import com.torleza.cloudpicture.bean.HttpRequestBean;
import com.torleza.cloudpicture.bean.ReportDetailInfoBean;
import com.torleza.cloudpicture.bean.ReportDetailPicBean;
import com.torleza.cloudpicture.customview.HackyViewPager;
import com.torleza.cloudpicture.customview.MessageDialog;
import com.torleza.cloudpicture.fragment.PictureFragment;
import com.torleza.cloudpicture.util.AppUtils;
import com.torleza.cloudpicture.util.BitmapUtils;
import com.torleza.cloudpicture.util.BroadcastUtils;
import com.torleza.cloudpicture.util.HttpUtil;
import com.torleza.cloudpicture.util.PermissionUtils;
import com.torleza.cloudpicture.util.ReceiverUtils;
import com.torleza.cloudpicture.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ShowBigPicActivity extends BaseFragmentActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_banner_count)
    TextView tvBannerCount;

    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.rl_top)
    RelativeLayout rl_top;
    @BindView(R.id.viewPager_show_big_pic)
    HackyViewPager viewPagerShowBigPic;
    @BindView(R.id.iv_download)
    ImageView ivDownload;
    @BindView(R.id.tv_brand)
    TextView tvBrand;
    @BindView(R.id.rl_brand)
    RelativeLayout rlBrand;
    private PictureAdapter adapter; //ViewPagerAdapter
 private List<ReportDetailPicBean> picList;
    private HackyViewPager viewPager;
    /**
     * Zero-based index of the page on screen: first from the intent, then from onPageSelected, and
     * read by refreshBannerState and saveImage.
     */
    private int position = 0;
    /**
     * Index into ReportDetailActivity.reportChildList of the group whose images fill picList.
     */
    private int groupIndex = 0; //父类位置
    private String popId = "";
    /**
     * "1" means the group is collected; any other value, including null when the intent lacks the
     * extra, counts as not collected.
     */
    private String collectStatus = "";
    private ReceiverUtils receiver = new ReceiverUtils(); //接收广播
    /**
     * Inserted into the alert shown to VIP users who lack download permission.
     */
    private String siteName = ""; //网站名称
    private ReportDetailInfoBean infoBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    protected int getLayoutResId() {
        // requestWindowFeature has to run before the content view is set, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_show_big_pic;
    }

    @Override
    protected void initViews() {

        picList =new ArrayList<>();
        Intent intent = getIntent();
        position = intent.getIntExtra("position", 0);
        groupIndex=ReportDetailActivity.clickedChildPosition;
        popId = intent.getStringExtra("pop_id");
        collectStatus = intent.getStringExtra("collectstatus");
        siteName = intent.getStringExtra("site_name");
        // Both click branches read infoBean's user type, so the launching intent has to carry this
        // extra.
        infoBean= (ReportDetailInfoBean) intent.getExtras().get("infoBean");
        // The group index comes from a static field on ReportDetailActivity, so that activity must
        // set it and fill reportChildList before this page starts.
        picList.addAll(ReportDetailActivity.reportChildList.get(groupIndex).getImages());
        viewPager = findViewById(R.id.viewPager_show_big_pic);

        adapter = new PictureAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Opens on the tapped picture, e.g. position 2 shows the third image.
        viewPager.setCurrentItem(position);
        // 收到关闭大图的广播时关闭页面
        receiver.setListener(new ReceiverUtils.OnReceiveListener() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the content value close_big_pic closes the page; a broadcast with no extras
                // is ignored.
                if (intent.getExtras() != null && "close_big_pic".equals(intent.getExtras().getString("content"))) {
                    finish();
                }
            }
        });
        BroadcastUtils.registerAppReceiver(context, receiver);
    }

    @Override
    protected void bindListeners() {

        // Draws the counter and collect icon for the starting page; later pages are redrawn
        // through onPageSelected.
        refreshBannerState();
    }

    private class PictureAdapter extends FragmentPagerAdapter {

        public PictureAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {

            // FragmentPagerAdapter calls this only for pages it has not yet created, with position
            // from 0 to getCount() - 1.
            return new PictureFragment(picList.get(position));
        }

        @Override
        public int getCount() {
            return picList.size();
        }
    }

    @Override
    protected void initData() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }
            @Override
            public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int pagePosition) {
                // Stores the new page so the counter and saveImage follow the swipe, e.g. swiping
                // to index 4 of 10 shows 5/10.
                position = pagePosition;
                refreshBannerState();
            }
        });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @OnClick({R.id.iv_back, R.id.iv_collect, R.id.iv_download})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_collect:
                // Guests are sent to the login-or-register page instead of collecting.
                if ("GUEST".equals(infoBean.getUser_type())){//游客
                    startActivity(new Intent(context,LoginOrRegisterActivity.class));
                }else {
                    requestCollect();
                }
                break;
            case R.id.iv_download:
                if("GUEST".equals(infoBean.getUser_type())){//游客
                    startActivity(new Intent(context,LoginOrRegisterActivity.class));
                }else if ("NORMAL".equals(infoBean.getUser_type())) {
                    showTipDialog("2", "您需要升级为VIP后才可保存图片！", "4000-000-000");
                }else if ("TRIAL".equals(infoBean.getUser_type())){
                    AppUtils.showAlertDialog(context,"温馨提示", "您需要升级为VIP后才可保存图片！",
                            "我知道啦",true);
                }else if ("VIP".equals(infoBean.getUser_type())&&!"1".equals(infoBean.getHas_down_power())) {//没有VIP权限
                    AppUtils.showAlertDialog(context,"温馨提示","保存当前图片需要解锁"+siteName+"的VIP权限哦","我知道啦",true);
                }else if("VIP".equals(infoBean.getUser_type())&&"1".equals(infoBean.getHas_down_power())) {
                    // Returns without saving when checkLoginOrRedirect reports false.
                    if(!AppUtils.checkLoginOrRedirect(context)){
                        return;
                    }
                    //有权限
                    AppUtils.checkVipStatus((Activity) context, new AppUtils.VipStatusCallback() {
                        @Override
                        public void onVipStatus(boolean hasVip) {
                            if (hasVip) {
                                AppUtils.checkDeviceBinding((Activity) context, new AppUtils.VipStatusCallback() {
                                    @Override
                                    public void onVipStatus(boolean hasVip) {
                                        if (hasVip) {
                                            saveImage();  // 保存图片
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * 请求收藏
     */
    private void requestCollect() {
        HashMap<String, String> map = new HashMap<>();
        map.put("popId", popId);
        // 假如当前是已收藏状态，就是取消收藏
        if ("1".equals(collectStatus)) {
            map.put("handle", "cancel");
        } else {
            map.put("handle", "join");
        }
        HttpRequestBean httpRequestBean = new HttpRequestBean();
        httpRequestBean.setUrl("https://app.example/api/favorite/setcollect");
        httpRequestBean.setRequetboby(map);
        HttpUtil httpUtil = new HttpUtil((Activity) context);
        httpUtil.postForm(httpRequestBean, new HttpUtil.StringCallback() {
            @Override
            public void onResult(String result, int resultCode) {
                try {
                    if (result != null && 200 == resultCode) {
                        JSONObject jsonObject = new JSONObject(result);
                        // Only code "0" in the JSON body counts as success; a non-200 status, a
                        // null result or another code leave state and icon unchanged, and parse
                        // errors are only printed.
                        if ("0".equals(jsonObject.optString("code"))) {
                            // 假如当前是已收藏状态，就是取消收藏
                            if ("1".equals(collectStatus)) {
                                ToastUtil.showToastCenter(context, "已取消收藏");
                                // Local state and icon are flipped to match the server, then popId
                                // is broadcast with notify_collect_cancel.
                                collectStatus = "0";
                                // 未收藏的图片
                                ivCollect.setImageResource(R.mipmap.icon_hit_collect);
                                BroadcastUtils.sendBroadcastWithContent(context, "notify_collect_cancel", popId);
                            } else {
                                ToastUtil.showToastCenter(context, "收藏成功");
                                // Mirror of the cancel branch: state becomes "1", the collected
                                // icon is shown and popId is broadcast with notify_collect.
                                collectStatus = "1";
                                // 收藏成功的图片
                                ivCollect.setImageResource(R.mipmap.icon_collect_bg);
                                BroadcastUtils.sendBroadcastWithContent(context, "notify_collect", popId);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 保存图片
     */

    private void saveImage() {
        String url;
        // Nothing happens when the storage permission check fails or the current picture has no
        // URL.
        if (PermissionUtils.checkStoragePermission((Activity) context)) {//检测外部存储权限
            if(!TextUtils.isEmpty(picList.get(position).getUrl())){//url 不为空
                // The full-size address is the picture URL with its detail suffix appended.
                url=picList.get(position).getUrl()+picList.get(position).getDetail_suffix();
                // Glide loads the bitmap asynchronously, so the callbacks below run after
                // saveImage has returned.
                Glide.with(context)
                        .load(url)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                ToastUtil.showToastCenter(context, "保存图片失败！");
                            }

                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                if (resource != null) {
                                    // Each save gets a fresh random file name, so saving the same
                                    // picture twice creates two files.
                                    BitmapUtils.saveBitmapToAlbum(context, resource, AppUtils.generateRandomId() + ".jpg", true);
                                    ToastUtil.showToastCenter(context, "已保存到相册！");
                                }
                            }
                        });
            }
        }
    }

    private void refreshBannerState() {
        // The counter is one-based, e.g. position 0 of 12 images shows 1/12.
        tvBannerCount.setText((position + 1) + "/" + picList.size());
        if ("1".equals(collectStatus)) {
            ivCollect.setImageResource(R.mipmap.icon_collect_bg);
        } else {
            ivCollect.setImageResource(R.mipmap.icon_hit_collect);
        }
    }

    /**
     * 显示弹窗
     *
     * @param action     "1" 跳转注册页，"2" 拨打电话
     * @param infoStr    提示内容
     * @param confirmStr 确认按钮文字
     */
    private void showTipDialog(final String action, String infoStr, String confirmStr) {
        // Builds a confirm-and-cancel dialog; action picks what the confirm button does once the
        // dialog is closed.
        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setMessage(infoStr);
        builder.setPositiveButton(confirmStr,
                new DialogInterface.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                        // After dismissing, only action "1" and "2" act. "2" places the call only
                        // when the phone permission check passes.
                        if ("1".equals(action)) {//注册页
                            startActivity(new Intent(context, RegisterActivity.class));
                        } else if ("2".equals(action)) {//打电话
                            if (PermissionUtils.checkPhonePermission((Activity) context)) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_CALL);
                                // The dialed number is fixed here and does not come from
                                // confirmStr.
                                intent.setData(Uri.parse("tel:4000000000"));
                                startActivity(intent);
                            }
                        }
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
        // The width is applied before show so the dialog first appears at that size.
        AppUtils.applyDialogWidth((Activity) context, dialog);
        // Touches outside the dialog do not dismiss it, leaving the two buttons or the back key to
        // close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
