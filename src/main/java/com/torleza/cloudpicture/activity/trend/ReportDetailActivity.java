/*
 * Loads and shows one report's detail page: initViews reads the report id and sets up the adapters
 * and a broadcast receiver, then bindListeners starts loadData, which posts the id and, on code
 * "0", lets bindData fill the header, collect state, child sections and cover image. Each child
 * section holds a nested picture list whose layout follows the shared bigMode flag, which the
 * small/big buttons switch. Picture taps open ShowBigPicActivity and record the tapped section in
 * the static clickedChildPosition. The collect button toggles the favorite on the server and
 * broadcasts the change, and the receiver updates the collect icon from such broadcasts. Leaving
 * through back sends the list position back only when a cancel succeeded.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.base.BaseActivity;
import com.torleza.cloudpicture.bean.HttpRequestBean;
import com.torleza.cloudpicture.bean.ReportChildBean;
import com.torleza.cloudpicture.bean.ReportDetailAllBean;
import com.torleza.cloudpicture.bean.ReportDetailDataBean;
import com.torleza.cloudpicture.bean.ReportDetailInfoBean;
import com.torleza.cloudpicture.bean.ReportDetailLikeBean;
import com.torleza.cloudpicture.bean.ReportDetailPicBean;
import com.torleza.cloudpicture.customview.MessageDialog;
import com.torleza.cloudpicture.customview.roundedimageview.RoundedImageView;
import com.torleza.cloudpicture.util.AppUtils;
import com.torleza.cloudpicture.util.BroadcastUtils;
import com.torleza.cloudpicture.util.HttpUtil;
import com.torleza.cloudpicture.util.PermissionUtils;
import com.torleza.cloudpicture.util.ReceiverUtils;
import com.torleza.cloudpicture.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The overridden hooks split setup: initViews builds the views and lists, initData attaches the
 * like-list click handler, and bindListeners starts the first network load.
 */
public class ReportDetailActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.rl_collect)
    RelativeLayout rlCollect;
    @BindView(R.id.iv)
    RoundedImageView iv;
    /**
     * Bound to tv_tag but used for the "作者:" author line in bindData.
     */
    @BindView(R.id.tv_tag)
    TextView tvAuthor;
    @BindView(R.id.tv_look_count)
    TextView tvCount;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Bound to rlv_pic; this list shows likeList through LikeAdapter, not the report's own
     * pictures.
     */
    @BindView(R.id.rlv_pic)
    RecyclerView rcyLike;
    @BindView(R.id.tv_title_base)
    TextView tvTitle;
    @BindView(R.id.rl_info)
    RelativeLayout rlInfo;
    @BindView(R.id.tv_title)
    TextView tvTitleReport;
    @BindView(R.id.tv_season)
    TextView tvSeason;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_theme)
    TextView tvTheme;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.rl_share)
    RelativeLayout rlShare;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.rl_like_top)
    RelativeLayout rlLikeTop;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.view_line_like)
    View viewLineLike;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.iv_limit)
    ImageView ivLimit;
    @BindView(R.id.rl_limit_no_login)
    RelativeLayout rlLimitNoLogin;
    @BindView(R.id.view_line2)
    View viewLine2;
    @BindView(R.id.iv_count)
    ImageView ivCount;
    @BindView(R.id.iv_time)
    ImageView ivTime;
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.scrollview)
    ScrollView scrollview;
    @BindView(R.id.tv_big)
    TextView tvBig;
    @BindView(R.id.iv_big)
    ImageView ivBig;
    @BindView(R.id.rl_big)
    RelativeLayout rlBig;
    @BindView(R.id.iv_small)
    ImageView ivSmall;
    @BindView(R.id.tv_small)
    TextView tvSmall;
    @BindView(R.id.rl_small)
    RelativeLayout rlSmall;
    @BindView(R.id.rl_nodata)
    RelativeLayout rlNodata;
    @BindView(R.id.view_line1)
    View viewLine1;
    @BindView(R.id.ll_bottom_bar)
    LinearLayout llBottomBar;
    /**
     * Adapter for the report's child sections; each bound row builds its own PicAdapter.
     */
    private ChildAdapter childAdapter;
    private LikeAdapter likeAdapter;
    /**
     * Overwritten on every ChildAdapter bind, so it holds the adapter of whichever section was
     * bound last.
     */
    private PicAdapter picAdapter;
    /**
     * Static and public, so the list outlives this instance. bindData clears and refills the same
     * instance when it exists, rather than replacing it, so any holder of the reference sees the
     * new sections.
     */
    public static List<ReportChildBean> reportChildList;
    private List<ReportDetailLikeBean> likeList;
    /**
     * Stays "" unless the starting intent carries reportId; it is sent as popId and compared
     * against collect broadcasts.
     */
    private String reportId = "";
    /**
     * false means small mode with horizontal thumbnails, true means big mode with full-width
     * pictures. Both inner adapters read it at bind time, so a change needs notifyDataSetChanged
     * to show.
     */
    private boolean bigMode = false;
    /**
     * Null until a collect toggle succeeds on this page; bindData and the receiver never set it,
     * so only this page's own toggles decide the result sent by finishWithResult.
     */
    private String collectStatus;
    /**
     * Adapter position of the section whose picture was last tapped, written just before
     * ShowBigPicActivity starts.
     */
    public static int clickedChildPosition;
    /**
     * Taken from every HTTP 200 response, even when the code is not "0", and passed to
     * ShowBigPicActivity as infoBean.
     */
    private ReportDetailInfoBean infoData;
    /**
     * Starts as an empty bean from initViews and is replaced only when loadData gets code "0".
     */
    private ReportDetailDataBean detailData;
    private ReceiverUtils receiver = new ReceiverUtils();
    /**
     * Position passed in by the starting intent (-1 if absent), echoed back in the result intent.
     */
    private int position = -1;

    /**
     * 收藏
     */
    private void toggleCollect() {
        // The request asks for the opposite of the current state: is_collect "1" sends
        // handle=cancel, and any other value, null included, sends handle=join.
        HashMap<String, String> map = new HashMap<>();
        map.put("popId", reportId);

        if ("1".equals(detailData.getIs_collect())) {
            map.put("handle", "cancel");
        } else {
            map.put("handle", "join");
        }

        HttpRequestBean bean = new HttpRequestBean();
        bean.setUrl("https://api.example/api/favorite/setcollect");
        bean.setRequetboby(map);

        // Local state changes only for HTTP 200 with a body and server code "0". The callback
        // reads is_collect again to choose the branch, so it flips whatever value is current when
        // the reply arrives.
        new HttpUtil((Activity) context).postForm(bean, new HttpUtil.StringCallback() {

            @Override
            public void onResult(String result, int resultcode) {
                if (result != null && 200 == resultcode) {
                    try {
                        JSONObject json = new JSONObject(result);
                        if ("0".equals(json.optString("code"))) {
                            if ("1".equals(detailData.getIs_collect())) {
                                ToastUtil.showToastCenter(context, "已取消收藏");
                                // Other pages listening for this broadcast receive the report id
                                // as extra content and can update their own collect state.
                                BroadcastUtils.sendBroadcastWithContent(context, "notify_collect_cancel", reportId);
                                detailData.setIs_collect("0");
                                ivCollect.setImageResource(R.mipmap.ic_collect_gray);
                                tvCollect.setTextColor(getResources().getColor(R.color.color_main));
                            } else {
                                ToastUtil.showToastCenter(context, "收藏成功");
                                BroadcastUtils.sendBroadcastWithContent(context, "notify_collect", reportId);
                                detailData.setIs_collect("1");
                                ivCollect.setImageResource(R.mipmap.ic_collect_red);
                                tvCollect.setTextColor(getResources().getColor(R.color.red_normal));
                            }
                            // Records the post-toggle value so finishWithResult knows whether the
                            // last successful action was a cancel.
                            collectStatus = detailData.getIs_collect();
                        } else {
                            // A non-"0" code shows the server's msg; JSON errors are only printed,
                            // and a non-200 reply does nothing.
                            ToastUtil.showToast(context, json.optString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 退出页面
     */
    private void finishWithResult() {
        // A result is set only when the last successful toggle left the report uncollected; after
        // a join, or with no toggle, the page finishes without setting a result.
        if (TextUtils.equals("0", collectStatus)) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            setResult(RESULT_OK, intent);
        }
        finish();
    }


    /**
     * 加载数据
     */
    private void loadData() {

        // Without a device id no request is sent; the no-data view stays up and a permission tip
        // is shown.
        if (!AppUtils.ensureDeviceId(context)) {
            ToastUtil.showToast(context, getString(R.string.permission_phone_tip));
            rlNodata.setVisibility(View.VISIBLE);
            return;
        }
        // The no-data view covers the page while loading; only a successful bindData hides it, so
        // error codes leave it visible.
        rlNodata.setVisibility(View.VISIBLE);
        HashMap<String, String> map = new HashMap<>();
        map.put("popId", reportId);

        HttpRequestBean bean = new HttpRequestBean();
        bean.setUrl("https://api.example/api/graphicitem/reportDetail");
        bean.setRequetboby(map);

        new HttpUtil((Activity) context).postForm(bean, new HttpUtil.StringCallback() {

            @Override
            public void onResult(String result, int resultcode) {
                try {
                    if (result != null && 200 == resultcode) {
                        JSONObject json = new JSONObject(result);
                        // The body is parsed twice: as a JSONObject to read msg on failure, and
                        // with Gson into the typed bean for the success and 3002 branches.
                        ReportDetailAllBean bean = new Gson().fromJson(result, ReportDetailAllBean.class);
                        infoData = bean.getInfo();

                        if ("0".equals(bean.getCode())) {
                            detailData = bean.getData();
                            bindData();
                        } else if ("3002".equals(bean.getCode())) {   //等级不够
                            if (bean.getInfo().getUser_type().equals("GUEST")) {
                                ivLimit.setImageResource(R.mipmap.ic_limit_guest);
                            } else if ("NORMAL".equals(bean.getInfo().getUser_type())) {
                                ivLimit.setImageResource(R.mipmap.ic_limit_normal);
                            }
                        } else {
                            ToastUtil.showToast(context, json.optString("msg"));
                        }
                    } else {
                        // Covers a null body or any status other than 200.
                        ToastUtil.showToastCenter(context, getString(R.string.toast_http_fail));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        // Exceptions are caught for the whole method, so a failure partway leaves the views set
        // before it in place and skips the rest.
        try {
            // Overlays are reset first; the limit banner is then shown again only for GUEST or
            // NORMAL users, so other user types see it hidden.
            rlNodata.setVisibility(View.GONE);
            rlLimitNoLogin.setVisibility(View.GONE);
            llBottomBar.setVisibility(View.VISIBLE);
            if (infoData.getUser_type().equals("GUEST")) {
                rlLimitNoLogin.setVisibility(View.VISIBLE);
                ivLimit.setImageResource(R.mipmap.ic_limit_guest);
            } else if ("NORMAL".equals(infoData.getUser_type())) {
                rlLimitNoLogin.setVisibility(View.VISIBLE);
                ivLimit.setImageResource(R.mipmap.ic_limit_normal);
            }
            tvTitleReport.setText(detailData.getTitle());
            if (!TextUtils.isEmpty(detailData.getAuthor())) {
                tvAuthor.setText("作者:" + detailData.getAuthor());
            } else {
                tvAuthor.setText("");
            }
            // The view count is set as text as given, so it must be a string and not a number.
            tvCount.setText(detailData.getView());
            tvSeason.setText(detailData.getSeason());
            if (!TextUtils.isEmpty(detailData.getRelease_time())) {
                // Keeps only the part before the first space, e.g. "2020-01-02 10:30" shows
                // "2020-01-02"; an empty release time leaves the previous text unchanged.
                if (detailData.getRelease_time().contains(" ")) {
                    tvTime.setText(detailData.getRelease_time().split(" ")[0]);
                } else {
                    tvTime.setText(detailData.getRelease_time());
                }
            }

            if ("1".equals(detailData.getIs_collect())) {
                ivCollect.setImageResource(R.mipmap.ic_collect_red);
                tvCollect.setTextColor(getResources().getColor(R.color.red_normal));
            } else {
                ivCollect.setImageResource(R.mipmap.ic_collect_gray);
                tvCollect.setTextColor(getResources().getColor(R.color.color_main));
            }

            // The non-null branch reuses the static list that childAdapter already holds and just
            // notifies it; the else branch builds a new list and hands it over with setNewData.
            if (reportChildList != null) {
                reportChildList.clear();
                reportChildList.addAll(detailData.getChild());
                childAdapter.notifyDataSetChanged();
            } else {
                reportChildList = new ArrayList<>();
                reportChildList.addAll(detailData.getChild());
                childAdapter.setNewData(reportChildList);
            }

            // With no big cover URL, iv keeps the 4:3 size set in initViews and whatever image it
            // already has.
            if (!TextUtils.isEmpty(detailData.getBig_cover_pic())) {
                Glide.with(context).load(detailData.getBig_cover_pic()).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (resource != null) {
                            int actualWidth = resource.getWidth();
                            int actualHeight = resource.getHeight();
                            // The cover is fitted to the screen width minus 30dp, with its height
                            // kept in ratio: on a 1080px screen at density 3 the width is 1080-90
                            // = 990, and an 800x600 bitmap gets 990*600/800 = 742 px of height.
                            int screenWidth = AppUtils.getScreenWidth((Activity) context) - AppUtils.dpToPx(context, 30);
                            RelativeLayout.LayoutParams laparams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
                            laparams.width = screenWidth;
                            laparams.height = screenWidth * actualHeight / actualWidth;
                            iv.setLayoutParams(laparams);
                            iv.setImageBitmap(resource);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示弹窗
     */
    private void showVipDialog() {
        // Two call buttons: each starts ACTION_CALL only when checkPhonePermission returns true,
        // and dismisses the dialog either way.
        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setTitle("");
        builder.setMessage("申请开通VIP");
        builder.setPositiveButton("4000-000-001", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PermissionUtils.checkPhonePermission((Activity) context)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:4000000001"));
                    startActivity(intent);
                }
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("咨询会员服务", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PermissionUtils.checkPhonePermission((Activity) context)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:4000000002"));
                    startActivity(intent);
                }
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        // The width is applied before show(); the dialog also closes on an outside touch.
        AppUtils.applyDialogWidth((Activity) context, dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, then ButterKnife binds the annotated view fields and the
        // @OnClick handler to this activity.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_report_detail;
    }

    @Override
    protected void initViews() {
        // The inflated header layout is discarded, since its return value is not kept.
        tvTitle.setText("报告详情");
        View.inflate(context, R.layout.layout_report_detail_header, null);

        // A missing extra keeps reportId at "", and that empty id is then posted as popId.
        if (getIntent().getStringExtra("reportId") != null) {
            reportId = getIntent().getStringExtra("reportId");
        }

        position = getIntent().getIntExtra("position", -1);

        // Before the cover loads, iv is sized 4:3 at screen width minus 30dp: 990 px wide gives
        // 990*3/4 = 742 px tall. onResourceReady later replaces the height with the bitmap's own
        // ratio.
        int screenWidth = AppUtils.getScreenWidth((Activity) context) - AppUtils.dpToPx(context, 30);
        RelativeLayout.LayoutParams laparams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        laparams.width = screenWidth;
        laparams.height = screenWidth * 3 / 4;
        iv.setLayoutParams(laparams);

        // Creating an empty bean here lets the receiver and collect clicks before the first load
        // work on an object instead of null.
        detailData = new ReportDetailDataBean();
        reportChildList = new ArrayList<>();
        likeList = new ArrayList<>();

        // A one-span GridLayoutManager with vertical scrolling disabled makes the list lay out all
        // its rows inside the ScrollView, and the outer view does the scrolling. Nested scrolling
        // is switched off for the same reason.
        childAdapter = new ChildAdapter(R.layout.item_report_detail_child, reportChildList);
        LinearLayoutManager manager = new GridLayoutManager(context, 1) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        recyclerview.setHasFixedSize(true);
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setAdapter(childAdapter);

        // The like list uses the same non-scrolling setup, so it also grows to full height inside
        // the ScrollView.
        likeAdapter = new LikeAdapter(R.layout.item_picture, likeList);
        LinearLayoutManager likeManager = new GridLayoutManager(context, 1) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        likeManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcyLike.setLayoutManager(likeManager);
        rcyLike.setHasFixedSize(true);
        rcyLike.setNestedScrollingEnabled(false);
        rcyLike.setAdapter(likeAdapter);

        // The "content" extra selects the action. For collect broadcasts, "content2" must equal
        // reportId, so changes to other reports are ignored, and only the icon and detailData
        // change, not collectStatus.
        receiver.setListener(new ReceiverUtils.OnReceiveListener() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getExtras() != null) {
                    String action = intent.getExtras().getString("content");
                    if ("bind_success".equals(action)) {
                        // A successful binding triggers a full reload, which can replace the limit
                        // banner with real content.
                        loadData();
                    } else if ("notify_collect".equals(action)) {
                        if (intent.getExtras().getString("content2").equals(reportId)) {
                            detailData.setIs_collect("1");
                            ivCollect.setImageResource(R.mipmap.ic_collect_red);
                            tvCollect.setTextColor(getResources().getColor(R.color.red_normal));
                        }
                    } else if ("notify_collect_cancel".equals(action)) {
                        if (intent.getExtras().getString("content2").equals(reportId)) {
                            detailData.setIs_collect("0");
                            ivCollect.setImageResource(R.mipmap.ic_collect_gray);
                            tvCollect.setTextColor(getResources().getColor(R.color.color_main));
                        }
                    }
                }
            }
        });
        // The receiver is registered here once per page creation and removed in onDestroy.
        BroadcastUtils.registerAppReceiver(context, receiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in initViews, after super.onDestroy has run.
        unregisterReceiver(receiver);
    }

    @Override
    protected void initData() {
        // Tapping a like item opens that report's detail page through AppUtils; items with an
        // empty pop_id are ignored.
        likeAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (TextUtils.isEmpty(likeList.get(position).getPop_id())) return;
                AppUtils.openReportDetail(context, likeList.get(position).getPop_id());
            }
        });
    }

    @Override
    protected void bindListeners() {
        // The first load starts here, after initViews has created the adapters and detailData that
        // bindData needs.
        loadData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through finishWithResult so the key and the back icon set the same
        // result; returning true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Small and big act only when the mode really changes; collect and the limit banner first pass
     * a login check that may redirect instead.
     */
    @OnClick({R.id.iv_back, R.id.rl_small, R.id.rl_big, R.id.rl_collect, R.id.iv_limit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finishWithResult();
                break;
            case R.id.rl_small:
                if (bigMode) {
                    bigMode = false;
                    tvSmall.setTextColor(getResources().getColor(R.color.red_normal));
                    tvBig.setTextColor(getResources().getColor(R.color.color_main));
                    ivSmall.setImageResource(R.mipmap.ic_small_mode_red);
                    ivBig.setImageResource(R.mipmap.ic_big_mode_gray);
                    // notifyDataSetChanged rebinds every section, so ChildAdapter builds a fresh
                    // PicAdapter with the small layout.
                    childAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.rl_big:
                if (!bigMode) {
                    bigMode = true;
                    tvBig.setTextColor(getResources().getColor(R.color.red_normal));
                    tvSmall.setTextColor(getResources().getColor(R.color.color_main));
                    ivBig.setImageResource(R.mipmap.ic_big_mode_red);
                    ivSmall.setImageResource(R.mipmap.ic_small_mode_gray);
                    // Same rebinding, now building each section's pictures with the big layout.
                    childAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.rl_collect:
                if (AppUtils.checkLoginOrRedirect(context)) {
                    toggleCollect();
                }
                break;
            case R.id.iv_limit:
                if (AppUtils.checkLoginOrRedirect(context)) {
                    showVipDialog();
                }
                break;
        }
    }

    /**
     * 子列表的适配器
     */
    public class ChildAdapter extends BaseQuickAdapter<ReportChildBean> {

        public ChildAdapter(int layoutResId, List<ReportChildBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder holder, final ReportChildBean bean) {
            // A new layout manager and PicAdapter are made on every bind, so a section picks up a
            // bigMode change when it is rebound.
            final RecyclerView recyclerView = holder.getView(R.id.rlv);
            LinearLayoutManager manager;
            manager = new GridLayoutManager(mContext, 1) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            TextView tvTitle = holder.getView(R.id.tv_title);
            TextView tvIntro = holder.getView(R.id.tv_intro);
            tvTitle.setText(bean.getTitle());
            tvIntro.setText(bean.getIntro());
            // Big mode lists pictures vertically at full width; small mode puts them in one
            // horizontal row, since the grid has a single span.
            if (bigMode) {
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setLayoutManager(manager);
                picAdapter = new PicAdapter(R.layout.item_report_detail_pic, bean.getImages());
                recyclerView.setAdapter(picAdapter);

            } else {
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setLayoutManager(manager);
                picAdapter = new PicAdapter(R.layout.item_report_detail_pic_small, bean.getImages());
                recyclerView.setAdapter(picAdapter);
            }

            // The position parameter here is the picture's index inside this section and shadows
            // the page's position field. The section's own index comes from
            // holder.getAdapterPosition and goes to the static clickedChildPosition.
            picAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (bean.getImages() == null || bean.getImages().size() <= 0) {
                        return;
                    }

                    clickedChildPosition = holder.getAdapterPosition();
                    Intent intent = new Intent(mContext, ShowBigPicActivity.class);
                    intent.putExtra("pop_id", reportId);
                    // The viewer receives the collect state as it is at tap time, along with the
                    // site name and infoData from the last load.
                    intent.putExtra("collectstatus", detailData.getIs_collect());
                    intent.putExtra("site_name", detailData.getSite_name());
                    intent.putExtra("position", position);
                    intent.putExtra("infoBean", infoData);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 报告图片适配器
     */
    class PicAdapter extends BaseQuickAdapter<ReportDetailPicBean> {

        public PicAdapter(int layoutResId, List<ReportDetailPicBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder holder, final ReportDetailPicBean bean) {
            // view_line3 is a divider used only in small mode; rl_pic is the container whose width
            // is set per thumbnail.
            final RoundedImageView riv = holder.getView(R.id.riv);
            final View viewLine = holder.getView(R.id.view_line3);
            final RelativeLayout rl = holder.getView(R.id.rl_pic);

            // An empty URL shows the no_pic image and loads nothing.
            if (!TextUtils.isEmpty(bean.getUrl())) {
                if (bigMode) {
                    // Big mode loads the URL joined with the big suffix, with no_pic shown until
                    // the bitmap arrives.
                    Glide.with(mContext).load(bean.getUrl() + bean.getBig_suffix()).asBitmap().placeholder(R.mipmap.no_pic).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            e.printStackTrace();
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (resource != null) {
                                int actualWidth = resource.getWidth();
                                int actualHeight = resource.getHeight();
                                // Big pictures fill the screen width minus 40dp with their height
                                // in ratio: on a 1080px screen at density 3 the width is 1080-120
                                // = 960, and an 800x600 bitmap gets 960*600/800 = 720 px.
                                int screenWidth = AppUtils.getScreenWidth((Activity) mContext) - AppUtils.dpToPx(mContext, 40);
                                RelativeLayout.LayoutParams laparams = (RelativeLayout.LayoutParams) riv.getLayoutParams();
                                laparams.width = screenWidth;
                                laparams.height = screenWidth * actualHeight / actualWidth;
                                riv.setLayoutParams(laparams);
                                riv.setImageBitmap(resource);
                            }
                        }
                    });
                } else {
                    // Only the first thumbnail in a section shows the divider; the else branch
                    // resets it, since rows are recycled.
                    if (holder.getAdapterPosition() == 0) {
                        viewLine.setVisibility(View.VISIBLE);
                    } else {
                        viewLine.setVisibility(View.GONE);
                    }

                    // Small mode loads the URL joined with the small suffix, the same way as big
                    // mode.
                    Glide.with(mContext).load(bean.getUrl() + bean.getSmall_suffix()).asBitmap().placeholder(R.mipmap.no_pic).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            e.printStackTrace();
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (resource != null) {
                                int actualWidth = resource.getWidth();
                                int actualHeight = resource.getHeight();
                                int rowHeight = AppUtils.dpToPx(mContext, 180);
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl.getLayoutParams();
                                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) riv.getLayoutParams();
                                // The width/height ratio picks one of three cases, all with a
                                // fixed rowHeight (180dp, e.g. 540 px at 3x). Below 0.5, the
                                // container is rowHeight*0.5 wide (270) and the image keeps a full
                                // height. Above 1.33, both widths are capped at rowHeight*1.33
                                // (718). Between these, the width follows the ratio, e.g. 600x800
                                // gives 540*600/800 = 405. Only this middle case gets rounded corners.
                                double scale = actualWidth * 1.0 / actualHeight;
                                if (scale < 0.5) {
                                    layoutParams.width = (int) (rowHeight * 0.5);
                                    lp.height = rowHeight;
                                    riv.setCornerRadius(0);
                                } else if (scale > 1.33) {
                                    layoutParams.width = (int) (rowHeight * 1.33);
                                    lp.width = (int) (rowHeight * 1.33);
                                    riv.setCornerRadius(0);
                                } else {
                                    layoutParams.width = rowHeight * actualWidth / actualHeight;
                                    lp.width = rowHeight * actualWidth / actualHeight;
                                    lp.height = rowHeight;
                                    riv.setCornerRadius(AppUtils.dpToPx(mContext, 10));
                                }
                                // The container height is set to rowHeight in every case, so all
                                // small-mode thumbnails share one row height.
                                layoutParams.height = rowHeight;
                                rl.setLayoutParams(layoutParams);
                                riv.setLayoutParams(lp);
                                riv.setImageBitmap(resource);
                            }
                        }
                    });
                }
            } else {
                riv.setImageResource(R.mipmap.no_pic);
            }
        }
    }


    /**
     * 底部猜你喜欢适配器
     */
    class LikeAdapter extends BaseQuickAdapter<ReportDetailLikeBean> {

        public LikeAdapter(int layoutResId, List<ReportDetailLikeBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder holder, ReportDetailLikeBean bean) {
            // Views are looked up on each bind and then filled from the bean.
            RoundedImageView iv = holder.getView(R.id.iv);
            TextView tvTitle = holder.getView(R.id.tv_title);
            TextView tvTime = holder.getView(R.id.tv_time);
            TextView tvCount = holder.getView(R.id.tv_count);

            // A missing cover URL shows the default cover directly, so a recycled row does not
            // keep the previous item's image.
            if (!TextUtils.isEmpty(bean.getCover_pic())) {
                Glide.with(mContext).load(bean.getCover_pic()).asBitmap().placeholder(R.mipmap.ic_default_cover).into(iv);
            } else {
                iv.setImageResource(R.mipmap.ic_default_cover);
            }
            tvTitle.setText(bean.getTitle());
            tvCount.setText(bean.getView());
            // The same date trim as the header: only the part before the first space is shown.
            if (!TextUtils.isEmpty(bean.getRelease_time())) {
                if (bean.getRelease_time().contains(" ")) {
                    tvTime.setText(bean.getRelease_time().split(" ")[0]);
                } else {
                    tvTime.setText(bean.getRelease_time());
                }
            } else {
                // An empty release time clears the text, so a recycled row does not show the
                // previous item's date.
                tvTime.setText("");
            }
        }
    }
}
