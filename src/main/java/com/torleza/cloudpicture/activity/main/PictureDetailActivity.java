package com.torleza.cloudpicture.activity.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.adapter.CheckableClassifyAdapter;
import com.torleza.cloudpicture.application.MyApplication;
import com.torleza.cloudpicture.base.BaseActivity;
import com.torleza.cloudpicture.bean.ChoiceTemplateTypeBean;
import com.torleza.cloudpicture.bean.ClassifyBaseBean;
import com.torleza.cloudpicture.bean.HttpRequestBean;
import com.torleza.cloudpicture.bean.PicDetailBean;
import com.torleza.cloudpicture.bean.PicDetailImgInfoBean;
import com.torleza.cloudpicture.bean.PictureInfoBean;
import com.torleza.cloudpicture.bean.PictureInfoListBean;
import com.torleza.cloudpicture.bean.SearchPicBean;
import com.torleza.cloudpicture.customview.FlowTagLayout;
import com.torleza.cloudpicture.customview.MessageDialog;
import com.torleza.cloudpicture.customview.PopupDialog;
import com.torleza.cloudpicture.customview.TagClickListener;
import com.torleza.cloudpicture.customview.roundedimageview.RoundedImageView;
import com.torleza.cloudpicture.util.AppUtils;
import com.torleza.cloudpicture.util.BitmapUtils;
import com.torleza.cloudpicture.util.BroadcastUtils;
import com.torleza.cloudpicture.util.HttpUtil;
import com.torleza.cloudpicture.util.PermissionUtils;
import com.torleza.cloudpicture.util.PopupHelper;
import com.torleza.cloudpicture.util.ReceiverUtils;
import com.torleza.cloudpicture.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 图片详情页面
 */
public class PictureDetailActivity extends BaseActivity {
    /**
     * The annotated views are injected by ButterKnife.bind in onCreate and are null until that
     * call has run.
     */
    @BindView(R.id.rcy_recommend)
    RecyclerView rcyRecommend;
    @BindView(R.id.rl_yczp)
    RelativeLayout rlYczp;
    @BindView(R.id.tv_yc_ycz)
    TextView tvYcYcz;
    @BindView(R.id.tv_yc_dhjcontent)
    TextView tvYcDjhContent;
    @BindView(R.id.tv_yc_zuozhe)
    TextView tvYcZuoZhe;
    @BindView(R.id.iv_yc_ycz)
    ImageView ivYcYcz;
    @BindView(R.id.tv_yc_zhe)
    TextView tvYcZhe;
    @BindView(R.id.tv_yc_dhj)
    TextView tvYcDjh;
    @BindView(R.id.iv_yc_dhj)
    ImageView ivYcDjh;
    @BindView(R.id.tv_yc_zuo)
    TextView tvYcZuo;
    @BindView(R.id.tv_yc_ask)
    TextView tvYcAsk;
    @BindView(R.id.view_line1)
    View viewLine1;
    @BindView(R.id.rl_gkbq)
    RelativeLayout rlGkbq;
    @BindView(R.id.tv_gk_ycz)
    TextView tvGkYcz;
    @BindView(R.id.iv_gk_ycz)
    ImageView ivGkYcz;
    @BindView(R.id.tv_gk_zuozhe)
    TextView tvGkZuoZhe;
    @BindView(R.id.tv_gk_zhe)
    TextView tvGkZhe;
    @BindView(R.id.tv_gk_zuo)
    TextView tvGkZuo;
    @BindView(R.id.tv_gk_ask)
    TextView tvGkAsk;
    @BindView(R.id.view_line3)
    View viewLine3;
    @BindView(R.id.iv_line)
    ImageView ivLine;
    @BindView(R.id.ll_zpcz)
    LinearLayout llZpcz;
    @BindView(R.id.tv_zz)
    TextView tvZz;
    @BindView(R.id.tv_yc)
    TextView tvYc;
    @BindView(R.id.iv_wenhao)
    ImageView ivWenHao;
    @BindView(R.id.iv_cz)
    ImageView ivCz;
    @BindView(R.id.iv_nodata)
    ImageView ivNodata;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    @BindView(R.id.tv_nodata2)
    TextView tvNodata2;
    @BindView(R.id.rl_nodata)
    RelativeLayout rlNodata;
    @BindView(R.id.btn_filter_confirm)
    Button btnFilterConfirm;
    @BindView(R.id.btn_filter_reset)
    Button btnFilterReset;
    @BindView(R.id.tv_gk_contact)
    TextView tvGkContact;
    @BindView(R.id.tv_gk_contact_content)
    TextView tvGkContactContent;
    @BindView(R.id.tv_gk_zc)
    TextView tvGkZc;
    @BindView(R.id.tv_gk_zc_content)
    TextView tvGkZcContent;
    @BindView(R.id.rl_filter)
    RelativeLayout rlFilter;
    @BindView(R.id.rl_filter_all)
    RelativeLayout rlFilterAll;
    @BindView(R.id.flowtag_content)
    FlowTagLayout flowTagContent;
    @BindView(R.id.flowtag_format)
    FlowTagLayout flowTagFormat;
    @BindView(R.id.flowtag_gender)
    FlowTagLayout flowTagGender;
    @BindView(R.id.flowtag_apply)
    FlowTagLayout flowTagApply;
    @BindView(R.id.rl_pic_search)
    RelativeLayout rlPicSearch;
    @BindView(R.id.iv_search_pic)
    RoundedImageView ivSearchPic;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.rcy_pic)
    RecyclerView rcyPic;
    @BindView(R.id.ll_recommend)
    LinearLayout llRecommend;
    @BindView(R.id.iv_first)
    RoundedImageView ivFirst;
    @BindView(R.id.rl_first)
    RelativeLayout rlFirst;
    @BindView(R.id.iv_first_line)
    View ivFirstLine;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.rl_pic_content)
    RelativeLayout rlPicContent;
    @BindView(R.id.tv_content)
    TextView tvPicContent;
    @BindView(R.id.tv_apply)
    TextView tvApply;
    @BindView(R.id.tv_gender)
    TextView tvPicGender;
    @BindView(R.id.tv_memo)
    TextView tvMemo;
    @BindView(R.id.tv_format)
    TextView tvPicFormat;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.rl_share)
    RelativeLayout rlShare;
    @BindView(R.id.rl_collect)
    RelativeLayout rlCollect;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.rl_get_pic)
    RelativeLayout rlGetPic;
    @BindView(R.id.rl_sample)
    RelativeLayout rlSample;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_sample)
    ImageView ivSample;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.iv_collection)
    ImageView ivCollection;
    @BindView(R.id.tv_collection)
    TextView tvCollection;
    @BindView(R.id.rl_all)
    RelativeLayout rlAll;
    @BindView(R.id.iv_download)
    ImageView ivDownload;
    @BindView(R.id.iv_recommend_yc)
    ImageView ivYuanChuan;
    @BindView(R.id.iv_condition3_up)
    ImageView ivArrowContent;
    @BindView(R.id.iv_filter)
    ImageView ivFilter;
    @BindView(R.id.rl_condition3)
    RelativeLayout rlCondition3;
    @BindView(R.id.rl_condition1)
    RelativeLayout rlCondition1;
    @BindView(R.id.rl_condition2)
    RelativeLayout rlCondition2;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.view3)
    View view3;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.ll_condition)
    LinearLayout llCondition;
    private RelativeLayout copyrightTipLayout;
    private TextView tvCopyrightTag;
    private TextView tvCopyrightTitle;
    private TextView tvCopyrightText2;
    private TextView tvCopyrightText3;
    private TextView tvCopyrightText1;
    private TextView tvCopyrightClose;
    /**
     * Tip line of the imitate popup; imitate and searchByImage each set their own text because the
     * same popup serves both actions.
     */
    private TextView tvPopupTip;
    /**
     * Parsed detail record, null until loadPicDetail succeeds; showCopyrightInfo and
     * fillDetailViews read it without null checks, so they run only after parsing.
     */
    private PicDetailBean picDetail;
    private RecyclerView rcyImitate;
    private RecyclerView rcyTemplate;
    private RecyclerView rcyDownload;
    private PicDetailAdapter picAdapter;
    private ImitateImageAdapter imitateAdapter;
    private TemplateAdapter templateAdapter;
    private DownloadImageAdapter downloadAdapter;
    private RecommendAdapter recommendAdapter;
    private PopupWindow imitatePopup;
    private PopupWindow templatePopup;
    private PopupWindow downloadPopup;
    private PopupWindow copyrightPopup;
    private Button btnTemplateConfirm;
    private Button btnDownloadConfirm;
    private View imitateView;
    private View templateView;
    private View copyrightView;
    private View downloadView;
    private CheckableClassifyAdapter contentTagAdapter;
    private CheckableClassifyAdapter formatTagAdapter;
    private CheckableClassifyAdapter applyTagAdapter;
    private CheckableClassifyAdapter genderTagAdapter;
    /**
     * Committed filter state per category; collectFilterSelections reads these lists, and they
     * change only when the filter panel is confirmed or closed through iv_close.
     */
    private LinkedList<ClassifyBaseBean> contentSource;
    private LinkedList<ClassifyBaseBean> formatSource;
    private LinkedList<ClassifyBaseBean> genderSource;
    private LinkedList<ClassifyBaseBean> applySource = new LinkedList<>();
    /**
     * Working copies bound to the four tag adapters; tag taps flip isChecked here, and
     * refreshFilterAdapters rebuilds them from the source lists whenever the panel opens.
     */
    private LinkedList<ClassifyBaseBean> contentItems;
    private LinkedList<ClassifyBaseBean> formatItems;
    private LinkedList<ClassifyBaseBean> genderItems;
    private LinkedList<ClassifyBaseBean> applyItems = new LinkedList<>();
    /**
     * Set in initViews and reused by fillDetailViews to inflate the popup layouts.
     */
    LayoutInflater inflater;
    private SearchResultAdapter searchAdapter;
    /**
     * Identifiers from the launching intent. popId keys the detail, recommendation and favorite
     * requests, while the rest are only sent by reportAction. They keep their empty defaults when
     * the intent has no extras; with extras present, a missing key yields null.
     */
    private String popId = "";
    private String itemId = "";
    private String pictureT = "";
    private String requestId = "";
    private String sceneType = "";
    /**
     * Shared by PicDetailAdapter, ImitateImageAdapter and DownloadImageAdapter, so a check flag
     * set in the download popup lives on the same beans the other lists show. loadPicDetail
     * refills it in place, which keeps every adapter bound to it.
     */
    private LinkedList<PicDetailImgInfoBean> imgInfos = new LinkedList<>();//图片信息
    /**
     * Backing list of RecommendAdapter, refilled in place by loadRecommend.
     */
    private LinkedList<PictureInfoBean> recommendList = new LinkedList<>();//推荐信息
    private LinkedList<ChoiceTemplateTypeBean> templateTypes = new LinkedList<>();
    /**
     * Reassigned each time a popup is built, so setBackgroundAlpha acts on whichever helper was
     * created last.
     */
    private PopupHelper popupHelper;
    /**
     * Rebuilt by buildSearchRequest before every search post.
     */
    private HttpRequestBean listRequest;
    /**
     * Scratch buffer reused by joinIds; it is created in initViews, and buildSearchRequest depends
     * on it existing.
     */
    private StringBuffer joinBuffer;
    /**
     * Number of images ticked in the download popup, recomputed by a full scan after every tap.
     */
    private int checkedCount = 0;
    /**
     * Site code sent by confirmTemplate; it starts at "1" to match the first template entry, which
     * initViews marks as checked.
     */
    private String templateSite = "1";//虚拟样衣选择模板
    /**
     * Set by the silent VIP check in bindListeners. PicDetailAdapter loads the large image without
     * the mark when this is true, and the small image with the mark view otherwise.
     */
    private boolean hasVip = false;
    private ReceiverUtils loginReceiver = new ReceiverUtils();//注册广播
    /**
     * Decides what a tap in imitatePopup does; the rl_sample handler sets "1" and the rl_search
     * handler sets "2" before either can open the popup.
     */
    private String actionMode = "1";//1:虚拟试衣，2：找版型
    /**
     * Query string of the last tracking report, kept after reportAction builds it.
     */
    private String reportQuery = "";
    /**
     * Confirmed filter ids per category; a null entry means no filter for that category and
     * becomes an empty string in the request through joinIds.
     */
    private SearchPicBean searchPicBean;//带筛选条件的存储实体类
    /**
     * Sort code sent with each search; 3 is the code selectTab assigns to tab 1, so the initial
     * state matches the first tab.
     */
    private int sortType = 3;
    /**
     * One-based page number of the search. Load-more increments it before loading, and
     * showEmptyState steps it back when a later page comes back empty or fails.
     */
    private int pageNo = 1;
    /**
     * Page count derived from the server total in loadSearchList and compared with pageNo to
     * decide whether more pages remain.
     */
    private int totalPages = 0;
    private List<PictureInfoBean> searchResults = new ArrayList<>();
    /**
     * URL of the image being searched with; buildSearchRequest rewrites its spaces as %20.
     */
    private String searchPath = "";

    /**
     * 控件赋值
     */
    private void fillDetailViews() {
        // Redraws the detail rows from imgInfos, which loadPicDetail has just refilled.
        picAdapter.notifyDataSetChanged();//加载图片信息数据

        // The picker popups are built only when there are several images; with a single image,
        // imitate, searchByImage and downloadImages act on it directly and never open them.
        if (null != imgInfos && imgInfos.size() > 1) {
            //模特图弹框
            imitateView = this.inflater.inflate(R.layout.pop_imitate_layout, null);
            rcyImitate = imitateView.findViewById(R.id.recyclerview);
            tvPopupTip = imitateView.findViewById(R.id.tv_popup_tip);
            // Replacing popupHelper here means later setBackgroundAlpha calls go to this new
            // helper.
            popupHelper = PopupHelper.create();
            imitatePopup = popupHelper.createWrapPopup(context, imitateView, 1, true);
            // Two-column grid; GridLayoutManager extends LinearLayoutManager, which allows the
            // declared type.
            LinearLayoutManager imitateManager = new GridLayoutManager(context, 2);
            imitateManager.setOrientation(RecyclerView.VERTICAL);
            rcyImitate.setLayoutManager(imitateManager);
            // Bound to imgInfos itself rather than a copy, so it shows whatever loadPicDetail put
            // there.
            imitateAdapter = new ImitateImageAdapter(R.layout.imitate_list_item, imgInfos);
            rcyImitate.setAdapter(imitateAdapter);

            //批量下载弹框
            downloadView = this.inflater.inflate(R.layout.download_layout, null);
            rcyDownload = downloadView.findViewById(R.id.recyclerview);
            btnDownloadConfirm = downloadView.findViewById(R.id.btn_confirm);
            popupHelper = PopupHelper.create();
            downloadPopup = popupHelper.createWrapPopup(context, downloadView, 1, true);
            LinearLayoutManager downloadManager = new GridLayoutManager(context, 2);
            downloadManager.setOrientation(RecyclerView.VERTICAL);
            rcyDownload.setLayoutManager(downloadManager);
            downloadAdapter = new DownloadImageAdapter(R.layout.download_list_item, imgInfos);
            rcyDownload.setAdapter(downloadAdapter);

            // The popup closes first. What happens next depends on actionMode at tap time: "1"
            // opens SampleActivity with the tapped image's small URL, and "2" shows that image in
            // the search panel and loads page 1 of the search.
            imitateAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (imgInfos.get(position) != null) {
                        if (imitatePopup != null && imitatePopup.isShowing()) {
                            imitatePopup.dismiss();
                        }
                        if ("1".equals(actionMode)) {
                            Intent intent = new Intent(context, SampleActivity.class);
                            if (imgInfos.size() > 0) {
                                intent.putExtra("image", imgInfos.get(position).getSmall());
                                intent.putExtra("type", "network");
                            }
                            startActivity(intent);
                        } else if ("2".equals(actionMode)) {
                            rlPicSearch.setVisibility(View.VISIBLE);
                            searchPath = imgInfos.get(position).getSmall();
                            Glide.with(context).load(searchPath).asBitmap().into(ivSearchPic);
                            resetPageAndLoad();
                        }
                    }
                }
            });

            // Toggles the tapped image's check flag and recounts all ticks. For example, ticking
            // two of four images leaves checkedCount at 2, and unticking one of them drops it to
            // 1. saveCheckedImages later reads the flags straight from the shared beans.
            downloadAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (imgInfos.get(position) != null) {
                        imgInfos.get(position).setCheck(!imgInfos.get(position).isCheck());
                        checkedCount = 0;
                        for (int i = 0; i < imgInfos.size(); i++) {
                            if (imgInfos.get(i).isCheck()) {
                                checkedCount++;
                            }
                        }
                        downloadAdapter.notifyDataSetChanged();
                    }
                }
            });

            // Confirm hands the ticked images to saveCheckedImages.
            btnDownloadConfirm.setOnClickListener(this::saveCheckedImages);
        }

        //底部信息
        try {
            // The creation time is parsed and formatted with the same pattern, so only the leading
            // year-month-day part is kept; DateFormat.parse ignores any text after it. A parse
            // failure jumps to the catch and also skips the favorite-state update below.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String time = simpleDateFormat.format(simpleDateFormat.parse(picDetail.getdCreateTime()));
            // Memo, date and the colored first row appear only when there are images.
            // Color.parseColor throws on an unrecognised color string, which also ends this block
            // early.
            if (null != imgInfos && imgInfos.size() > 0) {
                tvMemo.setText(picDetail.getMemo());
                tvTime.setText(time);
                ivFirstLine.setVisibility(View.VISIBLE);
                rlFirst.setBackgroundColor(Color.parseColor(picDetail.getColor()));
            }

            // Favorite type "1" shows the collected label and icon; onViewClicked later compares
            // that label to choose between adding and cancelling.
            if ("1".equals(picDetail.getiFavoriteType())) {
                tvCollection.setText(R.string.has_collected);
                ivCollection.setImageResource(R.drawable.has_collection_icon);
            } else {
                tvCollection.setText(R.string.unconllect);
                ivCollection.setImageResource(R.drawable.un_collection_icon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One ButterKnife click entry for all the listed ids; each case below branches on the id of
     * the clicked view.
     */
    @OnClick({R.id.iv_back, R.id.rl_collect, R.id.rl_sample, R.id.rl_search, R.id.btn_filter_reset,
            R.id.btn_filter_confirm, R.id.rl_get_pic, R.id.rl_filter, R.id.rl_condition1, R.id.rl_condition2,
            R.id.rl_condition3, R.id.iv_close, R.id.iv_wenhao, R.id.iv_gk_ycz, R.id.iv_yc_ycz,
            R.id.tv_gk_ycz, R.id.tv_yc_ycz, R.id.tv_gk_ask, R.id.tv_yc_ask})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Downloading needs a login, VIP status and then a passing device-binding check. A
            // non-VIP user gets the service dialog instead.
            case R.id.rl_get_pic://获取图片
                if (AppUtils.checkLoginOrRedirect(context)) {
                    AppUtils.checkVipStatus((Activity) context, new AppUtils.VipStatusCallback() {
                        @Override
                        public void onVipStatus(boolean isVip) {
                            if (isVip) {
                                AppUtils.checkDeviceBinding((Activity) context, new AppUtils.VipStatusCallback() {
                                    @Override
                                    public void onVipStatus(boolean isVip) {
                                        if (isVip) {
                                            downloadImages();
                                        }
                                    }
                                });
                            } else {
                                showServiceDialog("需要开通VIP账户后才可下载哦！");
                            }
                        }
                    });
                }
                break;
            // Unlike download, a non-VIP user is not stopped here, because checkImitatePermission
            // asks the server whether free tries remain. actionMode is set before either branch,
            // so taps in the imitate popup open the sample screen.
            case R.id.rl_sample://样衣
                if (AppUtils.checkLoginOrRedirect(context)) {
                    AppUtils.checkVipStatus((Activity) context, new AppUtils.VipStatusCallback() {
                        @Override
                        public void onVipStatus(boolean isVip) {
                            actionMode = "1";
                            if (isVip) {
                                AppUtils.checkDeviceBinding((Activity) context, new AppUtils.VipStatusCallback() {
                                    @Override
                                    public void onVipStatus(boolean isVip) {
                                        if (isVip) {
                                            checkImitatePermission();
                                        }
                                    }
                                });
                            } else {
                                checkImitatePermission();
                            }
                        }
                    });
                }
                break;
            // Same gating as the sample action, but actionMode "2" routes popup taps to the image
            // search, and checkTryNum asks the server whether search tries remain.
            case R.id.rl_search://找版型
                if (AppUtils.checkLoginOrRedirect(context)) {
                    AppUtils.checkVipStatus((Activity) context, new AppUtils.VipStatusCallback() {
                        @Override
                        public void onVipStatus(boolean isVip) {
                            actionMode = "2";
                            if (isVip) {
                                AppUtils.checkDeviceBinding((Activity) context, new AppUtils.VipStatusCallback() {
                                    @Override
                                    public void onVipStatus(boolean isVip) {
                                        if (isVip) {
                                            checkTryNum();
                                        }
                                    }
                                });
                            } else {
                                checkTryNum();
                            }
                        }
                    });
                }
                break;
            // The direction comes from the label currently shown: if it reads the collected text
            // the tap cancels with "0", otherwise it adds with "1".
            case R.id.rl_collect:
                if (AppUtils.checkLoginOrRedirect(context)) {
                    if ("已收藏".equals(tvCollection.getText().toString())) {
                        setCollect("0");
                    } else {
                        setCollect("1");
                    }
                }
                break;
            // Opening the panel re-clones the working lists from the confirmed sources, so ticks
            // made and then abandoned by closing the panel are lost.
            case R.id.rl_filter:
                if (rlFilterAll.getVisibility() == View.VISIBLE) {
                    rlFilterAll.setVisibility(View.GONE);
                } else {
                    rlFilterAll.setVisibility(View.VISIBLE);
                    refreshFilterAdapters();
                }
                break;
            // Clears only the working lists shown in the panel; the search keeps its current
            // filters until confirm.
            case R.id.btn_filter_reset://重置
                resetFilterChecks();
                break;
            // Confirm makes the working lists the sources by reference, turns their ticked ids
            // into searchPicBean and reloads from page 1. The next panel opening clones fresh
            // working lists, so later ticks do not reach the sources before another confirm.
            case R.id.btn_filter_confirm://确定
                contentSource = contentItems;
                formatSource = formatItems;
                genderSource = genderItems;
                applySource = applyItems;
                pageNo = 1;
                collectFilterSelections();
                loadSearchList();
                rlFilterAll.setVisibility(View.GONE);
                break;
            // Each sort tab goes through selectTab, which reloads only when the sort code actually
            // changes.
            case R.id.rl_condition1:
                selectTab(1);
                break;
            case R.id.rl_condition2:
                selectTab(2);
                break;
            case R.id.rl_condition3:
                selectTab(3);
                break;
            // Closing the image search hides the panel and returns to the first sort tab. It then
            // clears and commits every filter, so the next search starts unfiltered. selectTab(1)
            // reloads only if another sort was active.
            case R.id.iv_close:
                rlPicSearch.setVisibility(View.GONE);
                selectTab(1);

                resetFilterChecks();
                contentSource = contentItems;
                formatSource = formatItems;
                genderSource = genderItems;
                applySource = applyItems;
                collectFilterSelections();
                rlFilterAll.setVisibility(View.GONE);
                break;
            case R.id.iv_wenhao://版权类型说明
                if (copyrightPopup != null && !copyrightPopup.isShowing()) {
                    tvCopyrightTitle.setText("版权类型");
                    tvCopyrightTag.setVisibility(View.VISIBLE);
                    copyrightTipLayout.setVisibility(View.VISIBLE);
                    tvCopyrightText1.setText("原创作品版权已确权，公版作品已获得授权，现可免费授权给VIP用户使用，请放心下载；");
                    tvCopyrightText2.setText("VIP用户可在续费时间内拥有该图案使用权，但禁止用于交易等用途。");
                    tvCopyrightText3.setText("被授权人根据授权形式有权使用作品进行全国或全球范围内使用。");
                    popupHelper.setBackgroundAlpha(0.5f);
                    copyrightPopup.showAtLocation(rlSample, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.iv_gk_ycz:
            case R.id.iv_yc_ycz:
            case R.id.tv_yc_ycz:
            case R.id.tv_gk_ycz:
                PopupDialog popupDialog = new PopupDialog(context);
                popupDialog.show();
                break;
            case R.id.tv_gk_ask:
            case R.id.tv_yc_ask://作品存证说明
                if (copyrightPopup != null && !copyrightPopup.isShowing()) {
                    tvCopyrightTitle.setText("作品存证");
                    tvCopyrightTag.setVisibility(View.GONE);
                    copyrightTipLayout.setVisibility(View.GONE);
                    tvCopyrightText1.setText("作品存证就是将原创作品与创作过程，上传至区块链 — 版圈进行存证，获得第一时间与存证凭证；");
                    tvCopyrightText2.setText("该区块链已经获互联网法院、互联公证处、司法鉴定、仲裁委等司法机构认可；");
                    tvCopyrightText3.setText("作品存证具有费用低、出证速度快，确保维权有据可依");
                    popupHelper.setBackgroundAlpha(0.5f);
                    copyrightPopup.showAtLocation(rlSample, Gravity.BOTTOM, 0, 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 切换排序方式
     */
    private void selectTab(int type) {
        // All three tabs are first reset to the plain color with their indicators hidden, then
        // only the chosen tab is highlighted.
        tv1.setTextColor(getResources().getColor(R.color.filter_font_color));
        tv2.setTextColor(getResources().getColor(R.color.filter_font_color));
        tv3.setTextColor(getResources().getColor(R.color.filter_font_color));
        view1.setVisibility(View.INVISIBLE);
        view2.setVisibility(View.INVISIBLE);
        view3.setVisibility(View.INVISIBLE);

        boolean needRefresh = false;
        // Tab numbers map to server sort codes out of order: tab 1 to 3, tab 2 to 1, tab 3 to 2.
        // Tapping tab 2 while sortType is 3 sets it to 1 and reloads page 1; tapping tab 2 again
        // only restyles. A type outside 1 to 3 leaves every tab unhighlighted.
        switch (type) {
            case 1:
                if (3 != sortType) {
                    sortType = 3;
                    needRefresh = true;
                }
                tv1.setTextColor(getResources().getColor(R.color.three_level_color));
                view1.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (1 != sortType) {
                    sortType = 1;
                    needRefresh = true;
                }
                tv2.setTextColor(getResources().getColor(R.color.three_level_color));
                view2.setVisibility(View.VISIBLE);
                break;
            case 3:
                if (2 != sortType) {
                    sortType = 2;
                    needRefresh = true;
                }
                tv3.setTextColor(getResources().getColor(R.color.three_level_color));
                view3.setVisibility(View.VISIBLE);
                break;
        }

        // A reload always starts over at page 1, because the previous pages were fetched under a
        // different sort.
        if (needRefresh) {
            pageNo = 1;
            loadSearchList();
        }
    }

    /**
     * 检索条件
     */
    private void buildSearchRequest() {
        // Only spaces are escaped: a path ending in "a b.jpg" is sent ending in "a%20b.jpg".
        if (searchPath.contains(" ")) {
            searchPath = searchPath.replaceAll(" ", "%20");
        }

        listRequest = new HttpRequestBean();
        HashMap<String, String> map = new HashMap<>();
        map.put("path", searchPath);
        // Page and sort code are sent as decimal strings.
        map.put("page", pageNo + "");
        map.put("newStorgreet", sortType + "");
        //存储所选
        map.put("patternContent", joinIds(searchPicBean.getPatternContent()));
        map.put("patternTechnology", joinIds(searchPicBean.getPatternTechnology()));
        map.put("format", joinIds(searchPicBean.getFormat()));
        map.put("application", joinIds(searchPicBean.getApplication()));
        map.put("gender", joinIds(searchPicBean.getGender()));
        listRequest.setUrl("https://picture-service.example/api/searchpicture/getlist");
        listRequest.setRequetboby(map);
    }

    /**
     * 筛选条件选择
     */
    private void collectFilterSelections() {
        // Ticked ids are gathered from each source list in list order. For example, content
        // sources with ids x, y, z where only y and z are ticked store [y, z], which
        // buildSearchRequest later sends as "y,z".
        LinkedList<String> contentIds = new LinkedList<>();
        if (null != contentSource && contentSource.size() > 0) {
            for (int i = 0; i < contentSource.size(); i++) {
                if (contentSource.get(i).isChecked()) {
                    contentIds.add(contentSource.get(i).getcId());
                }
            }
        }
        // An empty selection stores null rather than an empty list; joinIds treats the two the
        // same.
        if (contentIds.size() > 0) {
            searchPicBean.setPatternContent(contentIds);
        } else {
            searchPicBean.setPatternContent(null);
        }

        LinkedList<String> formatIds = new LinkedList<>();
        if (null != formatSource && formatSource.size() > 0) {
            for (int i = 0; i < formatSource.size(); i++) {
                if (formatSource.get(i).isChecked()) {
                    formatIds.add(formatSource.get(i).getcId());
                }
            }
        }
        if (formatIds.size() > 0) {
            searchPicBean.setFormat(formatIds);
        } else {
            searchPicBean.setFormat(null);
        }

        LinkedList<String> genderIds = new LinkedList<>();
        if (null != genderSource && genderSource.size() > 0) {
            for (int i = 0; i < genderSource.size(); i++) {
                if (genderSource.get(i).isChecked()) {
                    genderIds.add(genderSource.get(i).getcId());
                }
            }
        }
        if (genderIds.size() > 0) {
            searchPicBean.setGender(genderIds);
        } else {
            searchPicBean.setGender(null);
        }

        LinkedList<String> applyIds = new LinkedList<>();
        if (null != applySource && applySource.size() > 0) {
            for (int i = 0; i < applySource.size(); i++) {
                if (applySource.get(i).isChecked()) {
                    applyIds.add(applySource.get(i).getcId());
                }
            }
        }
        if (applyIds.size() > 0) {
            searchPicBean.setApplication(applyIds);
        } else {
            searchPicBean.setApplication(null);
        }
    }

    /**
     * 展示版权信息
     */
    private void showCopyrightInfo() {
        // Status 1 fills the original-work panel rlYczp and status 2 the public-work panel rlGkbq;
        // any other value leaves both as the layout defines them. Rows are only hidden here and
        // never made visible again.
        if (picDetail.getCopyright_type_status() == 1) {
            ivYuanChuan.setVisibility(View.VISIBLE);

            llZpcz.setVisibility(View.VISIBLE);
            ivCz.setImageDrawable(getResources().getDrawable(R.drawable.zp_icon));
            tvYc.setText("原创作品");
            tvZz.setText("自主原创");
            tvZz.setVisibility(View.VISIBLE);
            ivLine.setVisibility(View.GONE);

            rlYczp.setVisibility(View.VISIBLE);
            // An evidence_id of 0 hides the evidence icon, its label and its help link.
            if (picDetail.getEvidence_id() == 0) {
                ivYcYcz.setVisibility(View.GONE);
                tvYcYcz.setVisibility(View.GONE);
                tvYcAsk.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(picDetail.getCopyright_info())) {
                ivYcDjh.setVisibility(View.GONE);
                tvYcDjh.setVisibility(View.GONE);
                tvYcDjhContent.setVisibility(View.GONE);
            } else {
                tvYcDjhContent.setText(picDetail.getCopyright_info());
            }

            if (TextUtils.isEmpty(picDetail.getAuthor())) {
                tvYcZuo.setVisibility(View.GONE);
                tvYcZhe.setVisibility(View.GONE);
                tvYcZuoZhe.setVisibility(View.GONE);
            } else {
                tvYcZuoZhe.setText(picDetail.getAuthor());
            }

            // The divider is hidden only when all three rows above it were hidden.
            if (picDetail.getEvidence_id() == 0 && TextUtils.isEmpty(picDetail.getCopyright_info())
                    && TextUtils.isEmpty(picDetail.getAuthor())) {
                viewLine1.setVisibility(View.GONE);
            }
        } else if (picDetail.getCopyright_type_status() == 2) {

            // The public-work variant uses its own icon and labels, and it adds a contact row
            // driven by the phone field.
            llZpcz.setVisibility(View.VISIBLE);
            ivCz.setImageDrawable(getResources().getDrawable(R.drawable.gk_icon));
            tvYc.setText("公开作品");
            tvZz.setText("公开版权");
            tvZz.setVisibility(View.VISIBLE);
            ivLine.setVisibility(View.GONE);

            rlGkbq.setVisibility(View.VISIBLE);
            if (picDetail.getEvidence_id() == 0) {
                ivGkYcz.setVisibility(View.GONE);
                tvGkYcz.setVisibility(View.GONE);
                tvGkAsk.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(picDetail.getCopyright_info())) {
                tvGkZc.setVisibility(View.GONE);
                tvGkZcContent.setVisibility(View.GONE);
            } else {
                tvGkZcContent.setText(picDetail.getCopyright_info());
            }

            if (TextUtils.isEmpty(picDetail.getAuthor())) {
                tvGkZuo.setVisibility(View.GONE);
                tvGkZhe.setVisibility(View.GONE);
                tvGkZuoZhe.setVisibility(View.GONE);
            } else {
                tvGkZuoZhe.setText(picDetail.getAuthor());
            }

            if (TextUtils.isEmpty(picDetail.getPhone())) {
                tvGkContact.setVisibility(View.GONE);
                tvGkContactContent.setVisibility(View.GONE);
            } else {
                tvGkContactContent.setText(picDetail.getPhone());
            }

            if (TextUtils.isEmpty(picDetail.getPhone()) && TextUtils.isEmpty(picDetail.getAuthor()) &&
                    TextUtils.isEmpty(picDetail.getCopyright_info())) {
                viewLine3.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 用户操作上报
     */
    private void reportAction(String type) {
        // Builds the tracking query from the intent ids, the user's folder id and the action type.
        // Callers here pass "rec_click", "view", "collect", "imitate" and "download".
        Map<String, String> map = new HashMap<>();
        map.put("yuntu_app", "1");
        map.put("id", itemId);
        map.put("t", pictureT);
        map.put("request_id", requestId);
        map.put("action_type", type);
        map.put("userid", AppUtils.getIFolderId());
        map.put("scene_type", sceneType);
        map.put("site", "1");
        // The query string is kept in reportQuery and appended to the report URL.
        reportQuery = AppUtils.buildQueryString(map);
        HttpRequestBean requestBean = new HttpRequestBean();
        requestBean.setUrl("https://api.picture-service.example/internal/datagrand.php?" + reportQuery);
        // The callback ignores the response, so a failed report does not change anything on the
        // page.
        HttpUtil httpUtil = new HttpUtil((Activity) context, "nodialog");
        httpUtil.requestString(requestBean, new HttpUtil.StringCallback() {
            @Override
            public void onResult(String result, int code) {

            }
        });
    }

    /**
     * 处理数组转换为请求字符串
     */
    private String joinIds(LinkedList<String> ids) {
        // Clears the shared buffer first so that ids from the previous category are not carried
        // over. For ["a", "b", "c"] it appends "a,b,c," and then drops the trailing comma,
        // returning "a,b,c". A null or empty list returns "".
        joinBuffer.setLength(0);
        if (ids != null && ids.size() > 0) {
            for (int i = 0; i < ids.size(); i++) {
                joinBuffer.append(ids.get(i) + ",");
            }
            joinBuffer = joinBuffer.deleteCharAt(joinBuffer.length() - 1);
        }
        return joinBuffer.toString();
    }

    /**
     * 清理筛选条件
     */
    private void clearChecked(LinkedList<ClassifyBaseBean> source) {
        // Unticks every entry in place; the list must not be null.
        for (int i = 0; i < source.size(); i++) {
            source.get(i).setChecked(false);
        }
    }

    /**
     * 筛选条件全部重置
     */
    private void resetFilterChecks() {
        // Without the classify data, loadFilterAdapters built neither the working lists nor the
        // tag adapters, so this returns before touching them.
        if (!MyApplication.isReady) {
            return;
        }
        clearChecked(contentItems);
        contentTagAdapter.setItems(contentItems);

        clearChecked(formatItems);
        formatTagAdapter.setItems(formatItems);

        clearChecked(genderItems);
        genderTagAdapter.setItems(genderItems);

        clearChecked(applyItems);
        applyTagAdapter.setItems(applyItems);
    }

    /**
     * 空状态处理
     */
    private void showEmptyState() {
        // Covers empty pages, non-zero codes, HTTP failures and parse errors. On a later page it
        // only undoes the load-more increment: a failed page 3 sets pageNo back to 2, so the next
        // load-more asks for 3 again, and the results already shown stay. On page 1 it empties the
        // list and shows the no-data view.
        dismissLoading();
        if (pageNo > 1) {
            pageNo--;
        } else {
            searchResults.clear();
            searchAdapter.notifyDataSetChanged();
            rlNodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts "join" for type "1" and "cancel" for anything else. On server code "0" it broadcasts
     * "refresh_collect" and updates the label and icon; only a join also reports a collect action.
     * Other codes toast the server msg, and a non-200 response toasts the generic error.
     */
    private void setCollect(String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("popId", popId);
        if ("1".equals(type)) {
            params.put("handle", "join");
        } else {
            params.put("handle", "cancel");
        }
        HttpRequestBean requestBean = new HttpRequestBean();
        requestBean.setUrl("https://picture-service.example/api/favorite/setcollect");
        requestBean.setRequetboby(params);
        HttpUtil httpUtil = new HttpUtil((Activity) context);
        httpUtil.postForm(requestBean, new HttpUtil.StringCallback() {
            @Override
            public void onResult(String result, int code) {
                try {
                    if (null != result && 200 == code) {
                        JSONObject jsonObject = new JSONObject(result);
                        if ("0".equals(jsonObject.optString("code"))) {
                            BroadcastUtils.sendBroadcast(context, "refresh_collect");
                            if ("1".equals(type)) {
                                reportAction("collect");
                                ToastUtil.showToast(context, "收藏成功");
                                tvCollection.setText(R.string.has_collected);
                                ivCollection.setImageResource(R.drawable.has_collection_icon);
                            } else {
                                ToastUtil.showToast(context, "取消收藏成功");
                                tvCollection.setText(R.string.unconllect);
                                ivCollection.setImageResource(R.drawable.un_collection_icon);
                            }
                        } else {
                            ToastUtil.showToast(context, jsonObject.optString("msg"));
                        }
                    } else {
                        ToastUtil.showToast(context, getString(R.string.requesterror_notify));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 适配器
     */
    class PicDetailAdapter extends BaseQuickAdapter<PicDetailImgInfoBean> {

        public PicDetailAdapter(int layoutResId, List<PicDetailImgInfoBean> data) {
            super(layoutResId, data);
        }

        /**
         * Draws one detail row. VIP users get the large image with the mark view hidden; other
         * users get the small image, and the mark view appears once it loads. The bitmap at
         * position 0 is also copied into ivFirst. When the last position's image arrives, the
         * loading indicator from loadPicDetail is dismissed and the recommendation block appears.
         */
        @Override
        protected void convert(BaseViewHolder helper, PicDetailImgInfoBean bean) {
            final ImageView imageView = (ImageView) helper.getView(R.id.iv_image);
            ImageView markView = (ImageView) helper.getView(R.id.iv_mark);
            View divider = helper.getView(R.id.view_divider);
            if (hasVip) {
                markView.setVisibility(View.GONE);
                if (null != bean && bean.getBig().length() > 0) {
                    // Loading into a SimpleTarget instead of the view lets the same bitmap also
                    // fill ivFirst.
                    Glide.with(mContext).load(bean.getBig() + "").asBitmap().placeholder(R.drawable.icon_not_pic).error(R.drawable.icon_not_pic).into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (null != bitmap) {
                                if (helper.getAdapterPosition() == 0) {
                                    ivFirst.setImageBitmap(bitmap);
                                }
                                rlFirst.setVisibility(View.VISIBLE);
                                imageView.setImageBitmap(bitmap);
                                if (helper.getAdapterPosition() == imgInfos.size() - 1) {
                                    dismissLoading();
                                    llRecommend.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        // On failure the same large URL is requested once more. If that also
                        // fails, loading ends and both blocks are shown whatever the position.
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            Glide.with(mContext).load(bean.getBig() + "").asBitmap().placeholder(R.drawable.icon_not_pic).error(R.drawable.icon_not_pic).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    e.printStackTrace();
                                    dismissLoading();
                                    rlFirst.setVisibility(View.VISIBLE);
                                    llRecommend.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                    if (null != bitmap) {
                                        dismissLoading();
                                        if (helper.getAdapterPosition() == 0) {
                                            ivFirst.setImageBitmap(bitmap);
                                        }
                                        rlFirst.setVisibility(View.VISIBLE);
                                        imageView.setImageBitmap(bitmap);
                                        llRecommend.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }
                    });

                }
            } else {
                if (null != bean && bean.getSmall().length() > 0) {
                    Glide.with(mContext).load(bean.getSmall()).asBitmap().placeholder(R.drawable.icon_not_pic).error(R.drawable.icon_not_pic).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (null != bitmap) {
                                if (helper.getAdapterPosition() == 0) {
                                    ivFirst.setImageBitmap(bitmap);
                                }
                                rlFirst.setVisibility(View.VISIBLE);
                                imageView.setImageBitmap(bitmap);
                                markView.setVisibility(View.VISIBLE);
                                if (helper.getAdapterPosition() == imgInfos.size() - 1) {
                                    dismissLoading();
                                    llRecommend.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        // For non-VIP users a failed load matters only at the last position, where
                        // it still ends the loading state and reveals the recommendations.
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            if (helper.getAdapterPosition() == imgInfos.size() - 1) {
                                dismissLoading();
                                llRecommend.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }

            // The divider separates rows and is hidden under the last one: with three images,
            // positions 0 and 1 show it and position 2 does not.
            if (imgInfos.size() > 0 && helper.getAdapterPosition() != imgInfos.size() - 1) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Grid cells of the imitate popup, each showing an image's small URL.
     */
    class ImitateImageAdapter extends BaseQuickAdapter<PicDetailImgInfoBean> {
        public ImitateImageAdapter(int layoutResId, List<PicDetailImgInfoBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PicDetailImgInfoBean bean) {
            RoundedImageView imageView = (RoundedImageView) helper.getView(R.id.iv_image);

            RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            // Each cell is square, with a side of half the screen width minus dpToPx(22). For a
            // screen width of 1080 and dpToPx returning 66, the side is 540 - 66 = 474 px. The
            // cast needs the image's parent in the item layout to be a RelativeLayout.
            iconParams.width = AppUtils.getScreenWidth((Activity) mContext) / 2 - AppUtils.dpToPx(mContext, 22.0F);
            iconParams.height = AppUtils.getScreenWidth((Activity) mContext) / 2 - AppUtils.dpToPx(mContext, 22.0F);
            imageView.setLayoutParams(iconParams);

            if (null != bean.getSmall() && bean.getSmall().length() > 0) {
                Glide.with(mContext).load(bean.getSmall()).asBitmap().into(imageView);
            }
        }
    }

    /**
     * Cells of the download popup, sized like the imitate grid, plus a check icon.
     */
    class DownloadImageAdapter extends BaseQuickAdapter<PicDetailImgInfoBean> {
        public DownloadImageAdapter(int layoutResId, List<PicDetailImgInfoBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PicDetailImgInfoBean bean) {
            ImageView imageView = (ImageView) helper.getView(R.id.iv_image);
            ImageView checkView = (ImageView) helper.getView(R.id.iv_check);

            RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            iconParams.width = AppUtils.getScreenWidth((Activity) mContext) / 2 - AppUtils.dpToPx(mContext, 22.0F);
            iconParams.height = AppUtils.getScreenWidth((Activity) mContext) / 2 - AppUtils.dpToPx(mContext, 22.0F);
            imageView.setLayoutParams(iconParams);

            if (null != bean && bean.getSmall().length() > 0) {
                Glide.with(mContext).load(bean.getSmall()).asBitmap().into(imageView);
                // The check icon mirrors the shared bean's flag, which the item-click handler in
                // fillDetailViews toggles before redrawing.
                if (bean.isCheck()) {
                    checkView.setImageResource(R.drawable.icon_check_true);
                } else {
                    checkView.setImageResource(R.drawable.icon_check_false);
                }
            }
        }
    }

    /**
     * Related pictures in the two-column recommendation grid.
     */
    class RecommendAdapter extends BaseQuickAdapter<PictureInfoBean> {
        public RecommendAdapter(int layoutResId, List<PictureInfoBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PictureInfoBean bean) {
            ImageView imageView = (RoundedImageView) helper.getView(R.id.iv_image);
            ImageView copyrightIcon = (ImageView) helper.getView(R.id.iv_copyright);

            RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            // Cells are half the screen width minus dpToPx(10); with a width of 1080 and that call
            // returning 30, each side is 540 - 30 = 510 px.
            iconParams.width = AppUtils.getScreenWidth((Activity) mContext) / 2 - AppUtils.dpToPx(mContext, 10.0F);
            iconParams.height = AppUtils.getScreenWidth((Activity) mContext) / 2 - AppUtils.dpToPx(mContext, 10.0F);
            imageView.setLayoutParams(iconParams);

            if (null != bean && bean.getImgPath().length() > 0) {
                Glide.with(mContext).load(bean.getImgPath()).asBitmap()
                        .placeholder(R.drawable.search_loading)
                        .into(imageView);
            }
            if (bean.getCopyright_type() == 1) {
                copyrightIcon.setVisibility(View.VISIBLE);
            } else {
                copyrightIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Search results use the same cell as recommendations but load each picture's small URL
     * instead of imgPath.
     */
    class SearchResultAdapter extends BaseQuickAdapter<PictureInfoBean> {

        public SearchResultAdapter(int layoutResId, List<PictureInfoBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PictureInfoBean bean) {
            ImageView imageView = (ImageView) helper.getView(R.id.iv_image);
            ImageView copyrightIcon = (ImageView) helper.getView(R.id.iv_copyright);

            RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            iconParams.width = AppUtils.getScreenWidth((Activity) mContext) / 2 - AppUtils.dpToPx(mContext, 10.0F);
            iconParams.height = AppUtils.getScreenWidth((Activity) mContext) / 2 - AppUtils.dpToPx(mContext, 10.0F);
            imageView.setLayoutParams(iconParams);

            if (null != bean && bean.getSmall().length() > 0) {
                Glide.with(mContext).load(bean.getSmall()).asBitmap()
                        .placeholder(R.drawable.search_loading)
                        .into(imageView);
            }

            if (bean.getCopyright_type() == 1) {
                copyrightIcon.setVisibility(View.VISIBLE);
            } else {
                copyrightIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Template choices in the template popup. The checked entry is drawn white on the selected
     * background; the click handler in initData keeps exactly one entry checked.
     */
    class TemplateAdapter extends BaseQuickAdapter<ChoiceTemplateTypeBean> {
        public TemplateAdapter(int layoutResId, List<ChoiceTemplateTypeBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChoiceTemplateTypeBean bean) {
            TextView textView = (TextView) helper.getView(R.id.tv_content);
            if (null != bean) {
                textView.setText(bean.getName());
                if (bean.isCheck()) {
                    textView.setTextColor(getResources().getColor(R.color.white));
                    textView.setBackgroundResource(R.drawable.template_check_bg);
                } else {
                    textView.setTextColor(getResources().getColor(R.color.filter_font_color));
                    textView.setBackgroundResource(R.drawable.content_bg_selector);
                }
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_picture_detail;
    }

    /**
     * ButterKnife binding runs only after super.onCreate returns, so a bound view used before that
     * point would still be null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Attaches handlers to adapters and views created in initViews; each line here would throw if
     * initViews had not run first.
     */
    @Override
    protected void initData() {

        // Opens another detail page for the tapped related picture, passing its ids and the scene
        // "relate_cloud_app"; search results below pass an empty scene.
        recommendAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AppUtils.openPictureDetail(context, recommendList.get(position).getPopId(), recommendList.get(position).getRequest_id(),
                        recommendList.get(position).getId(), recommendList.get(position).getT(), "relate_cloud_app");
            }
        });

        btnTemplateConfirm.setOnClickListener(this::confirmTemplate);

        templateAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Single selection: every entry is unticked, then the tapped one is ticked and its
                // site is stored for confirmTemplate.
                for (int i = 0; i < templateTypes.size(); i++) {
                    templateTypes.get(i).setCheck(false);
                }
                templateSite = templateTypes.get(position).getSite();
                templateTypes.get(position).setCheck(true);
                templateAdapter.notifyDataSetChanged();
            }
        });

        // Each tag tap flips the working copy and re-sets the items to redraw the tags. The search
        // sees the change only after confirm.
        flowTagContent.setOnTagClickListener(new TagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                contentItems.get(position).setChecked(!contentItems.get(position).isChecked());
                contentTagAdapter.setItems(contentItems);
            }
        });

        flowTagFormat.setOnTagClickListener(new TagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                formatItems.get(position).setChecked(!formatItems.get(position).isChecked());
                formatTagAdapter.setItems(formatItems);
            }
        });

        flowTagGender.setOnTagClickListener(new TagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                genderItems.get(position).setChecked(!genderItems.get(position).isChecked());
                genderTagAdapter.setItems(genderItems);
            }
        });

        flowTagApply.setOnTagClickListener(new TagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                applyItems.get(position).setChecked(!applyItems.get(position).isChecked());
                applyTagAdapter.setItems(applyItems);
            }
        });

        // Opens the detail page for a tapped search result with an empty scene type.
        searchAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AppUtils.openPictureDetail(context, searchResults.get(position).getPopId(), searchResults.get(position).getRequest_id(),
                        searchResults.get(position).getId(), searchResults.get(position).getT(), "");
            }
        });
        // Closes the imitate popup if one exists and is showing at this point.
        if (null != imitatePopup && imitatePopup.isShowing()) {
            imitatePopup.dismiss();
        }

        tvCopyrightClose.setOnClickListener(this::closeCopyrightPopup);
    }

    /**
     * The login receiver also calls this, so logging in while the page is open re-runs the VIP
     * check and reloads the detail and recommendations.
     */
    @Override
    protected void bindListeners() {
        // Only logged-in users are checked; otherwise hasVip stays false. The callback redraws the
        // detail rows so that the large-or-small image choice follows the new value.
        if (AppUtils.isLoggedIn()) {
            AppUtils.checkVipStatusSilently((Activity) context, new AppUtils.VipStatusCallback() {
                @Override
                public void onVipStatus(boolean vip) {
                    hasVip = vip;
                    picAdapter.notifyDataSetChanged();
                }
            });
        }

        loadPicDetail();
        loadRecommend();
    }

    @Override
    protected void initViews() {
        inflater = LayoutInflater.from(context);

        // Extras are read only when present; otherwise the identifiers keep their empty defaults.
        if (getIntent().getExtras() != null) {
            popId = getIntent().getStringExtra("popid");
            itemId = getIntent().getStringExtra("id");
            pictureT = getIntent().getStringExtra("t");
            requestId = getIntent().getStringExtra("requestid");
            sceneType = getIntent().getStringExtra("scenetype");
        }

        // Four template choices with site codes 1, 2, 3 and 5. The first is pre-checked to match
        // the default of templateSite.
        ChoiceTemplateTypeBean clothing = new ChoiceTemplateTypeBean();
        clothing.setName("服装");
        clothing.setSite("1");
        clothing.setCheck(true);
        templateTypes.add(clothing);
        ChoiceTemplateTypeBean bags = new ChoiceTemplateTypeBean();
        bags.setName("箱包");
        bags.setSite("2");
        templateTypes.add(bags);
        ChoiceTemplateTypeBean shoes = new ChoiceTemplateTypeBean();
        shoes.setName("鞋子");
        shoes.setSite("3");
        templateTypes.add(shoes);
        ChoiceTemplateTypeBean homeTextile = new ChoiceTemplateTypeBean();
        homeTextile.setName("家纺");
        homeTextile.setSite("5");
        templateTypes.add(homeTextile);

        // The template popup is a three-column grid built up front, because checkImitatePermission
        // may need it before any detail has loaded.
        templateView = this.inflater.inflate(R.layout.pop_template_layout, null);
        rcyTemplate = templateView.findViewById(R.id.recyclerview);
        btnTemplateConfirm = templateView.findViewById(R.id.btn_confirm);
        popupHelper = PopupHelper.create();
        templatePopup = popupHelper.createWrapPopup(context, templateView, 1, true);
        LinearLayoutManager templateManager = new GridLayoutManager(context, 3);
        templateManager.setOrientation(RecyclerView.VERTICAL);
        rcyTemplate.setLayoutManager(templateManager);
        templateAdapter = new TemplateAdapter(R.layout.template_list_item, templateTypes);
        rcyTemplate.setAdapter(templateAdapter);

        // The detail and recommendation lists both turn off their own vertical scrolling.
        LinearLayoutManager picManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        picManager.setOrientation(RecyclerView.VERTICAL);
        rcyPic.setLayoutManager(picManager);
        picAdapter = new PicDetailAdapter(R.layout.pic_detail_info_layout, imgInfos);
        rcyPic.setAdapter(picAdapter);


        LinearLayoutManager recommendManager = new GridLayoutManager(context, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recommendManager.setOrientation(RecyclerView.VERTICAL);
        rcyRecommend.setLayoutManager(recommendManager);
        recommendAdapter = new RecommendAdapter(R.layout.picture_item, recommendList);
        rcyRecommend.setAdapter(recommendAdapter);

        // Reacts only to a broadcast whose content extra equals "Login_success".
        loginReceiver.setListener(new ReceiverUtils.OnReceiveListener() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getExtras() != null) {
                    if ("Login_success".equals(intent.getExtras().getString("content"))) {
                        bindListeners();
                    }
                }
            }
        });
        // Registered here and unregistered in onDestroy.
        BroadcastUtils.registerAppReceiver(context, loginReceiver);

        // Reports the click that opened this page as soon as the identifiers have been read.
        reportAction("rec_click");

        // Both are created before any search can build a request; joinIds and buildSearchRequest
        // depend on them.
        joinBuffer = new StringBuffer();
        searchPicBean = new SearchPicBean();

        loadFilterAdapters();

        //初始化刷新风格
        initRefresh();

        LinearLayoutManager searchManager = new GridLayoutManager(context, 2);
        searchManager.setOrientation(RecyclerView.VERTICAL);
        recyclerview.setLayoutManager(searchManager);
        searchAdapter = new SearchResultAdapter(R.layout.picture_item, searchResults);
        searchAdapter.openLoadAnimation();
        // Load-more is enabled with a page size of 10, the same size loadSearchList uses to work
        // out totalPages.
        searchAdapter.openLoadMore(10, true);
        // Load-more asks for the next page. If that page fails, showEmptyState takes the increment
        // back.
        searchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNo += 1;
                loadSearchList();
            }
        });
        recyclerview.setAdapter(searchAdapter);

        copyrightView = this.inflater.inflate(R.layout.pop_copyright_info_layout, null);
        tvCopyrightClose = copyrightView.findViewById(R.id.tv_close);
        tvCopyrightTitle = copyrightView.findViewById(R.id.tv_title);
        tvCopyrightTag = copyrightView.findViewById(R.id.tv_tag);
        copyrightTipLayout = copyrightView.findViewById(R.id.rl_pop_info);
        tvCopyrightText1 = copyrightView.findViewById(R.id.tv_copyright_info1);
        tvCopyrightText2 = copyrightView.findViewById(R.id.tv_copyright_info2);
        tvCopyrightText3 = copyrightView.findViewById(R.id.tv_copyright_info3);
        // Built with the popupHelper that the template popup setup above left in the field.
        copyrightPopup = popupHelper.createPlainPopup(context, copyrightView, 1, true);
    }

    /**
     * 初始化刷新风格
     */
    private void initRefresh() {
        swiperefresh.setColorSchemeResources(R.color.red_color, R.color.tab_press_color, R.color.red_color, R.color.tab_press_color);
        // The spinner's end offset is 24 dp converted to pixels for this display.
        swiperefresh.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swiperefresh.setRefreshing(false);
        // Pull-to-refresh restarts the search from page 1 with the current path, sort and filters.
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetPageAndLoad();
            }
        });
    }

    /**
     * 加载筛选条件数据
     */
    private void loadFilterAdapters() {
        // The sources are built by cloneClassifyList from the app-wide classify lists, and the
        // working items by cloning the sources again. If the data is not ready, a load is
        // requested and the lists and adapters stay unset; this branch is the only place they are
        // created, which is why resetFilterChecks checks isReady.
        if (MyApplication.isReady) {
            try {
                contentSource = (LinkedList) AppUtils.cloneClassifyList(MyApplication.classifyAll.getsPat());
                formatSource = (LinkedList) AppUtils.cloneClassifyList(MyApplication.classifyAll.getsFor());
                genderSource = (LinkedList) AppUtils.cloneClassifyList(MyApplication.classifyAll.getsGen());
                applySource = (LinkedList) AppUtils.cloneClassifyList(MyApplication.classifyAll.getsApp());

                contentItems = (LinkedList) AppUtils.cloneClassifyList(contentSource);
                formatItems = (LinkedList) AppUtils.cloneClassifyList(formatSource);
                genderItems = (LinkedList) AppUtils.cloneClassifyList(genderSource);
                applyItems = (LinkedList) AppUtils.cloneClassifyList(applySource);

                contentTagAdapter = new CheckableClassifyAdapter(context, contentItems);
                flowTagContent.setAdapter(contentTagAdapter);
                formatTagAdapter = new CheckableClassifyAdapter(context, formatItems);
                flowTagFormat.setAdapter(formatTagAdapter);
                genderTagAdapter = new CheckableClassifyAdapter(context, genderItems);
                flowTagGender.setAdapter(genderTagAdapter);
                applyTagAdapter = new CheckableClassifyAdapter(context, applyItems);
                flowTagApply.setAdapter(applyTagAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppUtils.loadClassifyData((Activity) context);
        }
    }

    /**
     * 重置页码并加载数据
     */
    private void resetPageAndLoad() {
        // Shared by the imitate-popup tap, searchByImage and pull-to-refresh.
        pageNo = 1;
        loadSearchList();
    }

    /**
     * 加载图片详情数据
     */
    private void loadPicDetail() {
        // The loading indicator shown here stays up until PicDetailAdapter reaches the last image,
        // unless the record has no images or the request fails; in those cases this callback
        // dismisses it.
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("popId", popId);

        HttpRequestBean requestBean = new HttpRequestBean();
        requestBean.setUrl("https://picture-service.example/api/graphicitem/detail");
        requestBean.setRequetboby(params);
        HttpUtil httpUtil = new HttpUtil((Activity) context, "nodialog");
        httpUtil.postForm(requestBean, new HttpUtil.StringCallback() {
            @Override
            public void onResult(String result, int code) {
                if (200 == code && null != result) {
                    try {
                        // A view report is sent for any 200 response with a body, before the
                        // server code is checked.
                        reportAction("view");
                        JSONObject jsonObject = new JSONObject(result);
                        if ("0".equals(jsonObject.optString("code"))) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            picDetail = new Gson().fromJson(data.toString(), PicDetailBean.class);

                            // imgInfos is refilled in place rather than replaced, keeping all
                            // three adapters bound to it.
                            if (null != picDetail.getImgUrls() && picDetail.getImgUrls().size() > 0) {
                                imgInfos.clear();
                                imgInfos.addAll(picDetail.getImgUrls());
                            } else {
                                dismissLoading();
                            }
                            showCopyrightInfo();
                            fillDetailViews();
                        } else {
                            dismissLoading();
                            ToastUtil.showToast(context, jsonObject.optString("msg"));
                        }
                    } catch (Exception e) {
                        dismissLoading();
                        e.printStackTrace();
                    }
                } else {
                    dismissLoading();
                }
            }
        });
    }

    /**
     * 加载推荐数据
     */
    private void loadRecommend() {
        // A successful but empty response leaves the previous list untouched. A non-zero code
        // toasts the server msg, and other failures are silent.
        HashMap<String, String> params = new HashMap<>();
        params.put("popId", popId);
        HttpRequestBean requestBean = new HttpRequestBean();
        requestBean.setUrl("https://picture-service.example/api/recommend/guesslike");
        requestBean.setRequetboby(params);
        HttpUtil httpUtil = new HttpUtil((Activity) context, "nodilog");
        httpUtil.postForm(requestBean, new HttpUtil.StringCallback() {

            @Override
            public void onResult(String result, int code) {
                if (200 == code && null != result) {
                    try {
                        PictureInfoListBean recommendBean = new Gson().fromJson(result, PictureInfoListBean.class);
                        if ("0".equals(recommendBean.getCode())) {
                            if (recommendBean.getData().size() > 0) {
                                recommendList.clear();
                                recommendList.addAll(recommendBean.getData());
                                recommendAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtil.showToast(context, recommendBean.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Pairs with the registration in initViews.
        unregisterReceiver(loginReceiver);
        super.onDestroy();
    }

    /**
     * Asks whether image-search tries remain. Code "0" goes on to searchByImage, "1014" opens the
     * service dialog, and any other code toasts the server message.
     */
    private void checkTryNum() {
        HttpRequestBean requestBean = new HttpRequestBean();
        requestBean.setUrl("https://picture-service.example/api/searchpicture/gettrynum");
        HttpUtil httpUtil = new HttpUtil((Activity) context);
        httpUtil.postForm(requestBean, new HttpUtil.StringCallback() {
            @Override
            public void onResult(String result, int code) {
                try {
                    if (null != result && 200 == code) {
                        JSONObject jsonObject = new JSONObject(result);
                        if ("0".equals(jsonObject.optString("code"))) {
                            searchByImage();
                        } else if ("1014".equals(jsonObject.optString("code"))) {
                            showServiceDialog("您的免费试用次数已用完，需要开通VIP账户后才可继续使用哦！");
                        } else {
                            ToastUtil.showToast(context, jsonObject.optString("msg"));
                        }
                    } else {
                        ToastUtil.showToast(context, getString(R.string.requesterror_notify));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 样衣及模板类型状态判断
     */
    private void checkImitatePermission() {
        // Queries the template state with an empty site. "0" opens the template popup so the user
        // can pick one, "1" goes on to imitate, "2" opens the service dialog, and any other value
        // does nothing.
        AppUtils.checkVirtualSampleTemplate((Activity) context, "1", "", new AppUtils.SiteStatusCallback() {
            @Override
            public void onSiteStatus(String site) {
                if ("0".equals(site)) {
                    if (templatePopup != null && !templatePopup.isShowing()) {
                        templatePopup.showAtLocation(rlSample, Gravity.CENTER, 0, 0);
                        popupHelper.setBackgroundAlpha(0.5f);
                    }
                } else if ("1".equals(site)) {
                    imitate();
                } else if ("2".equals(site)) {
                    showServiceDialog("您的免费试用次数已用完，需要开通VIP账户后才可继续使用哦！");
                }
            }
        });
    }

    /**
     * 模特图样衣
     */
    private void imitate() {
        // Reports the action first. With one image it opens SampleActivity on that image directly;
        // with several it opens the shared picker popup, and actionMode "1" routes the tap there.
        if (null != imgInfos && imgInfos.size() > 0) {
            reportAction("imitate");
            if (1 == imgInfos.size()) {
                Intent intent = new Intent(context, SampleActivity.class);
                if (imgInfos.size() > 0) {
                    intent.putExtra("image", imgInfos.get(0).getSmall());
                    intent.putExtra("type", "network");
                }
                startActivity(intent);
            } else {
                if (imitatePopup != null && !imitatePopup.isShowing()) {
                    tvPopupTip.setText(getString(R.string.tip_imitate));
                    popupHelper.setBackgroundAlpha(0.5f);
                    imitatePopup.showAtLocation(rlSample, Gravity.BOTTOM, 0, 0);
                }
            }
        }
    }

    /**
     * 图片找版型
     */
    private void searchByImage() {
        // With one image it shows the search panel and loads page 1 for that image at once; with
        // several it opens the shared picker, and actionMode "2" routes the tap to the same steps.
        if (null != imgInfos && imgInfos.size() > 0) {
            if (1 == imgInfos.size()) {
                rlPicSearch.setVisibility(View.VISIBLE);
                searchPath = imgInfos.get(0).getSmall();
                Glide.with(context).load(searchPath).asBitmap()
                        .into(ivSearchPic);
                resetPageAndLoad();
            } else {
                if (imitatePopup != null && !imitatePopup.isShowing()) {
                    tvPopupTip.setText(getString(R.string.tip_search));
                    popupHelper.setBackgroundAlpha(0.5f);
                    imitatePopup.showAtLocation(rlSample, Gravity.BOTTOM, 0, 0);
                }
            }
        }
    }

    /**
     * 加载搜索结果
     */
    private void loadSearchList() {
        // The empty view is hidden first; showEmptyState brings it back only for page 1.
        rlNodata.setVisibility(View.GONE);
        buildSearchRequest();
        // The refresh spinner is started only for a first-page load.
        if (1 == pageNo) {

            if (null != swiperefresh && !swiperefresh.isRefreshing()) {
                swiperefresh.setRefreshing(true);
            }
        }

        HttpUtil httpUtil = new HttpUtil((Activity) context, "nodialog");
        httpUtil.postForm(listRequest, new HttpUtil.StringCallback() {
            @Override
            public void onResult(String result, int code) {
                try {
                    // The spinner is stopped on every response, whatever its outcome.
                    if (null != swiperefresh && swiperefresh.isRefreshing()) {
                        swiperefresh.setRefreshing(false);
                    }
                    if (200 == code && null != result) {
                        PictureInfoListBean searchBean = new Gson().fromJson(result, PictureInfoListBean.class);
                        if ("0".equals(searchBean.getCode())) {
                            if (!searchBean.getData().isEmpty() && searchBean.getData().size() > 0) {
                                // totalPages is a ceiling division by the page size of 10: 25
                                // results give 25 % 10 = 5 > 0, so 2 + 1 = 3 pages, while exactly
                                // 20 give 2.
                                int totalCount = searchBean.getInfo().getTotal();
                                totalPages = totalCount % 10 > 0 ?
                                        (totalCount / 10 + 1) : totalCount / 10;
                                // Page 1 replaces the list and later pages append to it.
                                if (pageNo == 1) {
                                    searchResults.clear();
                                    searchResults.addAll(searchBean.getData());
                                } else {
                                    searchResults.addAll(searchBean.getData());
                                }
                                // The last page is reached once pageNo is at least totalPages, so
                                // notifyDataChangedAfterLoadMore gets false there and true on every earlier page.
                                if (pageNo >= totalPages) {
                                    searchAdapter.notifyDataChangedAfterLoadMore(false);
                                } else {
                                    searchAdapter.notifyDataChangedAfterLoadMore(true);
                                }
                            } else {
                                showEmptyState();
                            }
                        } else {
                            showEmptyState();
                        }
                    } else {
                        showEmptyState();
                        ToastUtil.showToast(context, getString(R.string.requesterror_notify));
                    }
                } catch (Exception e) {
                    showEmptyState();
                    ToastUtil.showToast(context, getString(R.string.requesterror_notify));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 下载图片
     */
    private void downloadImages() {
        // A single image is saved straight to the album under a random .jpg name. Several images
        // open the download picker, with every tick cleared first.
        if (null != imgInfos && imgInfos.size() > 0) {
            reportAction("download");
            if (1 == imgInfos.size()) {
                Glide.with(context).load(imgInfos.get(0).getBig() + "").asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        ToastUtil.showToastCenter(context, "保存图片失败！");
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Without storage permission, only the permission request is made and the
                        // bitmap is not saved, so the user has to tap download again after
                        // granting it.
                        if (PermissionUtils.checkStoragePermission(PictureDetailActivity.this)) {
                            BitmapUtils.saveBitmapToAlbum(context, resource, AppUtils.generateRandomId() + ".jpg", true);
                        } else {
                            PermissionUtils.requestPermissions(PictureDetailActivity.this);
                        }
                        dismissLoading();
                    }
                });
            } else {
                for (int i = 0; i < imgInfos.size(); i++) {
                    imgInfos.get(i).setCheck(false);
                }
                downloadAdapter.notifyDataSetChanged();
                if (downloadPopup != null && !downloadPopup.isShowing()) {
                    popupHelper.setBackgroundAlpha(0.5f);
                    downloadPopup.showAtLocation(rlSample, Gravity.BOTTOM, 0, 0);
                }
            }
        }
    }

    /**
     * 模板选择确认
     */
    private void confirmTemplate(View view) {
        // Rechecks the template state with the chosen templateSite. "1" runs imitate and closes
        // the template popup, "2" shows the service dialog, and for any other value the popup
        // stays open.
        AppUtils.checkVirtualSampleTemplate((Activity) context, "1", templateSite, new AppUtils.SiteStatusCallback() {
            @Override
            public void onSiteStatus(String site) {
                if ("1".equals(site)) {
                    imitate();
                    if (templatePopup != null && templatePopup.isShowing()) {
                        templatePopup.dismiss();
                    }
                } else if ("2".equals(site)) {
                    showServiceDialog("您的免费试用次数已用完，需要开通VIP账户后才可继续使用哦！");
                }
            }
        });
    }

    /**
     * 关闭版权信息弹框
     */
    private void closeCopyrightPopup(View view) {
        if (null != copyrightPopup && copyrightPopup.isShowing()) {
            copyrightPopup.dismiss();
        }
    }

    /**
     * 保存选择的图片
     */
    private void saveCheckedImages(View view) {
        // Each ticked image with a non-empty large URL is fetched and saved on its own, with no
        // ordering between saves. Without permission, only the request is made and nothing is
        // saved.
        if (PermissionUtils.checkStoragePermission(this)) {
            for (int i = 0; i < imgInfos.size(); i++) {
                if (imgInfos.get(i).isCheck() && imgInfos.get(i).getBig().length() > 0) {
                    Glide.with(context).load(imgInfos.get(i).getBig() + "").asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            BitmapUtils.saveBitmapToAlbum(context, resource, AppUtils.generateRandomId() + ".jpg", true);
                        }
                    });
                }
            }
        } else {
            PermissionUtils.requestPermissions(this);
        }

        // The popup closes whether or not anything was saved.
        if (downloadPopup != null && downloadPopup.isShowing()) {
            downloadPopup.dismiss();
        }
    }

    /**
     * 刷新筛选条件数据
     */
    private void refreshFilterAdapters() {
        // Rebuilds the working lists from the confirmed sources, dropping unconfirmed ticks; any
        // exception is printed, and the panel keeps whatever lists it had.
        try {
            contentItems = (LinkedList) AppUtils.cloneClassifyList(contentSource);
            formatItems = (LinkedList) AppUtils.cloneClassifyList(formatSource);
            genderItems = (LinkedList) AppUtils.cloneClassifyList(genderSource);
            applyItems = (LinkedList) AppUtils.cloneClassifyList(applySource);

            contentTagAdapter.setItems(contentItems);
            formatTagAdapter.setItems(formatItems);
            genderTagAdapter.setItems(genderItems);
            applyTagAdapter.setItems(applyItems);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-button dialog. Its button dials the service number shown on it, but only when phone
     * permission is already granted, and it dismisses the dialog either way; touching outside also
     * closes it.
     */
    public void showServiceDialog(String message) {
        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton("4000-000-000", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PermissionUtils.checkPhonePermission((Activity) context)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:4000000000"));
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
}
