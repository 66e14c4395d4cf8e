/*
 * Shows a paged list of trend reports that can be filtered by gender and season, refreshed by
 * pull-down and extended by load-more. The filter popup toggles `genderOptions` and
 * `seasonOptions`, and only the confirm button copies them into the selected lists.
 * `collectSelections` then turns the selected lists into id lists on `searchBean`. `buildRequest`
 * joins those ids into the form body, and `loadReports` posts it and either fills `reports` or
 * shows the no-data panel. App broadcasts handled by `receiver` trigger reloads, rebuild the
 * filter grids, or sync the collect flag of matching reports.
 */
package com.torleza.cloudpicture.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.activity.search.SearchActivity;
import com.torleza.cloudpicture.application.MyApplication;
import com.torleza.cloudpicture.base.BaseFragment;
import com.torleza.cloudpicture.bean.ClassifyBaseBean;
import com.torleza.cloudpicture.bean.HttpRequestBean;
import com.torleza.cloudpicture.bean.ReportBean;
import com.torleza.cloudpicture.bean.ReportListAllBean;
import com.torleza.cloudpicture.bean.SearchPicBean;
import com.torleza.cloudpicture.customview.MyGridView;
import com.torleza.cloudpicture.customview.roundedimageview.RoundedImageView;
import com.torleza.cloudpicture.util.AppUtils;
import com.torleza.cloudpicture.util.BroadcastUtils;
import com.torleza.cloudpicture.util.HttpUtil;
import com.torleza.cloudpicture.util.PopupWindowUtils;
import com.torleza.cloudpicture.util.ReceiverUtils;
import com.torleza.cloudpicture.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class TrendFragment extends BaseFragment {
    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;
    private View popupView;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;
    @BindView(R.id.iv_no_data)
    ImageView ivNoData;
    @BindView(R.id.iv_nodata_refresh)
    ImageView ivNodataRefresh;
    @BindView(R.id.tv_nodata_hint)
    TextView tvNodataHint;

    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.rl_filter)
    RelativeLayout rlFilter;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Backing list of `reportAdapter`. The same instance is cleared and refilled, so the adapter
     * and the broadcast handler always see current rows.
     */
    private List<ReportBean> reports;
    private ReportAdapter reportAdapter;
    /**
     * Holds the confirmed gender and season id lists that `buildRequest` sends. A `null` list
     * means no filter for that field.
     */
    private SearchPicBean searchBean;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.ll_keywordSearch)
    LinearLayout llKeywordSearch;

    //筛选项

    private PopupWindow popupWindow;
    private MyGridView genderGrid;
    private MyGridView seasonGrid;
    private RelativeLayout popupMask;
    private Button btnReset, btnConfirm;
    private ClassifyAdapter genderAdapter;
    private ClassifyAdapter seasonAdapter;
    @BindView(R.id.rl_all)
    RelativeLayout rlAll;

    /**
     * Confirmed filter state. `collectSelections` reads only these lists, and `syncFilterLists`
     * rebuilds the popup lists from them.
     */
    private List<ClassifyBaseBean> selectedGenders;
    private List<ClassifyBaseBean> selectedSeasons = new ArrayList<>();
    /**
     * Working lists shown in the popup grids. Taps and reset change only these until confirm
     * assigns them to the selected lists.
     */
    private List<ClassifyBaseBean> genderOptions;
    private List<ClassifyBaseBean> seasonOptions = new ArrayList<>();

    /**
     * Page requested by the next `loadReports`. Every full refresh sets it to 1, load-more
     * increments it, and `showEmptyState` steps it back when a later page fails.
     */
    private int pageNo = 1;
    /**
     * Number of 10-item pages reported by the last successful response. Compared with `pageNo` to
     * decide whether load-more stays enabled.
     */
    private int totalPages = 0;
    private Unbinder unbinder;
    private ReceiverUtils receiver = new ReceiverUtils();
    private HttpRequestBean request;
    /**
     * Set only by `setUserVisibleHint`. A "notify_list" broadcast reloads the list only while this
     * is true.
     */
    private boolean isVisibleToUser = false;
    /**
     * Reused scratch buffer for `joinIds`. It is created in `initViews`, so no request may be
     * built before that.
     */
    private StringBuffer filterBuffer;

    /**
     * 将Id连接成字符串
     */
    private String joinIds(LinkedList<String> ids) {
        // Clears what the previous call left, since the buffer is shared between the gender and
        // season calls.
        filterBuffer.setLength(0);
        if (ids != null && ids.size() > 0) {
            for (int i = 0; i < ids.size(); i++) {
                filterBuffer.append(ids.get(i) + ",");
            }
            // Removes the trailing comma of the last id, e.g. ["3","7"] becomes "3,7,", then
            // "3,7". A `null` or empty list skips the loop and yields "".
            filterBuffer = filterBuffer.deleteCharAt(filterBuffer.length() - 1);
        }
        return filterBuffer.toString();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_trend;
    }

    @Override
    protected void initViews() {
        // `reports`, `searchBean` and `filterBuffer` must exist before the adapter and the first
        // `buildRequest` use them.
        reports = new ArrayList<>();
        searchBean = new SearchPicBean();
        filterBuffer = new StringBuffer();

        popupView = LayoutInflater.from(context).inflate(R.layout.pop_filter_trend, null);
        popupWindow = PopupWindowUtils.createPopupWindow(popupWindow, popupView);

        genderGrid = popupView.findViewById(R.id.gg_filter_gender);
        seasonGrid = popupView.findViewById(R.id.gg_filter_season);

        popupMask = popupView.findViewById(R.id.rl_popup_mask);
        btnReset = popupView.findViewById(R.id.btn_reset);
        btnConfirm = popupView.findViewById(R.id.btn_confirm);


        // A grid with one column, laid out vertically, gives a plain single-column list.
        LinearLayoutManager linearlayoutmanager = new GridLayoutManager(getActivity(), 1);
        linearlayoutmanager.setOrientation(OrientationHelper.VERTICAL);
        recyclerview.setLayoutManager(linearlayoutmanager);

        reportAdapter = new ReportAdapter(R.layout.item_search_list, reports);
        reportAdapter.openLoadAnimation();
        // Page size 10 here matches the `total / 10` page count computed in `loadReports`.
        reportAdapter.openLoadMore(10, true);
        reportAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number advances before the request. If that page fails or comes back
                // empty, `showEmptyState` moves it back so the next load-more asks for it again.
                pageNo++;
                loadReports();
            }
        });
        recyclerview.setAdapter(reportAdapter);

        //更新趋势报告筛选列表
        if (MyApplication.isTrendClassifyReady) {
            try {
                selectedGenders = AppUtils.cloneClassifyList(MyApplication.trendClassifyAll.getsGen());
                selectedSeasons = AppUtils.cloneClassifyList(MyApplication.trendClassifyAll.getsSea());
                // The popup edits lists built from the selected lists, not the selected lists
                // themselves, so unconfirmed taps can be discarded.
                genderOptions = AppUtils.cloneClassifyList(selectedGenders);
                seasonOptions = AppUtils.cloneClassifyList(selectedSeasons);
                genderAdapter = new ClassifyAdapter(genderOptions);
                genderGrid.setAdapter(genderAdapter);
                seasonAdapter = new ClassifyAdapter(seasonOptions);
                seasonGrid.setAdapter(seasonAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppUtils.loadTrendFilter((Activity) context);
        }

        receiver.setListener(new ReceiverUtils.OnReceiveListener() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getExtras() != null) {
                    String notify = intent.getExtras().getString("content");
                    // "Login_success" always reloads page 1. "notify_list" reloads only while the
                    // fragment is visible to the user.
                    if ("Login_success".equals(notify) || (isVisibleToUser && "notify_list".equals(notify))) {
                        // Scrolls back to the top first so the refreshed page 1 is seen. This is
                        // skipped when there are no rows to scroll.
                        if (reports.size() > 0) {
                            recyclerview.scrollToPosition(0);
                        }
                        swiperefresh.setRefreshing(true);
                        pageNo = 1;
                        loadReports();
                        return;
                    }
                    if ("appstart_get_filter_trend".equals(notify)) {
                        if (MyApplication.isTrendClassifyReady) {
                            try {
                                selectedGenders = AppUtils.cloneClassifyList(MyApplication.trendClassifyAll.getsGen());
                                selectedSeasons = AppUtils.cloneClassifyList(MyApplication.trendClassifyAll.getsSea());
                                genderOptions = AppUtils.cloneClassifyList(selectedGenders);
                                seasonOptions = AppUtils.cloneClassifyList(selectedSeasons);
                                genderAdapter = new ClassifyAdapter(genderOptions);
                                genderGrid.setAdapter(genderAdapter);
                                seasonAdapter = new ClassifyAdapter(seasonOptions);
                                seasonGrid.setAdapter(seasonAdapter);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return;
                    }
                    // Marks every loaded report whose pop_id matches "content2" as collected, then
                    // redraws all rows.
                    if ("notify_collect".equals(notify)) {
                        //收藏|已收藏
                        String popId = intent.getExtras().getString("content2");
                        for (int i = 0; i < reports.size(); i++) {
                            if (popId.equals(reports.get(i).getPop_id())) {
                                reports.get(i).setIs_collect("1");
                            }
                        }
                        reportAdapter.notifyDataSetChanged();
                        return;
                    }
                    // Same match as above, but marks the reports as not collected.
                    if ("notify_collect_cancel".equals(notify)) {
                        //未收藏|取消收藏
                        String popId = intent.getExtras().getString("content2");
                        for (int i = 0; i < reports.size(); i++) {
                            if (popId.equals(reports.get(i).getPop_id())) {
                                reports.get(i).setIs_collect("0");
                            }
                        }
                        reportAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        });
        // Unregistered in `onDestroyView`.
        BroadcastUtils.registerAppReceiver(context, receiver);

        // Starts the spinner before the first request, which `bindListeners` sends, so it shows
        // until the first response clears it.
        setupSwipeRefresh();
    }

    @Override
    protected void initData() {
        // `position` indexes `reports` directly, because the adapter is backed by that same list.
        reportAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //趋势报告详情
                AppUtils.openReportDetail(context, reports.get(position).getPop_id());
            }
        });

        popupMask.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismissPopup(popupWindow);
            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                resetFilter();
            }
        });

        // The order matters here: the working lists become the selected ones, then
        // `collectSelections` writes their checked ids into `searchBean`, and only then
        // `loadReports` builds its request from `searchBean`, starting again at page 1.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismissPopup(popupWindow);
                selectedGenders = genderOptions;
                selectedSeasons = seasonOptions;
                pageNo = 1;
                collectSelections();
                loadReports();
            }
        });

        ivNodataRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pageNo = 1;
                loadReports();
            }
        });

        // A tap flips only the working list's flag. Nothing is sent until confirm.
        genderGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                genderOptions.get(position).setChecked(!genderOptions.get(position).isChecked());
                genderAdapter.notifyDataSetChanged();

            }
        });

        seasonGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                seasonOptions.get(position).setChecked(!seasonOptions.get(position).isChecked());
                seasonAdapter.notifyDataSetChanged();

            }
        });


    }

    @Override
    protected void bindListeners() {
        // Sends the first page request once listeners are in place.
        loadReports();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the `@BindView` fields to the view created by the base class. The `Unbinder` is
        // kept so `onDestroyView` can release them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // initViews registers it again when the view is created anew.
        context.unregisterReceiver(receiver);
    }


    @OnClick({R.id.ll_keywordSearch, R.id.rl_filter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_keywordSearch:
                //---------------------搜索
                Intent intent = new Intent(context, SearchActivity.class);
                // The "flagtrend" extra is passed to `SearchActivity` with the value `true`.
                intent.putExtra("flagtrend", true);
                startActivity(intent);
                break;
            case R.id.rl_filter:
                if (popupWindow != null) {
                    // The popup is centred over `rlAll`.
                    popupWindow.showAtLocation(rlAll, Gravity.CENTER, 0, 0);
                }
                // Replaces the working lists with lists built from the confirmed selections, so
                // edits left unconfirmed last time are not shown again.
                syncFilterLists();
                break;
        }
    }

    /**
     * 数据请求
     */
    private void loadReports() {
        // Hides the no-data panel while the request is in flight. `showEmptyState` shows it again
        // if page 1 fails.
        rlNoData.setVisibility(View.GONE);
        buildRequest();
        new HttpUtil((Activity) context).postForm(request, new HttpUtil.StringCallback() {
            @Override
            public void onResult(String data, int code) {
                try {
                    // The spinner is stopped whatever the outcome. The `null` check covers a
                    // callback arriving after the views are unbound.
                    if (null != swiperefresh && swiperefresh.isRefreshing()) {
                        swiperefresh.setRefreshing(false);
                    }
                    if (200 == code && data != null) {
                        Gson gson = new Gson();
                        ReportListAllBean json = gson.fromJson(data, ReportListAllBean.class);
                        if ("0".equals(json.getCode())) {
                            if (!json.getData().isEmpty() && json.getData().size() > 0) {
                                int total = json.getInfo().getTotal();
                                // The page count is rounded up to whole pages of 10, e.g. total 23
                                // gives 23 % 10 = 3 > 0, so 2 + 1 = 3 pages; total 20 gives 2.
                                totalPages = total % 10 > 0 ? total / 10 + 1 : total / 10;
                                // Page 1 replaces the list, as after a refresh or a filter change.
                                // Later pages append to it.
                                if (pageNo == 1) {
                                    reports.clear();
                                    reports.addAll(json.getData());
                                } else {
                                    reports.addAll(json.getData());
                                }
                                // Passing `false` ends load-more once the last page is reached,
                                // e.g. `pageNo` 3 of 3. Passing `true` keeps it active.
                                if (pageNo >= totalPages) {
                                    reportAdapter.notifyDataChangedAfterLoadMore(false);
                                } else {
                                    reportAdapter.notifyDataChangedAfterLoadMore(true);
                                }
                            } else {
                                // A successful response with no items shows the "no reports" hint
                                // (`flag` `true`). A server code other than "0", an HTTP failure
                                // or a parse exception shows the error hint instead.
                                showEmptyState(true);
                            }
                        } else {
                            showEmptyState(false);
                        }
                    } else {
                        showEmptyState(false);
                    }
                } catch (Exception e) {
                    showEmptyState(false);
                    ToastUtil.showToast(context, getString(R.string.error_try_again));
                    e.printStackTrace();
                }
            }
        });
    }

    private void buildRequest() {
        // A new request bean is built on every call, so page and filters always reflect the
        // current `pageNo` and `searchBean`.
        request = new HttpRequestBean();
        //参数
        HashMap<String, String> body = new HashMap<>();
        body.put("page", pageNo + "");
        // When no gender or season is selected, `joinIds` sends an empty string for that field.
        body.put("gender", joinIds(searchBean.getTrend_gender()));
        body.put("season", joinIds(searchBean.getTrend_season()));
        request.setUrl("https://gallery.example/api/graphicitem/getReportList");
        request.setRequetboby(body);
    }

    /**
     * 收集列表选中项
     */
    private void collectSelections() {
        LinkedList<String> ids;
        //性别
        ids = new LinkedList<>();
        // Collects the `cId` of every checked item, e.g. checked ids "2" and "5" give ["2","5"],
        // which is later sent as "2,5".
        if (selectedGenders != null && selectedGenders.size() > 0) {
            for (int i = 0; i < selectedGenders.size(); i++) {
                if (selectedGenders.get(i).isChecked()) {
                    ids.add(selectedGenders.get(i).getcId());
                }
            }
        }
        // An empty selection is stored as `null` rather than as an empty list. Both produce "" in
        // `joinIds`.
        if (ids.size() > 0) {
            searchBean.setTrend_gender(ids);
        } else {
            searchBean.setTrend_gender(null);
        }

        //季节
        ids = new LinkedList<>();
        if (selectedSeasons != null && selectedSeasons.size() > 0) {
            for (int i = 0; i < selectedSeasons.size(); i++) {
                if (selectedSeasons.get(i).isChecked()) {
                    ids.add(selectedSeasons.get(i).getcId());
                }
            }
        }
        if (ids.size() > 0) {
            searchBean.setTrend_season(ids);
        } else {
            searchBean.setTrend_season(null);
        }
    }

    /**
     * 加载无数据时的提示语
     */
    private void showEmptyState(boolean flag) {
        // A failed later page only undoes the increment made by load-more, e.g. page 3 failing
        // returns `pageNo` to 2 and keeps the rows already shown. A failed page 1 clears the list
        // and shows the panel.
        if (pageNo > 1) {
            pageNo--;
        } else {
            reports.clear();
            reportAdapter.notifyDataSetChanged();
            rlNoData.setVisibility(View.VISIBLE);
            if (flag) {
                tvNodataHint.setText(getString(R.string.no_tread_hint));
            } else {
                tvNodataHint.setText(getString(R.string.error_hint));
            }
        }
    }


    /**
     * 消除筛选项选中状态
     */
    private void clearChecked(List<ClassifyBaseBean> options) {
        // `options` must be non-null. `resetFilter` ensures this by returning early until the
        // categories are ready.
        for (int i = 0; i < options.size(); i++) {
            options.get(i).setChecked(false);
        }
    }

    /**
     * 用已确认的筛选项刷新弹窗列表
     */
    private void syncFilterLists() {
        try {
            // An empty or `null` selected list leaves that grid unchanged. Exceptions are printed
            // and the popup stays as it was.
            if (selectedGenders != null && selectedGenders.size() > 0) {
                genderOptions = AppUtils.cloneClassifyList(selectedGenders);
                genderAdapter.updateItems(genderOptions);
            }
            if (selectedSeasons != null && selectedSeasons.size() > 0) {
                seasonOptions = AppUtils.cloneClassifyList(selectedSeasons);
                seasonAdapter.updateItems(seasonOptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 首次刷新下拉控件
     */
    private void setupSwipeRefresh() {
        swiperefresh.setColorSchemeResources(R.color.base_color, R.color.notification_read, R.color.base_color, R.color.notification_read);
        // The 24dp end offset for the spinner is converted to pixels, e.g. 72 px at a density
        // factor of 3.
        int mTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        swiperefresh.setProgressViewOffset(false, 0, mTop);
        swiperefresh.setRefreshing(true);
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts from page 1, so the callback replaces the list
                // rather than appending to it.
                pageNo = 1;
                loadReports();
            }
        });
    }

    /**
     * 筛选弹窗消失
     */
    private void dismissPopup(PopupWindow popupWindow) {
        // Dismisses only a popup that is showing. The parameter shadows the field of the same
        // name.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 重置筛选
     */
    private void resetFilter() {
        // Until the categories are ready the grids have no adapters, so reset does nothing.
        if (!MyApplication.isTrendClassifyReady) {
            return;
        }
        // Only the working lists are cleared. The confirmed filter and the list shown stay as they
        // are until confirm is pressed.
        clearChecked(genderOptions);
        genderAdapter.updateItems(genderOptions);
        clearChecked(seasonOptions);
        seasonAdapter.updateItems(seasonOptions);
    }

    /**
     * 趋势列表适配器
     */
    class ReportAdapter extends BaseQuickAdapter<ReportBean> {
        public ReportAdapter(int layoutResId, List<ReportBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final ReportBean report) {
            RoundedImageView cover = (RoundedImageView) helper.getView(R.id.riv_singlesearch_show);
            final ImageView ivCollect = (ImageView) helper.getView(R.id.iv_singlesearch_collect);
            TextView title = (TextView) helper.getView(R.id.tv_searchsub_title);
            TextView content = (TextView) helper.getView(R.id.tv_searchsub_content);
            View topline = helper.getView(R.id.view_top_line);
            View botline = helper.getView(R.id.view_bot_line);

            // The top divider is shown only on the first row and the bottom divider only on the
            // last row of `reports`. Each row re-evaluates both, because recycled holders keep the
            // visibility set for an earlier position.
            if (helper.getAdapterPosition() == 0) {
                topline.setVisibility(View.VISIBLE);
            } else {
                topline.setVisibility(View.GONE);
            }

            if (helper.getAdapterPosition() == (reports.size() - 1)) {
                botline.setVisibility(View.VISIBLE);
            } else {
                botline.setVisibility(View.GONE);
            }
            title.setText(report.getTitle());
            content.setText(report.getIntro());

            // The cover spans the screen width minus 40dp, with a 4:3 ratio, e.g. 1080 px minus
            // 120 px (40dp at density 3) = 960 wide, 960 * 3 / 4 = 720 high.
            int width = AppUtils.getScreenWidth((Activity) mContext) - AppUtils.dpToPx(mContext, 40.0F);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cover.getLayoutParams();
            lp.width = width;
            lp.height = width * 3 / 4;
            cover.setLayoutParams(lp);

            // The icon follows the report's `is_collect` flag, where "1" means collected and any
            // other value, including `null`, means not collected.
            if ("1".equals(report.getIs_collect())) {
                ivCollect.setImageResource(R.mipmap.icon_collected);
            } else {
                ivCollect.setImageResource(R.mipmap.icon_uncollect);
            }
            ivCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    //收藏
                    if (AppUtils.checkLoginOrRedirect(mContext)) {
                        //参数
                        HashMap<String, String> body = new HashMap<>();
                        body.put("popId", report.getPop_id());
                        // The `handle` value toggles the current state: "cancel" when collected,
                        // "join" otherwise.
                        if ("1".equals(report.getIs_collect())) {
                            body.put("handle", "cancel");
                        } else {
                            body.put("handle", "join");
                        }
                        HttpRequestBean httpRequest = new HttpRequestBean();
                        httpRequest.setUrl("https://gallery.example/api/favorite/setcollect");
                        httpRequest.setRequetboby(body);
                        HttpUtil httpUtil = new HttpUtil((Activity) mContext);
                        httpUtil.postForm(httpRequest, new HttpUtil.StringCallback() {
                            @Override
                            public void onResult(String data, int code) {
                                try {
                                    if (null != swiperefresh && swiperefresh.isRefreshing()) {
                                        swiperefresh.setRefreshing(false);
                                    }
                                    if (data != null && 200 == code) {
                                        JSONObject jsonObject = new JSONObject(data);
                                        // On server code "0" the local flag and icon flip to match
                                        // the request just made. The list is redrawn, and
                                        // "refresh_userdata" is broadcast. Any other code shows
                                        // the server's "msg" text.
                                        if ("0".equals(jsonObject.optString("code"))) {
                                            if ("1".equals(report.getIs_collect())) {
                                                ToastUtil.showToastCenter(mContext, "已取消收藏");
                                                report.setIs_collect("0");
                                                ivCollect.setImageResource(R.mipmap.icon_uncollect);
                                            } else {
                                                ToastUtil.showToastCenter(mContext, "收藏成功");
                                                report.setIs_collect("1");
                                                ivCollect.setImageResource(R.mipmap.icon_collected);
                                            }
                                            reportAdapter.notifyDataSetChanged();
                                            BroadcastUtils.sendBroadcast(mContext, "refresh_userdata");
                                        } else {
                                            ToastUtil.showToast(mContext, jsonObject.optString("msg"));
                                        }
                                    } else {
                                        ToastUtil.showToastCenter(mContext, getString(R.string.error_try_again));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            });

            // The cover is loaded only when the URL is non-empty. A row without one keeps whatever
            // image the view already had.
            if ((report.getCover_pic() != null) &&( report.getCover_pic().length() > 0)) {
                Glide.with(mContext).load(report.getCover_pic()).asBitmap().placeholder(R.mipmap.icon_loading_small).into(cover);
            }
        }
    }

    /**
     * 筛选适配器
     */
    public class ClassifyAdapter extends BaseAdapter {
        /**
         * Holds the list passed in, not a copy, so `setChecked` calls on the fragment's option
         * lists show up after `notifyDataSetChanged`.
         */
        private List<ClassifyBaseBean> items;
        public ClassifyAdapter(List<ClassifyBaseBean> items) {
            this.items = items;
        }

        /**
         * Swaps in a new list and redraws the grid. This is used after `syncFilterLists` or
         * `resetFilter` replace or clear the option lists.
         */
        void updateItems(List<ClassifyBaseBean> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new item view is inflated on every call, and `convertView` is never reused.
            View view = LayoutInflater.from(context).inflate(R.layout.item_filter_base, null);
            if (items != null && items.size() > 0) {
                ClassifyBaseBean bean = items.get(position);
                TextView title = view.findViewById(R.id.tv_title);
                title.setText(bean.getcName());
                // A checked item is shown as white text on the red button background, an unchecked
                // one as gray text on the white background.
                if (bean.isChecked()) {
                    title.setTextColor(getResources().getColor(R.color.white));
                    title.setBackgroundResource(R.drawable.icon_btn_red);
                } else {
                    title.setTextColor(getResources().getColor(R.color.text_gray3));
                    title.setBackgroundResource(R.drawable.icon_btn_white);
                }
            }
            return view;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stores visibility only. The flag is read by the broadcast handler to decide whether a
        // "notify_list" reload should run.
        if (isVisibleToUser) {
            this.isVisibleToUser = true;
        } else {
            this.isVisibleToUser = false;
        }
    }

}
