/*
 * Hosts the main screen: four bottom tabs switch a pager of four fragments, and a broadcast
 * listener lets other screens open the photo chooser or jump to tab 0 or 2. Picking the gallery
 * row runs binding and VIP checks, then a quota check that either opens the template-type grid or
 * goes straight to the local sample screen. Picking the other row checks the trial count, shows an
 * upload spinner and posts the cached image, opening the result list on success. Both paths read
 * MyApplication.cachedImagePath. initData wires listeners onto views built in initViews, so
 * initViews must run first.
 */
package com.torleza.cloudpicture.activity.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.adapter.base.recycler.quick.BaseRecyclerAdapter;
import lib.adapter.base.recycler.quick.RecyclerViewHolder;

import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.activity.search.CameraActivity;
import com.torleza.cloudpicture.activity.search.PhotoFindPicListActivity;
import com.torleza.cloudpicture.adapter.FragmentListPagerAdapter;
import com.torleza.cloudpicture.application.MyApplication;
import com.torleza.cloudpicture.base.BaseFragmentActivity;
import com.torleza.cloudpicture.bean.ChoiceTemplateTypeBean;
import com.torleza.cloudpicture.bean.HttpRequestBean;
import com.torleza.cloudpicture.customview.MessageDialog;
import com.torleza.cloudpicture.customview.NoScrollViewPager;
import com.torleza.cloudpicture.fragment.ClassifyFragment;
import com.torleza.cloudpicture.fragment.MineFragment;
import com.torleza.cloudpicture.fragment.TrendFragment;
import com.torleza.cloudpicture.fragment.TrendListFragment;
import com.torleza.cloudpicture.util.AppUtils;
import com.torleza.cloudpicture.util.BroadcastUtils;
import com.torleza.cloudpicture.util.HttpUtil;
import com.torleza.cloudpicture.util.PermissionUtils;
import com.torleza.cloudpicture.util.PopupHelper;
import com.torleza.cloudpicture.util.PopupWindowUtils;
import com.torleza.cloudpicture.util.ReceiverUtils;
import com.torleza.cloudpicture.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * Relies on BaseFragmentActivity for the inherited context field and for the layout, initViews,
 * bindListeners and initData hooks overridden below.
 */
public class HomePageActivity extends BaseFragmentActivity {
    private NoScrollViewPager viewPager;
    private FragmentListPagerAdapter<Fragment> fragmentListPagerAdapter;
    private RelativeLayout tabHomeLayout, tabClassifyLayout, tabTrendLayout, tabMineLayout;
    private ImageView homeTabIcon, classifyTabIcon, trendTabIcon, mineTabIcon;
    private TextView homeTabText, classifyTabText, trendTabText, mineTabText;

    /**
     * Pages in tab order (0 home list, 1 classify, 2 trend, 3 mine); the indices used by selectTab
     * must match this order.
     */
    private ArrayList<Fragment> fragments;
    private LayoutInflater mInflater;

    private ImageView cameraBtn;
    private View guideWindow, uploadWindow, typeWindow;
    /**
     * Each popup is built once in initViews and reused, and each is shown centered with
     * tabHomeLayout as the anchor view.
     */
    private PopupWindow guidePopup, uploadPopup, typePopup;
    private Button cancelBtn, confirmBtn;// 取消上传，选择模板确定
    private ImageView loading;// 上传图片加载动画
    private Animation animation;
    /**
     * Reset to false in requestTrialAndUpload before each upload. While true, the callback in
     * uploadPicture does not open the result list and shows the server msg instead.
     */
    private boolean cancel = false;// 是否取消上传
    private RelativeLayout cancelRl;

    /**
     * One receiver instance whose listener is set in initViews before it is registered there.
     */
    private ReceiverUtils receiverUtils = new ReceiverUtils();

    // 主页上传图片
    private View choosePhotoView;
    private PopupWindow choosePhotoPopup;
    private PopupHelper popupHelper;
    private RelativeLayout gallery, takePhoto;


    // 选择模板
    private RecyclerView recyclerView;
    /**
     * Backs the template grid. initTemplateTypes fills it with four entries whose site codes are
     * 1, 2, 3 and 5, and the click handler keeps exactly one entry checked.
     */
    private LinkedList<ChoiceTemplateTypeBean> beans=new LinkedList<>();
    private TemplateTypeAdapter adapter;
    /**
     * Site code sent by the confirm check. It starts as "1" to match the entry that
     * initTemplateTypes pre-checks, and the grid click handler overwrites it.
     */
    private String template_type="1";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home1;
    }

    @Override
    protected void initViews() {
        mInflater = LayoutInflater.from(context);
        setBackPressEnabled(true);
        viewPager = findViewById(R.id.viewPager);// 主页面ViewPager
        tabHomeLayout = findViewById(R.id.tab_home_layout);// 首页
        tabClassifyLayout = findViewById(R.id.tab_classify_layout);// 分类
        tabTrendLayout = findViewById(R.id.tab_trend_layout);// 潮流
        tabMineLayout = findViewById(R.id.tab_mine_layout);// 我的

        // 主页下各页签图标动态初始化-start
        homeTabIcon = findViewById(R.id.tab_home_icon);
        classifyTabIcon = findViewById(R.id.tab_classify_icon);
        cameraBtn = findViewById(R.id.camera_btn);
        trendTabIcon = findViewById(R.id.tab_trend_icon);
        mineTabIcon = findViewById(R.id.tab_mine_icon);
        // 主页下各页签图标动态初始化-end

        // 主页下各页签文字颜色动态初始化-start
        homeTabText = findViewById(R.id.tab_home_text);
        classifyTabText = findViewById(R.id.tab_classify_text);
        trendTabText = findViewById(R.id.tab_trend_text);
        mineTabText = findViewById(R.id.tab_mine_text);
        // 主页下各页签文字颜色动态初始化-end

        // APP首次启动用户引导
        guideWindow = mInflater.inflate(R.layout.pop_user_guide, null);
        cancelRl = guideWindow.findViewById(R.id.cancel_rl);// 关闭按钮
        // createPopupWindow is passed the still-null field and its return value is stored back.
        // The dismiss listener restores full window alpha once the guide closes.
        guidePopup = PopupWindowUtils.createPopupWindow(guidePopup,
                guideWindow);
        guidePopup.setOnDismissListener(new WindowAlphaResetListener());

        // 上传图片提示
        uploadWindow = mInflater.inflate(R.layout.pop_upload_img, null);
        uploadPopup = PopupWindowUtils.createPopupWindow(uploadPopup,
                uploadWindow);
        uploadPopup.setOnDismissListener(new WindowAlphaResetListener());
        loading = uploadWindow.findViewById(R.id.loading);
        cancelBtn = uploadWindow
                .findViewById(R.id.canel_upload_btn);//取消上传按钮


        // 上传等待动画初始化
        animation = AnimationUtils.loadAnimation(context,
                R.anim.progressbar_anim);
        // Loaded once and reused; requestTrialAndUpload starts it on the loading image each time
        // the upload popup opens, and the linear interpolator keeps its speed constant.
        animation.setInterpolator(new LinearInterpolator());

        // 主页搜款选择本地相册或相机拍照
        choosePhotoView = mInflater.inflate(R.layout.choose_photo_method, null);
        popupHelper = PopupHelper.create();
        choosePhotoPopup = popupHelper.createFullScreenPopup(context, choosePhotoView, 1, true);
        gallery = choosePhotoView.findViewById(R.id.gallery_method_rl);
        takePhoto = choosePhotoView.findViewById(R.id.take_photo_method_rl);

        // 页面片段集合
        fragments = new ArrayList<Fragment>();
        fragments.add(new TrendListFragment());
        fragments.add(new ClassifyFragment());
        fragments.add(new TrendFragment());
        fragments.add(new MineFragment());
        fragmentListPagerAdapter = new FragmentListPagerAdapter<Fragment>(
                getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentListPagerAdapter);
        // 初始化主页卡
        viewPager.setOffscreenPageLimit(3);
        // With four pages, an offscreen limit of 3 keeps every fragment alive whichever tab is
        // current. Page changes in this class go only through selectTab.
        viewPager.setNoScroll(true);
        // Must come after the adapter is set and all tab views are found, since selectTab updates
        // both.
        selectTab(0);
        // Fills beans before the adapter below is built on it, so the grid starts with four items.
        initTemplateTypes();

        //选择模板
        typeWindow = mInflater.inflate(R.layout.pop_choice_templateargs,null);
        recyclerView = typeWindow.findViewById(R.id.search_nav);
        confirmBtn = typeWindow.findViewById(R.id.confirmBtn);
        // This replaces the helper that built choosePhotoPopup. From here on popupHelper refers to
        // the type popup's helper, which checkSearchQuota uses to dim the background.
        popupHelper = PopupHelper.create();
        typePopup = popupHelper.createWrapPopup(context, typeWindow, 1, true);
        // Three columns, so the four template types lay out as one row of three and one row of
        // one.
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new TemplateTypeAdapter(R.layout.item_type_gridview, beans);
        recyclerView.setAdapter(adapter);

        // Reads the "content" extra of app broadcasts. "Upload_photo" opens the chooser if it is
        // not already open, and "Goto_HomePage" and "Goto_Trend" select tabs 0 and 2. Other
        // values, and intents without extras, are ignored.
        receiverUtils.setListener(new ReceiverUtils.OnReceiveListener() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getExtras()!=null){
                    String action=intent.getExtras().getString("content");
                    if ("Upload_photo".equals(action)){
                        // 上传图片（搜款）
                        if (choosePhotoPopup!=null&&!choosePhotoPopup.isShowing()) {
                            choosePhotoPopup.showAtLocation(tabHomeLayout, Gravity.CENTER, 0, 0);
                        }
                    }else if ("Goto_HomePage".equals(action)){
                        selectTab(0);
                    }else if ("Goto_Trend".equals(action)){
                        // Going through selectTab(2) means that, when trend was already the last
                        // tab chosen, this also sends the "notify_list" broadcast.
                        selectTab(2);
                    }
                }
            }
        });
        BroadcastUtils.registerAppReceiver(context,receiverUtils);
    }

    // 初始化模板类型
    private void initTemplateTypes() {
        // The order here sets grid positions 0 to 3, and the click handler reads the site of the
        // tapped position. Only the first entry starts checked, matching the initial template_type
        // of "1".
        ChoiceTemplateTypeBean clothing = new ChoiceTemplateTypeBean();
        clothing.setName("服装");
        clothing.setSite("1");
        clothing.setCheck(true);
        beans.add(clothing);
        ChoiceTemplateTypeBean bags = new ChoiceTemplateTypeBean();
        bags.setName("箱包");
        bags.setSite("2");
        beans.add(bags);
        ChoiceTemplateTypeBean shoes = new ChoiceTemplateTypeBean();
        shoes.setName("鞋子");
        shoes.setSite("3");
        beans.add(shoes);
        ChoiceTemplateTypeBean homeTextile = new ChoiceTemplateTypeBean();
        homeTextile.setName("家纺");
        homeTextile.setSite("5");
        beans.add(homeTextile);
    }

    /**
     * The guide shows only while the cached flag still reads "0", and a missing key also reads as
     * "0". After a one-second delay the flag is written as "1", but only if the popup exists and
     * is shown, so a null popup leaves the flag unset for the next launch.
     */
    @Override
    protected void bindListeners() {
        // APP首次启动提示
        if ("0".equals(MyApplication.cacheManager.getStringOrDefault(
                "app_open_first", "0"))) {
            AppUtils.runDelayed(context, new AppUtils.DelayedTask() {
                @Override
                public void run() {
                    if (guidePopup != null) {
                        guidePopup.showAtLocation(tabHomeLayout, Gravity.CENTER, 0, 0);
                        MyApplication.cacheManager.putString(
                                "app_open_first", "1");
                    }

                }
            }, 1000);
        }
    }

    @Override
    protected void initData() {
        tabHomeLayout.setOnClickListener(new View.OnClickListener() {
            // 首页
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });
        tabClassifyLayout.setOnClickListener(new View.OnClickListener() {
            // 分类
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });
        tabTrendLayout.setOnClickListener(v -> onTrendTabClick(v));
        tabMineLayout.setOnClickListener(v -> onMineTabClick(v));
        // Opens the camera screen only when both the login check and the camera permission check
        // return true; otherwise nothing is started here.
        cameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.checkLoginOrRedirect(context)) {
                    if (PermissionUtils.checkCameraPermission((Activity) context)) {
                        Intent intent=new Intent(HomePageActivity.this,CameraActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });

        // The gallery row leads to the template-type and local sample path. The take-photo row
        // leads to the trial check and upload path.
        gallery.setOnClickListener(v -> onUploadClick(v));
        takePhoto.setOnClickListener(v -> onSearchClick(v));
        cancelRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup(guidePopup);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭上传提示并标记取消上传
                dismissPopup(uploadPopup);
                // Setting the flag does not stop the request. It only makes the upload callback
                // skip opening results when the response arrives.
                cancel = true;

            }
        });

        confirmBtn.setOnClickListener(v -> onTypeConfirmClick(v));

        //主页搜款文件类型ITEM点击监听
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clears every check, records the tapped entry's site as template_type, checks
                // that entry, then redraws the whole grid. Example: tapping position 3 sets
                // template_type to "5".
                for (int i = 0; i < beans.size(); i++) {
                    beans.get(i).setCheck(false);
                }
                template_type=beans.get(position).getSite();
                beans.get(position).setCheck(true);
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * PopupWindow关闭后恢复窗口透明度
     */
    private class WindowAlphaResetListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            setWindowAlpha(1f);
        }
    }

    /**
     * 设置窗口透明度
     * @param alpha 透明度
     */
    public void setWindowAlpha(float alpha) {
        // Reads the window attributes, changes alpha, then writes them back; changing lp has no
        // effect until setAttributes is called.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * msg:提示信息
     */
    //提示
    public void showVipDialog(String msg) {
        // Builds a single-button dialog. When the phone permission check passes, the button places
        // a call with ACTION_CALL to the tel: URI, and the dialog closes whether or not the call
        // starts. Touching outside the dialog also closes it.
        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setMessage(msg);
        builder.setPositiveButton("4000-123-456",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PermissionUtils.checkPhonePermission((Activity) context)) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:4000123456"));
                            startActivity(intent);
                        }
                        dialog.dismiss();
                    }

                });
        Dialog dialog = builder.createSingleButtonDialog();
        AppUtils.applyDialogWidth((Activity) context, dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    /**
     * Binds each bean to its name cell: white text on the filled background for the checked entry,
     * and the selected-tab color on the plain background otherwise.
     */
    class TemplateTypeAdapter extends BaseRecyclerAdapter<ChoiceTemplateTypeBean> {
        public TemplateTypeAdapter(int layoutResId, List<ChoiceTemplateTypeBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(RecyclerViewHolder helper, ChoiceTemplateTypeBean item) {
            TextView textView = (TextView) helper.getView(R.id.tv_type_name);
            // Both branches set the color and the background, so a recycled cell never keeps the
            // look of an earlier selection.
            if (item != null) {
                textView.setText(item.getName());
                if (item.isCheck()) {
                    textView.setTextColor(getResources().getColor(R.color.white));
                    textView.setBackgroundResource(R.drawable.rect_tags_name_bg2);
                } else {
                    textView.setTextColor(getResources().getColor(R.color.tab_text_color_select));
                    textView.setBackgroundResource(R.drawable.tags_type_bg);
                }
            }
        }
    }
    //调用相册
    private void onUploadClick(View v) {
        // A two-step gate. If checkDeviceBinding reports true, checkVipStatus must also report
        // true before checkSearchQuota runs. If it reports false, checkSearchQuota runs at once. A
        // true then false pair does nothing.
        AppUtils.checkDeviceBinding((Activity) context, new AppUtils.VipStatusCallback() {
            @Override
            public void onVipStatus(boolean isVip) {
                if (isVip) {
                    AppUtils.checkVipStatus((Activity) context, new AppUtils.VipStatusCallback() {
                        @Override
                        public void onVipStatus(boolean isVip2) {
                            if (isVip2) {
                                // 弹出选择模板类型
                                checkSearchQuota();
                            }
                        }
                    });
                } else {
                    // 弹出选择模板类型
                    checkSearchQuota();
                }

            }
        });
    }
    //搜索
    private void onSearchClick(View v) {
            // Same two-step gate as onUploadClick, but it ends in requestTrialAndUpload.
            AppUtils.checkDeviceBinding((Activity) context, new AppUtils.VipStatusCallback() {
                @Override
                public void onVipStatus(boolean isVip) {
                    if (isVip) {
                        AppUtils.checkVipStatus((Activity) context, new AppUtils.VipStatusCallback() {
                            @Override
                            public void onVipStatus(boolean isVip2) {
                                if (isVip2) {
                                    // 单图搜款
                                    requestTrialAndUpload();
                                }
                            }
                        });
                    } else {
                        // 单图搜款
                        requestTrialAndUpload();
                    }
                }
            });
    }

    //tab重新选中
    private void selectTab(int i) {
        // All four tabs are first reset to their plain icon and text color, then only the chosen
        // one is highlighted and shown. An index outside 0 to 3 leaves every tab plain and the
        // page unchanged.
        homeTabIcon.setImageResource(R.mipmap.tab_home_icon);
        homeTabText.setTextColor(getResources().getColor(R.color.tab_text_color));
        classifyTabIcon.setImageResource(R.mipmap.tab_classify_icon);
        classifyTabText.setTextColor(getResources().getColor(R.color.tab_text_color));
        trendTabIcon.setImageResource(R.mipmap.tab_trend_icon);
        trendTabText.setTextColor(getResources().getColor(R.color.tab_text_color));
        mineTabIcon.setImageResource(R.mipmap.tab_mine_n);
        mineTabText.setTextColor(getResources().getColor(R.color.tab_text_color));
        switch (i) {
            case 0:
                hasClickTrend = false;
                homeTabIcon.setImageResource(R.mipmap.tab_home_select);
                homeTabText.setTextColor(getResources().getColor(R.color.tab_text_color_select));
                // Passing false switches the page without a scroll animation.
                viewPager.setCurrentItem(0, false);
                break;
            case 1:
                hasClickTrend = false;
                classifyTabIcon.setImageResource(R.mipmap.tab_classify_select);
                classifyTabText.setTextColor(getResources().getColor(R.color.tab_text_color_select));
                viewPager.setCurrentItem(1, false);
                break;
            case 2:
                // hasClickTrend records that trend was the last tab chosen. Choosing trend again
                // sends "notify_list", and choosing any other tab clears the flag. Example:
                // selecting 2 then 2 sends one broadcast, while 2, 0, 2 sends none.
                if (hasClickTrend) {
                    BroadcastUtils.sendBroadcast(context, "notify_list");
                } else {
                    hasClickTrend = true;

                }
                trendTabIcon.setImageResource(R.mipmap.tab_trend_select);
                trendTabText.setTextColor(getResources().getColor(R.color.tab_text_color_select));
                viewPager.setCurrentItem(2, false);
                break;
            case 3:
                hasClickTrend = false;
                mineTabIcon.setImageResource(R.mipmap.tab_mine_select);
                mineTabText.setTextColor(getResources().getColor(R.color.tab_text_color_select));
                viewPager.setCurrentItem(3, false);
                break;
            default:
                break;
        }
    }

    /**
     * 上传图片
     *
     * @param f 待上传的图片文件
     */
    private void uploadPicture(File f) {
        // Posts the file as an upload. The callback closes the spinner popup first, so it is
        // closed on every outcome.
        HttpRequestBean bean = new HttpRequestBean();
        bean.setUrl("https://app.example/api/searchpicture/uploadpic");

        bean.setFile(f);

        new HttpUtil((Activity) context).uploadFile(bean, new HttpUtil.StringCallback() {
            @Override
            public void onResult(String result, int requestCode) {
                // 关闭上传提示
                dismissPopup(uploadPopup);
                // Success needs HTTP 200, a non-null body, cancel still false and code "0". A
                // parse error, a non-200 status or a null body shows the send-failure text. A
                // rejected code, or an upload the user cancelled, shows the server's msg.
                if (200 == requestCode) {
                    try {
                        if (result != null) {
                            JSONObject jObj = new JSONObject(result);
                            JSONObject data=jObj.optJSONObject("data");
                            if (!cancel && "0".equals(jObj.optString("code"))) {
                                Intent intent = new Intent(context, PhotoFindPicListActivity.class);
                                if (data.optString("imgPath") != null) {
                                    // The returned imgPath is kept in MyApplication.uploadedImagePath
                                    // before the result list is opened.
                                    MyApplication.uploadedImagePath = data.optString("imgPath");
                                }
                                startActivity(intent);
                            } else {
                                ToastUtil.showToast(context, jObj.optString("msg"));
                            }
                        } else {
                            ToastUtil.showToast(context, getString(R.string.send_img_fail));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(context, getString(R.string.send_img_fail));
                    }
                } else {
                    ToastUtil.showToast(context, getString(R.string.send_img_fail));
                }
            }
        });
    }

    private boolean hasClickTrend = false;// 是否点击过潮流页签

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiverUtils);
        super.onDestroy();
    }

    //tab重新点击
    private void onTrendTabClick(View v) {
            // Repeated taps call selectTab(2) each time, which is how a second tap on trend sends
            // the "notify_list" broadcast.
            selectTab(2);
    }

    private void onMineTabClick(View v) {
        // The mine tab is selected only when the login check returns true; otherwise the tab state
        // is left as it is.
        if (AppUtils.checkLoginOrRedirect(context)) {
            selectTab(3);
        }
    }

    private void onTypeConfirmClick(View v) {
        // Checks with "2" and the chosen site code. Status "1" opens the local sample screen and
        // then closes the template popup, and "2" shows the VIP dialog. Any other status leaves
        // the popup open.
        AppUtils.checkVirtualSampleTemplate((Activity) context, "2", template_type,new AppUtils.SiteStatusCallback() {
            @Override
            public void onSiteStatus(String status) {
                if ("1".equals(status)) {
                    startLocalSample();

                    if (typePopup != null && typePopup.isShowing()) {
                        typePopup.dismiss();
                    }
                } else if ("2".equals(status)) {
                    showVipDialog("您的免费试用次数已用完，需要开通VIP账户后才可继续使用哦！");
                }
            }
        });

    }

    // 关闭选图弹窗并打开本地图片的样衣页
    private void startLocalSample() {
        // Closes the chooser if it is still open; checkSearchQuota has already closed it, while
        // onTypeConfirmClick has not. It then passes the cached image path with type "local".
        if (choosePhotoPopup != null && choosePhotoPopup.isShowing()) {
            choosePhotoPopup.dismiss();
        }
        Intent intentFromCapture = new Intent(context, SampleActivity.class);
        intentFromCapture.putExtra("image", MyApplication.cachedImagePath);
        intentFromCapture.putExtra("type", "local");
        startActivity(intentFromCapture);
    }

    private void dismissPopup(PopupWindow popup) {
        // 关闭popupWindow
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    private void checkSearchQuota() {
        // Same check with an empty site code. "0" opens the template grid and dims the background,
        // "1" goes straight to the local sample screen, "2" shows the VIP dialog, and any other
        // value does nothing.
        AppUtils.checkVirtualSampleTemplate((Activity) context,"2", "", new AppUtils.SiteStatusCallback() {
            @Override
            public void onSiteStatus(String status) {
                if ("0".equals(status)) {
                    if (typePopup != null && !typePopup.isShowing()) {
                        typePopup.showAtLocation(tabHomeLayout, Gravity.CENTER, 0, 0);
                        popupHelper.setBackgroundAlpha(0.5f);
                    }
                } else if ("1".equals(status)) {
                    if (choosePhotoPopup != null && choosePhotoPopup.isShowing()) {
                        choosePhotoPopup.dismiss();
                    }
                    startLocalSample();
                } else if ("2".equals(status)) {
                    showVipDialog("您的免费试用次数已用完，需要开通VIP账户后才可继续使用哦！");
                }
            }
        });
    }
    /**
     * Asks the server for the trial count first and starts the upload only when it answers code
     * "0". Code "1014" shows the VIP dialog, any other code shows the server msg, and a null body
     * or non-200 status shows the no-network text. Parse errors are only printed.
     */
    private void requestTrialAndUpload() {
        HttpRequestBean bean = new HttpRequestBean();
        bean.setUrl("https://app.example/api/searchpicture/gettrynum");
        new HttpUtil((Activity) context).postForm(bean, new HttpUtil.StringCallback() {
            @Override
            public void onResult(String result, int requestCode) {
                try {
                    if (result != null&&200==requestCode) {
                        JSONObject jObj = new JSONObject(result);
                        if ("0".equals(jObj.optString("code"))) {
                            if (choosePhotoPopup != null && choosePhotoPopup.isShowing()) {
                                choosePhotoPopup.dismiss();
                            }

                            // Cleared before each upload, so a cancel from an earlier upload does
                            // not block this upload's result.
                            cancel = false;
                            if (uploadPopup != null) {
                                // 显示上传等待提示
                                if (animation != null) {
                                    loading.startAnimation(animation);
                                }
                                uploadPopup.showAtLocation(tabHomeLayout, Gravity.CENTER, 0, 0);
                            }
                            // Uploads whatever file MyApplication.cachedImagePath names at this
                            // moment; this class only reads that path and never sets it.
                            File f = new File(MyApplication.cachedImagePath);
                            uploadPicture(f);
                        } else if ("1014".equals(jObj.optString("code"))) {
                            showVipDialog("您的免费试用次数已用完，需要开通VIP账户后才可继续使用哦！");
                        } else {
                            ToastUtil.showToast(context, jObj.optString("msg"));
                        }
                    } else {
                        ToastUtil.showToast(context,getString(R.string.noNet));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    
}
