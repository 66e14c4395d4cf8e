/*
 * Shows a two-column grid of recommended pictures fetched page by page from a remote list
 * endpoint, with pull-to-refresh and load-more. initViews builds the grid, the adapter over the
 * `pictures` list and the refresh layout. bindListeners sends the first request, and initData
 * wires the back button and item taps, using the adapter that initViews must already have created.
 * The `page` field is shared state: load-more increments it, refresh resets it to 1, and
 * onLoadFailed rolls it back. loadData reads it when sending and again when the reply arrives, to
 * decide between replacing the list, appending to it, or dropping a stale reply.
 */
package com.torleza.cloudpicture.activity.main;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.base.BaseActivity;
import com.torleza.cloudpicture.bean.HttpRequestBean;
import com.torleza.cloudpicture.bean.PictureInfoBean;
import com.torleza.cloudpicture.bean.PictureInfoListBean;
import com.torleza.cloudpicture.util.AppUtils;
import com.torleza.cloudpicture.util.HttpUtil;
import com.torleza.cloudpicture.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HotChoicenessActivity extends BaseActivity {
    /**
     * The same list is handed to the adapter; loadData and onLoadFailed mutate it and then notify
     * the adapter, and item clicks index into it by position.
     */
    private List<PictureInfoBean> pictures;
    private RecyclerView recyclerView;
    private RelativeLayout emptyView;
    private PictureAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * 1-based number of the page most recently requested; it only moves past a page once that page
     * has loaded.
     */
    private int page = 1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_new_product;
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.hot_word));
        swipeRefreshLayout = findViewById(R.id.swipe2);
        recyclerView = findViewById(R.id.rv_picture);
        emptyView = findViewById(R.id.emptyView);
        pictures = new ArrayList<>();
        // Two columns per row; each cell sizes itself to half the screen width in
        // PictureAdapter.convert.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PictureAdapter(R.layout.select_picture_item, pictures);
        adapter.openLoadAnimation();
        adapter.openLoadMore(2, true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is bumped before the request, so if it fails, onLoadFailed steps back.
                // For example, if page 3 fails, page returns to 2 and the next scroll asks for 3
                // again.
                page++;
                loadData();
            }
        });
        recyclerView.setAdapter(adapter);
        initSwipeRefresh();
    }

    @Override
    protected void bindListeners() {
        // page is still 1 here, so loadData shows the loading indicator and the reply replaces the
        // list.
        loadData();
    }

    @Override
    protected void initData() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes `pictures` directly, so it relies on the grid showing exactly
                // that list in order.
                openPictureDetail(position);
            }
        });
    }

    class PictureAdapter extends BaseQuickAdapter<PictureInfoBean> {
        public PictureAdapter(int layoutResId, List<PictureInfoBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, PictureInfoBean item) {
            ImageView imageView = (ImageView) holder.getView(R.id.iv_picture);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            // Square cells: half the screen width minus 10dp. For example, on a 1080px-wide screen
            // where 10dp comes to 30px, each side is 540 - 30 = 510px.
            layoutParams.width = AppUtils.getScreenWidth((Activity) mContext) / 2 - AppUtils.dpToPx(mContext, 10f);
            layoutParams.height = AppUtils.getScreenWidth((Activity) mContext) / 2 - AppUtils.dpToPx(mContext, 10f);
            imageView.setLayoutParams(layoutParams);
            // The load happens only for a non-null item with a non-empty path; the placeholder
            // shows until the bitmap arrives.
            if (item != null && item.getImgPath().length() > 0) {
                Glide.with((Context) mContext)
                        .load(item.getImgPath())
                        .asBitmap()
                        .placeholder(R.mipmap.item_default)
                        .into(imageView);
            }
        }
    }

    private void loadData() {
        HttpRequestBean httpRequestBean = new HttpRequestBean();
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page + "");
        httpRequestBean.setUrl("https://api.example/api/recommend/getlist");
        httpRequestBean.setRequetboby(params);
        // The full-screen loader is used only for the first page; later pages rely on the
        // adapter's load-more footer.
        if (1 == page) {
            showLoading();
        }
        // Captures the page this request is for, so the callback can tell whether `page` has since
        // changed.
        final int requestPage = page;
        new HttpUtil((Activity) context, "nodialog").postForm(httpRequestBean, new HttpUtil.StringCallback() {
            @Override
            public void onResult(String result, int code) {
                // A later page's reply that arrives after a pull to refresh is dropped.
                if (requestPage != page) {
                    return;
                }
                try {
                    // Stops the pull-to-refresh spinner and the loader for every reply that gets
                    // past the stale check, whether it succeeds or fails.
                    swipeRefreshLayout.setRefreshing(false);
                    dismissLoading();
                    if (200 == code && result != null) {
                        PictureInfoListBean listBean = new Gson().fromJson(result, PictureInfoListBean.class);
                        if ("0".equals(listBean.getCode())) {
                            if (listBean.getData().size() > 0) {
                                // Page 1 (the first load or a refresh) replaces the whole list and
                                // hides the empty view; later pages append.
                                if (page == 1) {
                                    emptyView.setVisibility(View.GONE);
                                    pictures.clear();
                                    pictures.addAll(listBean.getData());
                                } else {
                                    pictures.addAll(listBean.getData());
                                }
                                adapter.notifyDataChangedAfterLoadMore(true);
                            } else {
                                // An empty page counts as a failure. On a later page this steps
                                // back to the previous page; on page 1 it clears the grid and
                                // shows the empty view.
                                onLoadFailed();
                            }
                        } else {
                            onLoadFailed();
                            ToastUtil.showToast(context, listBean.getMsg());
                        }
                    } else {
                        onLoadFailed();
                    }
                } catch (Exception e) {
                    onLoadFailed();
                    ToastUtil.showToast(context, getString(R.string.nonet));
                    e.printStackTrace();
                }
            }
        });
    }

    private void openPictureDetail(int position) {
        // Forwards four fields of the tapped entry plus a fixed source tag to the shared detail
        // opener.
        AppUtils.openPictureDetail(context,
                pictures.get(position).getPopId(),
                pictures.get(position).getRequest_id(),
                pictures.get(position).getId(),
                pictures.get(position).getT(),
                "personal_cloud_app");
    }

    private void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(
                R.color.button_color,
                R.color.colorPrimary,
                R.color.button_color,
                R.color.colorPrimary);
        // The spinner ends 24dp below its start. For example, at a density of 3 that is 72px.
        swipeRefreshLayout.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        // The spinner is turned on up front because the first load starts right away; the first
        // handled reply turns it off.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the reply replace the list, and any later-page reply still
                // in flight is dropped by the requestPage check.
                page = 1;
                loadData();
            }
        });
    }

    // Steps back to the previous page, or shows the empty view when the first page failed
    private void onLoadFailed() {
        dismissLoading();
        // Only pages past the first are rolled back, so page never drops below 1.
        if (page > 1) {
            page--;
        } else {
            pictures.clear();
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.VISIBLE);
        }
        // Called on both branches to end the adapter's load-more state after a failure.
        adapter.notifyDataChangedAfterLoadMore(true);
    }

}
