/*
 * Shows a home feed: a header with search entries, a horizontal row of reports and a total count,
 * sitting above a two-column grid of pictures paged from the server. onCreateView inflates the
 * root layout, and onActivityCreated relies on that root to find views, build both adapters,
 * attach listeners and start the first report and picture requests. The current picture page lives
 * in page: load-more raises it and a failed load lowers it again. The grid stops asking for more
 * once it holds 50 items. Scrolling past a threshold reveals a sticky search bar, and several
 * entries broadcast "Goto_Trend" or open other screens.
 */
package com.torleza.cloudpicture.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.activity.main.HotChoicenessActivity;
import com.torleza.cloudpicture.activity.search.SearchActivity;
import com.torleza.cloudpicture.bean.HttpRequestBean;
import com.torleza.cloudpicture.bean.PictureInfoBean;
import com.torleza.cloudpicture.bean.PictureInfoListBean;
import com.torleza.cloudpicture.bean.ReportBean;
import com.torleza.cloudpicture.bean.ReportListAllBean;
import com.torleza.cloudpicture.customview.LoadingDialog;
import com.torleza.cloudpicture.customview.nestedscrollview.DZStickyNavLayouts;
import com.torleza.cloudpicture.customview.roundedimageview.RoundedImageView;
import com.torleza.cloudpicture.util.AppUtils;
import com.torleza.cloudpicture.util.BroadcastUtils;
import com.torleza.cloudpicture.util.HttpUtil;
import com.torleza.cloudpicture.util.ToastUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrendListFragment extends Fragment {

    View             rootView;
    RelativeLayout   stickyBar;
    LinearLayout     stickySearchLayout;
    LinearLayout     headerSearchLayout;
    RelativeLayout   trendEntryLayout;
    RelativeLayout   hotChoicenessLayout;
    DZStickyNavLayouts stickyNavLayout;
    RecyclerView     reportRecycler;
    RecyclerView     pictureRecycler;

    /**
     * Accumulated scroll distance, in pixels, at which the sticky bar appears. It is zero until
     * onActivityCreated sets it from 112 dp.
     */
    int scrollThreshold = 0;
    /**
     * Backing list shared with pictureAdapter, so changing it and notifying the adapter is how the
     * grid changes. Item click positions index straight into it.
     */
    private List<PictureInfoBean> pictures = new ArrayList<>();
    private List<ReportBean>      reports  = new ArrayList<>();

    /**
     * One-based page of the latest picture request. Load-more raises it before fetching, and
     * onLoadFailed lowers it so a failed page is asked for again.
     */
    private int page = 1;
    /**
     * Horizontal pixels shared out among the margins of the two grid columns, derived from 45 dp.
     */
    private int       gutter;
    private int       itemWidth;
    /**
     * Running sum of -dy from the scroll listener, compared by absolute value against
     * scrollThreshold.
     */
    private int       scrollOffset = 0;
    private View      headerView;
    private View      footerView;
    private TextView  totalCountView;
    private Dialog    loadingDialog;
    private ReportAdapter  reportAdapter;
    private PictureAdapter pictureAdapter;

    private ContextHandler handler;

    /**
     * Delivers the delayed "Goto_Trend" broadcast. It holds the context only through a soft
     * reference, so a queued message does not keep the context strongly reachable.
     */
    private static class ContextHandler extends Handler {
        private SoftReference<Context> contextRef;
        public ContextHandler(Context context) {
            contextRef = new SoftReference<>(context);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Broadcasts only while the context is still reachable. removeMessages drops any other
            // what=0 messages still queued, so several onStart calls inside the 300 ms delay lead
            // to a single broadcast.
            if(contextRef != null && contextRef.get() != null) {
                this.removeMessages(0);
                BroadcastUtils.sendBroadcast(contextRef.get(), "Goto_Trend");
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created once here; loadPictures shows it only for the first page.
        loadingDialog = LoadingDialog.create(getActivity());
        gutter = AppUtils.dpToPx(getContext(), 45);
        // Two columns share the screen width minus the gutter. For example, if dpToPx gives 135 on
        // a 1080 px screen, itemWidth is (1080 - 135) / 2 = 472.
        itemWidth = (AppUtils.getScreenWidth(getActivity()) - gutter) / 2;

        // Both views are inflated without a parent. The header becomes the picture list's first
        // item, so its search row, count and report row scroll with the grid.
        headerView = View.inflate(getActivity(), R.layout.layout_homepage_head, null);
        footerView = View.inflate(getActivity(), R.layout.layout_homepage_foot, null);
        // The sticky bar lives in the root layout outside the list, so it stays put while the
        // header scrolls away.
        stickyBar = rootView.findViewById(R.id.rl_keyword_search_hint);
        stickySearchLayout = rootView.findViewById(R.id.ll_keyword_search_hint);

        headerSearchLayout = headerView.findViewById(R.id.ll_keywordSearch);
        totalCountView = headerView.findViewById(R.id.tv_all_num);
        trendEntryLayout = headerView.findViewById(R.id.rl_trend_more);
        hotChoicenessLayout = headerView.findViewById(R.id.rl_guess_like_more);
        stickyNavLayout = headerView.findViewById(R.id.trend_scroll);
        reportRecycler = headerView.findViewById(R.id.rcy_trend);
        pictureRecycler = rootView.findViewById(R.id.recyclerview);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        // A two-span vertical grid. The report manager below is horizontal with one span, which
        // gives a single scrolling row.
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        pictureRecycler.setLayoutManager(gridLayoutManager);
        pictureAdapter = new PictureAdapter(R.layout.item_pic_homepage, pictures);
        pictureAdapter.openLoadAnimation();
        pictureAdapter.openLoadMore(2, true);
        pictureAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before fetching, so with no failures the n-th load-more
                // request asks for page n + 1.
                page++;
                loadPictures();
            }
        });

        GridLayoutManager reportLayoutManager = new GridLayoutManager(getActivity(), 1);
        reportLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        reportRecycler.setLayoutManager(reportLayoutManager);
        reportAdapter = new ReportAdapter(R.layout.item_trend_homepage, reports);

        // The header carries the report recycler, which is why the reports show up inside the
        // picture list.
        pictureAdapter.addHeaderView(headerView);
        pictureRecycler.setAdapter(pictureAdapter);
        reportRecycler.setAdapter(reportAdapter);

        scrollThreshold = AppUtils.dpToPx(getActivity(), 112);

        // Listeners are attached after both adapters and all views exist, and the requests start
        // last so their callbacks find the adapters ready.
        initListeners();
        loadReports();
        loadPictures();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be assigned here because onActivityCreated reads it right after.
        rootView = inflater.inflate(R.layout.fragment_home_page, null);
        return rootView;
    }

    private void showLoading() {
        // Shows the dialog only while the activity is alive and the dialog is not already up.
        // dismissLoading mirrors this check, so extra calls do nothing.
        if (getActivity() != null && !getActivity().isFinishing() && loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismissLoading() {
        if (getActivity() != null && !getActivity().isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Created on first use, which is the first sticky layout onStart, using the context available
     * at that moment.
     */
    private Handler getHandler() {
        if(handler == null) {
            handler = new ContextHandler(getContext());
        }
        return handler;
    }

    /**
     * Fetches the index report list. The reports are replaced only on HTTP 200 with body code "0"
     * and non-empty data. Otherwise, or when parsing throws, the row keeps its previous contents.
     */
    private void loadReports() {
        HttpRequestBean reportRB = new HttpRequestBean();
        HashMap<String, String> map = new HashMap<>();
        map.put("isIndex", "1");
        reportRB.setUrl("https://api.example/api/graphicitem/getReportList");
        reportRB.setRequetboby(map);
        HttpUtil httpUtil = new HttpUtil(getActivity(), "nodialog");
        httpUtil.postForm(reportRB, new HttpUtil.StringCallback() {
            @Override
            public void onResult(String result, int code) {
                if (200 == code && result != null) {
                    try {
                        ReportListAllBean reportListBean = new Gson().fromJson(result, ReportListAllBean.class);
                        if ("0".equals(reportListBean.getCode())) {
                            if (!reportListBean.getData().isEmpty() && reportListBean.getData().size() > 0) {
                                reports.clear();
                                reports.addAll(reportListBean.getData());
                                reportAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void openSearch() {
        startActivity(new Intent(getActivity(), SearchActivity.class));
    }

    /**
     * Requests the current page of pictures. Page 1 replaces the list, and later pages append
     * until the list reaches 50 items. The adapter is told whether more can load, and any failure
     * goes through onLoadFailed.
     */
    private void loadPictures() {
        HttpRequestBean pictureRB = new HttpRequestBean();
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        pictureRB.setUrl("https://api.example/api/recommend/getlist");
        pictureRB.setRequetboby(map);
        // Only the first page shows the loading dialog.
        if (1 == page) {
            showLoading();
        }
        HttpUtil httpUtil = new HttpUtil(getActivity(), "nodialog");
        httpUtil.postForm(pictureRB, new HttpUtil.StringCallback() {
            @Override
            public void onResult(String result, int code) {
                try {
                    // Dismissed first, whatever the outcome.
                    dismissLoading();
                    if (200 == code && result != null) {
                        PictureInfoListBean picListBeans = new Gson().fromJson(result, PictureInfoListBean.class);
                        if ("0".equals(picListBeans.getCode())) {
                            if (picListBeans.getData().size() > 0) {
                                // Page 1 replaces the whole list and is not trimmed; the 50-item
                                // limit only applies to the appending branch.
                                if (page == 1) {
                                    pictures.clear();
                                    pictures.addAll(picListBeans.getData());
                                    pictureAdapter.notifyDataSetChanged();
                                } else {
                                    // Items are appended one by one until the list holds 50. For
                                    // example, with 40 held and 20 received, only the first 10 are
                                    // added.
                                    for (int i = 0; i < picListBeans.getData().size(); i++) {
                                        if (pictures.size() < 50) {
                                            pictures.add(picListBeans.getData().get(i));
                                        }
                                    }
                                }
                                // The list is capped at 50 items; once reached, show the footer and stop loading more
                                if (pictures.size() >= 50) {
                                    pictureAdapter.addFooterView(footerView);
                                    pictureAdapter.notifyDataChangedAfterLoadMore(false);
                                } else {
                                    pictureAdapter.notifyDataChangedAfterLoadMore(true);
                                }
                            }
                            // The total count is refreshed whenever the body code is "0", even
                            // when the page has no items.
                            totalCountView.setText(picListBeans.getInfo().getAllTotal() + "");
                        } else {
                            // A non-"0" body code counts as a failure, and the server's message is
                            // shown.
                            onLoadFailed();
                            ToastUtil.showToast(getActivity(), picListBeans.getMsg());
                        }
                    } else {
                        onLoadFailed();
                    }
                } catch (Exception e) {
                    dismissLoading();
                    onLoadFailed();
                    e.printStackTrace();
                }
            }
        });
    }

    private void initListeners() {
        // Each start gesture on the sticky layout schedules the "Goto_Trend" broadcast 300 ms
        // later through ContextHandler.
        stickyNavLayout.setOnStartListener(new DZStickyNavLayouts.OnStartListener() {
            @Override
            public void onStart() {
                getHandler().sendEmptyMessageDelayed(0, 300);
            }
        });
        trendEntryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                BroadcastUtils.sendBroadcast(getContext(), "Goto_Trend");
            }
        });
        reportAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position is used directly as the index into reports.
                AppUtils.openReportDetail(getContext(), reports.get(position).getPop_id());
            }
        });
        pictureAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Passes the picture's ids and the fixed source string "personal_cloud_app" to the
                // detail screen.
                AppUtils.openPictureDetail(getContext(), pictures.get(position).getPopId(),
                        pictures.get(position).getRequest_id(), pictures.get(position).getId(), pictures.get(position).getT(), "personal_cloud_app");
            }
        });
        headerSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                openSearch();
            }
        });
        stickySearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                openSearch();
            }
        });
        pictureRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Show the sticky bar once the list has scrolled past the threshold
                scrollOffset = scrollOffset - dy;
                // For example, with a threshold of 336 px, three scrolls of dy = 120 bring the
                // offset to -360 and show the bar. A scroll back of dy = -60 gives -300 and hides
                // it again.
                if (Math.abs(scrollOffset) >= scrollThreshold) {
                    stickyBar.setVisibility(View.VISIBLE);
                } else {
                    stickyBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // The footer button and the "more" entry both open HotChoicenessActivity, but only when
        // checkLoginOrRedirect returns true.
        footerView.findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (AppUtils.checkLoginOrRedirect(getActivity())) {
                    startActivity(new Intent(getActivity(), HotChoicenessActivity.class));
                }
            }
        });
        hotChoicenessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (AppUtils.checkLoginOrRedirect(getActivity())) {
                    startActivity(new Intent(getActivity(), HotChoicenessActivity.class));
                }
            }
        });
    }

    /**
     * Rolls back a failed page and re-enables load-more. For example, if page 3 fails, page
     * becomes 2, so the next trigger raises it to 3 and retries. Page 1 never goes below 1.
     */
    private void onLoadFailed() {
        dismissLoading();
        if (page > 1) {
            page--;
        }
        pictureAdapter.notifyDataChangedAfterLoadMore(true);
    }

    /**
     * Binds picture cells using gutter and itemWidth, which are set in onActivityCreated before
     * any binding happens.
     */
    class PictureAdapter extends BaseQuickAdapter<PictureInfoBean> {
        public PictureAdapter(int layoutResId, List<PictureInfoBean> data) {
            super(layoutResId, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, PictureInfoBean item) {
            final RoundedImageView iv = (RoundedImageView) helper.getView(2131230900);
            RoundedImageView ivBg = (RoundedImageView) helper.getView(2131230908);
            ImageView copyrightImage = (ImageView) helper.getView(2131230948);

            RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
            // The margins depend on column parity. With gutter = 135, even positions get a left
            // margin of 22 and a right margin of 45, and odd positions get 45 and 22. That makes
            // 67 per cell and 134 per row, within integer rounding of the gutter.
            if (helper.getAdapterPosition() % 2 == 0) {
                imageParams.setMargins(gutter / 6, 0, gutter / 3, 0);
            } else if (1 == helper.getAdapterPosition() % 2) {
                imageParams.setMargins(gutter / 3, 0, gutter / 6, 0);
            }
            imageParams.width = itemWidth;
            // Both the image and its background are squares one column wide.
            imageParams.height = itemWidth;
            iv.setLayoutParams(imageParams);

            RelativeLayout.LayoutParams bgImageParams = (RelativeLayout.LayoutParams) ivBg.getLayoutParams();
            if (helper.getAdapterPosition() % 2 == 0) {
                bgImageParams.setMargins(gutter / 6, 0, gutter / 3, 0);
            } else if (1 == helper.getAdapterPosition() % 2) {
                bgImageParams.setMargins(gutter / 3, 0, gutter / 6, 0);
            }
            bgImageParams.width = itemWidth;
            bgImageParams.height = itemWidth;
            ivBg.setLayoutParams(bgImageParams);

            RelativeLayout.LayoutParams copyrightParams = (RelativeLayout.LayoutParams) copyrightImage.getLayoutParams();
            if (helper.getAdapterPosition() % 2 == 0) {
                copyrightParams.setMargins(AppUtils.dpToPx(mContext, 5), AppUtils.dpToPx(mContext, 5), gutter / 3, 0);
            } else if (1 == helper.getAdapterPosition() % 2) {
                copyrightParams.setMargins(gutter / 6 + AppUtils.dpToPx(mContext, 5), AppUtils.dpToPx(mContext, 5), gutter / 6, 0);
            }
            copyrightImage.setLayoutParams(copyrightParams);

            if (item.getCopyright_type() == 1) {
                copyrightImage.setVisibility(View.VISIBLE);
            } else {
                copyrightImage.setVisibility(View.INVISIBLE);
            }

            // Glide is asked to load only when the path is non-empty, with a default icon as the
            // placeholder.
            if (item != null && item.getImgPath().length() > 0) {
                Glide.with(mContext)
                    .load(item.getImgPath())
                    .asBitmap()
                    .placeholder(R.mipmap.icon_pic_default)
                    .into(iv);
            }
        }
    }

    /**
     * Binds report cards in the horizontal header row as fixed-size 4:3 images with a title.
     */
    class ReportAdapter extends BaseQuickAdapter<ReportBean> {
        public ReportAdapter(int layoutResId, List<ReportBean> data) {
            super(layoutResId, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, ReportBean item) {
            final ImageView iv = (RoundedImageView) helper.getView(2131230900);
            TextView title = (TextView) helper.getView(2131231211);
            title.setText(item.getTitle());

            int imageHeight = AppUtils.dpToPx(mContext, 160);
            RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
            // The multiplication happens before the division in integer arithmetic. For example, a
            // height of 480 gives a width of 640, and 481 gives 1924 / 3 = 641.
            int imageWidth = imageHeight * 4 / 3 ;
            imageParams.width = imageWidth;
            imageParams.height = imageHeight;
            iv.setLayoutParams(imageParams);

            if (item != null && item.getCover_pic().length() > 0) {
                Glide.with(mContext)
                    .load(item.getCover_pic())
                    .asBitmap()
                    .placeholder(R.mipmap.icon_trend_theme)
                    .into(iv);
            }
        }
    }
}
