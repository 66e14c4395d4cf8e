/*
 * Lists the pictures the user has collected in a two-column grid, fetched page by page from the
 * favorite list service. The list can be refreshed by a pull gesture or the retry button. page and
 * pictureList are shared state: every load sends the current page, and its reply replaces
 * pictureList for page 1 or appends to it otherwise. The adapter, built on that same list, is then
 * told whether more pages remain. Tapping a picture's status icon asks for confirmation and sends
 * a cancel request; on success the picture leaves the list and a broadcast asks for user data to
 * be refreshed.
 */
package com.torleza.cloudpicture.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.base.BaseActivity;
import com.torleza.cloudpicture.bean.CollectListBean;
import com.torleza.cloudpicture.bean.CollectPictureBean;
import com.torleza.cloudpicture.bean.HttpRequestBean;
import com.torleza.cloudpicture.customview.MessageDialog;
import com.torleza.cloudpicture.customview.roundedimageview.RoundedImageView;
import com.torleza.cloudpicture.util.AppUtils;
import com.torleza.cloudpicture.util.BroadcastUtils;
import com.torleza.cloudpicture.util.HttpUtil;
import com.torleza.cloudpicture.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class CollectPicActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_top_tight)
    ImageView ivTopTight;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.iv_nodata)
    ImageView ivNodata;
    @BindView(R.id.tv_hint_nodata)
    TextView tvHintNodata;
    @BindView(R.id.btn_refresh)
    Button btnRefresh;
    @BindView(R.id.rl_nodata)
    RelativeLayout rlNodata;

    /**
     * Page number of the current or next request, starting at 1. Load-more raises it before
     * calling loadCollectList, and some failures lower it again.
     */
    private int page = 1;
    /**
     * Page count from the last successful reply, rounded up from the total at ten items a page. It
     * stays 0 until the first reply.
     */
    private int totalPages = 0;
    /**
     * The list handed to the adapter at construction. It is mutated here and the adapter is
     * notified afterwards.
     */
    private List<CollectPictureBean> pictureList;
    private int gridPadding;
    private CollectPictureAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_collect_pic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires onViewClicked to the @OnClick ids.
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {

        tvTitle.setText("图案");
        pictureList = new ArrayList<CollectPictureBean>();

        gridPadding = AppUtils.dpToPx(context, 45.0f);

        // A GridLayoutManager with 2 spans set to vertical, so pictures run in two columns.
        LinearLayoutManager linearLayoutManager = new GridLayoutManager(
                context, 2);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);

        adapter = new CollectPictureAdapter(
                R.layout.item_my_collect, pictureList);
        adapter.openLoadAnimation();
        // Turns on the adapter's load-more footer, which calls onLoadMoreRequested when the end of
        // the list is reached.
        adapter.openLoadMore(8, true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is advanced before the request is sent. loadCollectList lowers it again
                // after a non-zero code or an exception.
                page++;
                loadCollectList();
            }
        });
        recyclerview.setAdapter(adapter);
        initSwipeRefresh();
    }

    @Override
    protected void initData() {
        // An item click opens the detail screen with four values taken from the tapped picture and
        // an empty final argument.
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is used directly as an index into pictureList.
                AppUtils.openPictureDetail(
                        context,
                        pictureList.get(position).getPopId(),
                        pictureList.get(position).getRequest_id(),
                        pictureList.get(position).getId(),
                        pictureList.get(position).getT(), "");
            }
        });
    }

    @Override
    protected void bindListeners() {
        // Starts the first load, with page still at 1.
        loadCollectList();
    }

    @OnClick({R.id.iv_back, R.id.btn_Refresh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_Refresh:
                // The retry button restarts from the first page, so the reply replaces whatever
                // the list held.
                page = 1;
                loadCollectList();
                break;
        }
    }

    /**
     * 加载收藏列表
     */
    private void loadCollectList() {
        // Hides the empty or failed state and restores the default empty hint before every
        // request, so an earlier failure message does not stay on screen.
        rlNodata.setVisibility(View.GONE);
        tvHintNodata.setText(getString(R.string.text_msg_nodata));
        btnRefresh.setVisibility(View.INVISIBLE);

        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + page);

        HttpRequestBean requestBean = new HttpRequestBean();
        requestBean.setUrl("https://api.gallery.example/api/favorite/getlist");
        requestBean.setRequetboby(map);

        HttpUtil httpUtil = new HttpUtil((Activity) context);
        // Snapshot of the page this request asked for, compared with page when the reply arrives.
        final int requestPage = page;
        httpUtil.postForm(requestBean, new HttpUtil.StringCallback() {
            @Override
            public void onResult(String result, int responseCode) {
                // A later page's reply that arrives after a pull to refresh is dropped.
                if (requestPage != page) {
                    return;
                }
                try {
                    // Stops the pull-to-refresh spinner whatever the outcome of the reply.
                    if (swiperefresh != null && swiperefresh.isRefreshing()) {
                        swiperefresh.setRefreshing(false);
                    }
                    if (null != result && 200 == responseCode) {
                        CollectListBean collectBean = new Gson().fromJson(result,
                                CollectListBean.class);
                        if ("0".equals(collectBean.getCode())) {
                            int total = collectBean.getInfo().getTotal();
                            // Ceiling division: a total of 25 gives 25/10 + 1 = 3 pages, 20 gives
                            // 2, and 0 gives 0.
                            totalPages = total % 10 > 0 ? total / 10 + 1 : total / 10;
                            LinkedList<CollectPictureBean> list = collectBean.getData();
                            if (page == 1) { // 刷新
                                pictureList.clear();
                                pictureList.addAll(list);
                            } else { // 加载更多
                                pictureList.addAll(list);
                            }
                            // Only a page-1 reply can leave the list empty here. That case shows
                            // the no-data view with the default hint set before the request.
                            if (pictureList == null || pictureList.size() <= 0) {
                                rlNodata.setVisibility(View.VISIBLE);
                            }
                            // On the last page, load-more is switched off. For a total of 0,
                            // totalPages is 0, so page 1 already counts as the last page.
                            if (page >= totalPages) {
                                adapter.notifyDataChangedAfterLoadMore(false);
                            } else {
                                adapter.notifyDataChangedAfterLoadMore(true);
                            }
                        } else {
                            // A non-zero code leaves the current list untouched and shows the
                            // server's msg; a failed later page is asked for again next time.
                            ToastUtil.showToast(context, collectBean.getMsg());
                            if (page > 1) {
                                page--;
                                adapter.notifyDataChangedAfterLoadMore(true);
                            }
                        }
                    } else {
                        // A null body or a non-200 code on any page empties the list, including
                        // pages already shown, and shows the failure hint with the retry button.
                        pictureList.clear();
                        adapter.notifyDataChangedAfterLoadMore(false);
                        rlNodata.setVisibility(View.VISIBLE);
                        tvHintNodata.setText(getString(R.string.text_msg_request_fail));
                        btnRefresh.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Parse errors and missing fields end here and are printed; a failed later
                    // page is asked for again next time. The spinner has already been stopped.
                    e.printStackTrace();
                    if (page > 1) {
                        page--;
                        adapter.notifyDataChangedAfterLoadMore(true);
                    }
                }
            }
        });
    }

    private void initSwipeRefresh() {

        // The spinner cycles through the two colours in turn.
        swiperefresh.setColorSchemeResources(
                R.color.app_blue_4971c7,
                R.color.app_red_de4d20,
                R.color.app_blue_4971c7,
                R.color.app_red_de4d20
        );

        // 24 dp converted to pixels for the current screen. The spinner is drawn down to this
        // offset from the top.
        int defaultViewOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0f, getResources().getDisplayMetrics());
        swiperefresh.setProgressViewOffset(false, 0, defaultViewOffset);
        swiperefresh.setRefreshing(false);
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                              @Override
                                              public void onRefresh() {
                                                  // A pull restarts at page 1. Any reply still
                                                  // outstanding for a later page is then discarded by
                                                  // the requestPage check.
                                                  page = 1;
                                                  loadCollectList();
                                              }
                                          }
        );
    }

    /**
     * 我的收藏适配器
     */
    class CollectPictureAdapter extends BaseQuickAdapter<CollectPictureBean> {

        public CollectPictureAdapter(int layoutResId, List<CollectPictureBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, final CollectPictureBean item) {
            RoundedImageView ivPic = holder.getView(R.id.iv_pic);
            RoundedImageView ivCountBg = holder.getView(R.id.iv_count_bg);

            ImageView ivStatus = holder.getView(R.id.iv_status);
            ivStatus.setImageResource(R.mipmap.collect_4);
            ivStatus.setOnClickListener(new CancelCollectListener(this, item));

            // Glide loads only when the image path is non-empty, and shows the placeholder until
            // the bitmap arrives.
            if (item != null && item.getImgPath().length() > 0) {
                Glide.with(mContext).load(item.getImgPath()).asBitmap().placeholder(R.mipmap.img_zwt_750x1122).into(ivPic);
            }
        }

        class CancelCollectListener implements View.OnClickListener {
            final CollectPictureAdapter collectAdapter;
            final CollectPictureBean picture;

            CancelCollectListener(CollectPictureAdapter adapter, CollectPictureBean item) {
                collectAdapter = adapter;
                picture = item;
            }

            @Override
            public void onClick(View v) {
                // Builds a confirmation dialog in which only the positive button leads to the
                // cancel request.
                MessageDialog.Builder builder = new MessageDialog.Builder(
                        collectAdapter.mContext);
                builder.setTitle("温馨提示");
                builder.setMessage("是否确认取消？");
                builder.setPositiveButton("确认",
                        new ConfirmCancelListener(this));
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                dialog.dismiss();
                            }
                        });
                Dialog dialog = builder.create();
                AppUtils.applyDialogWidth(
                        (Activity) collectAdapter.mContext, dialog);
                // Touching outside does not close the dialog, so the user must press one of its
                // two buttons.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }

            class ConfirmCancelListener implements DialogInterface.OnClickListener {
                final CancelCollectListener cancelListener;

                ConfirmCancelListener(CancelCollectListener listener) {
                    cancelListener = listener;
                }

                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    dialog.dismiss();
                    // picture is the item captured by the enclosing CancelCollectListener when the
                    // row was bound.
                    cancelCollect(picture);
                }
            }
        }
    }

    /**
     * Sends a cancel form carrying the item's popId, and removes that item from the list when the
     * reply's code is "0".
     */
    final void cancelCollect(CollectPictureBean collect) {
        HashMap<String, String> map = new HashMap<>();
        map.put("popId", collect.getPopId());
        map.put("handle", "cancel");

        HttpRequestBean requestBean = new HttpRequestBean();
        requestBean.setUrl("https://api.gallery.example/api/favorite/setcollect");
        requestBean.setRequetboby(map);

        HttpUtil httpUtil = new HttpUtil((Activity) context);
        httpUtil.postForm(requestBean, new HttpUtil.StringCallback() {
            @Override
            public void onResult(String result, int responseCode) {
                try {
                    if (swiperefresh != null && swiperefresh.isRefreshing()) {
                        swiperefresh.setRefreshing(false);
                    }
                    if (null != result && 200 == responseCode) {
                        JSONObject json = new JSONObject(result);
                        if ("0".equals(json.optString("code"))) {
                            ToastUtil.showToastCenter(context, "已取消收藏");
                            // remove(Object) drops the first entry equal to collect, then the
                            // adapter is notified. page and totalPages are left unchanged.
                            pictureList.remove(collect);
                            if (pictureList.size() < 1) {
                                rlNodata.setVisibility(View.VISIBLE);
                            }
                            adapter.notifyDataSetChanged();
                            // 发送广播刷新用户数据
                            BroadcastUtils.sendBroadcast(context, "refresh_userdata");
                        } else {
                            ToastUtil.showToast(context, json.optString("msg"));
                        }
                    } else {
                        // A null body or a non-200 code only shows an error toast and leaves the
                        // list untouched.
                        ToastUtil.showToastCenter(context, getString(R.string.text_msg_request_err));
                    }
                } catch (Exception e) {
                    // JSON errors are printed and leave the list unchanged.
                    e.printStackTrace();
                }
            }
        });
    }
}
