/*
 * Builds the home screen: a two-column picture grid whose header holds a search bar, a total count
 * and a horizontal row of trend reports, plus a floating search hint once the grid has scrolled
 * far enough. onActivityCreated finds the views, creates both adapters and binds listeners, then
 * fires one report request and the first picture request. Pictures are paged through the page
 * field: the callback given to pictureAdapter advances it and requests again, and results are
 * appended until fifty are held. Both network callbacks parse JSON with Gson and act only when the
 * body's code is "0". Taps open search, the hot-picks screen or detail views, and some taps record
 * analytics events, one of them delayed through a static Handler holding a soft reference to the
 * Context.
 */
package com.torleza.cloudpicture.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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
import com.torleza.cloudpicture.customview.LoadingDialogFactory;
import com.torleza.cloudpicture.customview.nestedscrollview.DZStickyNavLayouts;
import com.torleza.cloudpicture.customview.roundedimageview.RoundedImageView;
import com.torleza.cloudpicture.util.DisplayUtils;
import com.torleza.cloudpicture.util.HttpHelper;
import com.torleza.cloudpicture.util.StatisticsUtils;
import com.torleza.cloudpicture.util.ToastUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Instrumented
public class HomePageFragment extends Fragment {

    RecyclerView recyclerView;
    RecyclerView trendRecycler;
    DZStickyNavLayouts stickyNavLayout;
    LinearLayout headerSearchLayout;
    LinearLayout searchHintBar;
    RelativeLayout searchHintLayout;
    RelativeLayout trendMoreLayout;
    RelativeLayout guessLikeMoreLayout;
    View rootView;
    /**
     * Total horizontal space in px kept outside the two picture cells; bindPicture splits it into
     * sixths and thirds as per-cell margins.
     */
    private int sideMargin;
    /**
     * Side length in px of each square picture cell, shared by the picture and its background.
     */
    private int itemSize;

    //向下滚动距离阈值
    int scrollThreshold = 0;
    private PictureAdapter pictureAdapter;
    private ReportAdapter reportAdapter;
    private Dialog loadingDialog;
    private View headView;
    private View footView;
    private TextView totalNumText;

    /**
     * Pictures for the grid: page 1 replaces its contents, later pages append up to 50 items, and
     * the item click listener reads it by position.
     */
    private List<PictureInfoBean> pictureList = new ArrayList<>();
    /**
     * Trend reports for the horizontal row, replaced as a whole on each successful report
     * response.
     */
    private List<ReportBean> reportList = new ArrayList<>();
    /**
     * Left null until getHandler first needs it.
     */
    private ContextHandler handler;
    /**
     * Page number sent with the next picture request; starts at 1, raised by the pictureAdapter
     * callback and lowered again by loadFailed.
     */
    private int page = 1;  //页数
    /**
     * Running sum of negated vertical scroll deltas from the grid, compared in absolute value with
     * scrollThreshold.
     */
    private int scrollOffset = 0;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in rootView because onActivityCreated looks up its child views later.
        rootView = inflater.inflate(R.layout.fragment_home_page, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created once here and reused by showLoading and hideLoading.
        loadingDialog = LoadingDialogFactory.create(getActivity());
        sideMargin = DisplayUtils.dip2px(getContext(), 45.0F);
        // Example: with sideMargin 135 px on a 1080 px wide screen, (1080 - 135) / 2 = 472 px,
        // since integer division drops the half.
        itemSize = (DisplayUtils.getScreenWidth(getActivity()) - sideMargin) / 2;
        // Header and footer are inflated without a parent; their child views are looked up below
        // before the header is handed to the picture adapter.
        headView = View.inflate(getActivity(), R.layout.layout_homepage_head, null);
        footView = View.inflate(getActivity(), R.layout.layout_homepage_foot, null);

        searchHintLayout = (RelativeLayout) rootView.findViewById(R.id.rl_keyword_search_hint);
        searchHintBar = (LinearLayout) rootView.findViewById(R.id.ll_keyword_search_hint);
        headerSearchLayout = (LinearLayout) headView.findViewById(R.id.ll_keyword_search);
        totalNumText = (TextView) headView.findViewById(R.id.tv_all_num);
        trendMoreLayout = (RelativeLayout) headView.findViewById(R.id.rl_trend_more);
        guessLikeMoreLayout = (RelativeLayout) headView.findViewById(R.id.rl_guess_like_more);
        stickyNavLayout = (DZStickyNavLayouts) headView.findViewById(R.id.trend_scroll);
        trendRecycler = (RecyclerView) headView.findViewById(R.id.rcy_trend);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);

        // Two columns scrolling vertically for the picture grid.
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        pictureAdapter = new PictureAdapter(R.layout.item_pic_homepage, pictureList);
        pictureAdapter.d();
        pictureAdapter.a(2, true);
        // page is raised before the request, so the request carries the next page number;
        // loadFailed lowers it again if that load fails.
        pictureAdapter.a(new BaseQuickAdapter.c() {
            @Override
            public void a() {
                page++;
                requestPictureList();
            }
        });

        // A single span with horizontal orientation lays the trend reports out as one scrolling
        // row.
        GridLayoutManager manager1 = new GridLayoutManager(getActivity(), 1);
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        trendRecycler.setLayoutManager(manager1);
        reportAdapter = new ReportAdapter(R.layout.item_trend_homepage, reportList);
        pictureAdapter.a(headView);
        recyclerView.setAdapter(pictureAdapter);
        trendRecycler.setAdapter(reportAdapter);

        // Distance in px the grid must scroll before the floating search hint appears.
        scrollThreshold = DisplayUtils.dip2px(getActivity(), 112.0F);

        // Listeners are bound after both adapters exist because bindListeners registers item
        // clicks on them. The requests start last so their callbacks find the adapters ready.
        bindListeners();
        requestReportList();
        requestPictureList();
    }

    /**
     * Fetches the reports flagged for the index page and refreshes the trend row.
     */
    private void requestReportList() {
        HttpRequestBean bean = new HttpRequestBean();
        HashMap<String, String> map = new HashMap<>();
        map.put("isIndex", "1");
        bean.setUrl("https://api.example/api/graphicitem/getReportList");
        bean.setRequetboby(map);

        HttpHelper httpHelper = new HttpHelper(getActivity(), "nodialog");
        httpHelper.sendRequest(bean, new HttpHelper.ResponseCallback() {
            @Override
            public void onResponse(String response, int code) {
                // Only status 200 is handled; any other status leaves the current trend row as it
                // is, with no message.
                if (200 == code) {
                    try {
                        if (null != response) {
                            Gson gson = new Gson();
                            final ReportListAllBean reportListAllBean = gson.fromJson(response, ReportListAllBean.class);
                            // A body code of "0" marks success; any other code is ignored.
                            if ("0".equals(reportListAllBean.getCode())) {
                                // An empty data list keeps the previous reports and skips the
                                // refresh.
                                if (!reportListAllBean.getData().isEmpty()) {
                                    if (reportListAllBean.getData().size() > 0) {
                                        reportList.clear();
                                        reportList.addAll(reportListAllBean.getData());
                                    }
                                    reportAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any parse or access failure, including a null data list, is only
                        // printed, and the old reports stay shown.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Creates the ContextHandler with the current Context on first use and returns the same
     * instance afterwards.
     */
    private Handler getHandler() {
        if (null == handler) {
            handler = new ContextHandler(getContext());
        }
        return handler;
    }

    private void bindListeners(){

        //设置滚动上拉事件，延时处理
        stickyNavLayout.setOnStartActivity(new DZStickyNavLayouts.OnStartActivityListener() {
            @Override
            public void onStartActivity() {
                // Posts what=0 after 300 ms. handleMessage clears the other queued what=0
                // messages, so two triggers 100 ms apart give one event: the first fires at 300 ms
                // and removes the one due at 400 ms.
                getHandler().sendEmptyMessageDelayed(0, 300);
            }
        });

        //点击趋势更多
        trendMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Each click handler first reports the click to VdsAgent, then does its own work.
                VdsAgent.onClick(this, v);
                // The trend "more" area only records Goto_Trend; it opens no screen.
                StatisticsUtils.onEvent(HomePageFragment.this.getContext(), "Goto_Trend");
            }
        });

        //点击单个趋势
        reportAdapter.a(new BaseQuickAdapter.a_2() {
            @Override
            public void a(View view, int position) {
                // position indexes reportList directly, so the list must stay in step with the
                // rows the adapter shows.
                DisplayUtils.openReportDetail(HomePageFragment.this.getContext(), reportList.get(position).getPop_id());
            }
        });

        pictureAdapter.a(new BaseQuickAdapter.a_2() {
            @Override
            public void a(View view, int position) {
                // Passes the tapped picture's pop id, request id, id and t value to DisplayUtils
                // with a fixed source label.
                DisplayUtils.openPictureDetail(getContext(), pictureList.get(position).getPopId(), pictureList.get(position).getRequest_id(), pictureList.get(position).getId(), pictureList.get(position).getT(), "personal_cloud_app");
            }
        });

        //搜索栏点击
        headerSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                openSearch();
            }
        });

        // The floating hint bar opens the same search screen as the header's search bar, so search
        // stays reachable after the header scrolls away.
        searchHintBar.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                openSearch();
            }
        });

        //监听recyclerView 滚动事件，搜索栏悬浮处理
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: with a threshold of 336 px, scrolling down a total of 336 px gives
                // scrollOffset -336 and shows the hint; scrolling back up 10 px gives -326 and
                // hides it.
                scrollOffset = scrollOffset - dy;
                // The absolute value is taken because scrollOffset goes negative as the grid
                // scrolls down.
                if (Math.abs(scrollOffset) >= scrollThreshold) {
                    searchHintLayout.setVisibility(View.VISIBLE);
                } else  {
                    searchHintLayout.setVisibility(View.GONE);
                }
            }
        });


        //热门精选页
        footView.findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // canStartActivity is checked first; when it returns false the tap does nothing.
                if (DisplayUtils.canStartActivity(getActivity())) {
                    startActivity(new Intent(getActivity(), HotChoicenessActivity.class));
                }
            }
        });

        //猜你喜欢页
        guessLikeMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Opens the same screen as the footer's more button, under the same
                // canStartActivity check.
                if (DisplayUtils.canStartActivity(getActivity())) {
                    startActivity(new Intent(getActivity(), HotChoicenessActivity.class));
                }
            }
        });
    }

    private void openSearch(){
        startActivity(new Intent(getActivity(), SearchActivity.class));
    }


    /**
     * Requests one page of recommended pictures and merges it into pictureList.
     */
    private void requestPictureList() {
        HttpRequestBean bean = new HttpRequestBean();
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        bean.setUrl("https://api.example/api/recommend/getlist");
        bean.setRequetboby(map);

        // Only the first page shows the loading dialog; later pages load without it.
        if (1 == page) {
            showLoading();
        }

        HttpHelper httpHelper = new HttpHelper(getActivity(), "nodialog");
        httpHelper.sendRequest(bean, new HttpHelper.ResponseCallback() {
            @Override
            public void onResponse(String response, int code) {
                try {
                    // The dialog is dismissed before anything else, so every response, good or
                    // bad, hides it.
                    hideLoading();
                    if (200 == code && null != response) {
                        Gson gson = new Gson();
                        final PictureInfoListBean weatherInfo = gson.fromJson(response, PictureInfoListBean.class);
                        if ("0".equals(weatherInfo.getCode())) {
                            if (weatherInfo.getData().size() > 0) {
                                // Page 1 replaces whatever the list held.
                                if (page == 1) {
                                    pictureList.clear();
                                    pictureList.addAll(weatherInfo.getData());
                                    pictureAdapter.notifyDataSetChanged();
                                } else {
                                    // Later pages are appended item by item until the list holds
                                    // 50. Example: 40 held plus 20 received adds only 10.
                                    for (int i = 0; i < weatherInfo.getData().size(); i++) {
                                        if (pictureList.size() < 50) {
                                            pictureList.add(weatherInfo.getData().get(i));
                                        }
                                    }
                                }

                                // At 50 or more items the footer with the more button is passed to
                                // b and a(false) is called; below 50, a(true) is called.
                                if (pictureList.size() >= 50) {
                                    pictureAdapter.b(footView);
                                    pictureAdapter.a(false);
                                } else {
                                    pictureAdapter.a(true);
                                }
                            }

                            // The total count is set on every code "0" response, even when the
                            // page brought no items.
                            totalNumText.setText("" + weatherInfo.getInfo().getAllTotal());
                        } else {
                            //图片列表请求失败
                            loadFailed();
                            ToastUtils.show(getActivity(), weatherInfo.getMsg());
                        }
                    } else {
                        // A non-200 status or a null body also counts as a failure.
                        loadFailed();
                    }
                } catch (Exception e) {
                    // A parse exception is handled like a failed load, so page is rolled back as
                    // well.
                    hideLoading();
                    loadFailed();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the dialog only while the activity exists and is not finishing, and only if the dialog
     * is not already showing, so repeated calls don't stack.
     */
    private void showLoading() {
        if (this.getActivity() != null && !getActivity().isFinishing()) {  // activity不为null且没有finish
            if (this.loadingDialog != null && !this.loadingDialog.isShowing()) {
                this.loadingDialog.show();
                // VdsAgent is told about the show only when its isRightClass check for Dialog.show
                // passes.
                if (VdsAgent.isRightClass("android/app/Dialog", "show", "()V", "android/app/Dialog")) {
                    VdsAgent.showDialog(this.loadingDialog);
                }
            }
        }
    }

    /**
     * Counterpart of showLoading: dismisses only when the activity is alive and the dialog is
     * showing.
     */
    private void hideLoading() {
        if (this.getActivity() != null && !getActivity().isFinishing()) {  // activity不为null且没有finish
            if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
            }
        }
    }

    private void loadFailed() {
        //图片列表请求失败
        hideLoading();
        // Undoes the increment made before asking for a later page, so the next request retries
        // the same page. Example: a failed page 3 leaves page at 2, and the next advance asks for
        // 3 again. Page 1 is never lowered.
        if (page > 1) {
            page--;
        }
        pictureAdapter.a(true);
    }

    /**
     * Binds each PictureInfoBean to a square cell whose margins depend on whether its position is
     * even or odd.
     */
    class PictureAdapter extends BaseQuickAdapter {

        public PictureAdapter(int layoutResId, List<PictureInfoBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void b(BaseViewHolder baseViewHolder, Object pictureInfoBean) {
            // The base class passes items as Object; they are cast to the bean type here.
            bindPicture(baseViewHolder, (PictureInfoBean) pictureInfoBean);
        }

        protected void bindPicture(BaseViewHolder holder,PictureInfoBean bean){

            RoundedImageView iv = (RoundedImageView) holder.a(R.id.iv);
            RoundedImageView ivBg = (RoundedImageView) holder.a(R.id.iv_bg);
            ImageView iv_ori = (ImageView) holder.a(R.id.iv_ori);


            ViewGroup.LayoutParams itemParam = iv.getLayoutParams();
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) itemParam;
            // Even positions get a small left and large right margin, odd positions the reverse.
            // With sideMargin 135 px that is 22/45 px and 45/22 px.
            if (holder.getAdapterPosition() % 2 == 0) {
                param.setMargins(sideMargin/6, 0, sideMargin/3, 0);//4个参数按顺序分别是左上右下
            } else if (1 == holder.getAdapterPosition() % 2) {
                param.setMargins(sideMargin/3, 0, sideMargin/6, 0);
            }
            // Width and height are both itemSize, so every cell is square.
            param.width = itemSize;
            param.height = itemSize;
            iv.setLayoutParams(param);

            // The background image gets the same margins and size as the picture.
            ViewGroup.LayoutParams itemParam1 = ivBg.getLayoutParams();
            RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) itemParam1;
            if (holder.getAdapterPosition() % 2 == 0) {
                param1.setMargins(sideMargin/6, 0, sideMargin/3, 0);//4个参数按顺序分别是左上右下
            } else if (1 == holder.getAdapterPosition() % 2) {
                param1.setMargins(sideMargin/3, 0, sideMargin/6, 0);
            }
            param1.width = itemSize;
            param1.height = itemSize;
            ivBg.setLayoutParams(param1);

            //原创标志在左侧
            ViewGroup.LayoutParams itemParam2 = iv_ori.getLayoutParams();
            RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) itemParam2;
            // Odd positions add sideMargin/6 to the badge's 5 dp left margin, matching the
            // picture's left margin being sideMargin/6 larger there.
            if(holder.getAdapterPosition() % 2 == 0){
                param2.setMargins(DisplayUtils.dip2px(b, 5.0F), DisplayUtils.dip2px(b, 5.0F), sideMargin/3, 0);//4个参数按顺序分别是左上右下
            }else if(1 == holder.getAdapterPosition() % 2){
                param2.setMargins(DisplayUtils.dip2px(b, 5.0F) + sideMargin/6, DisplayUtils.dip2px(b, 5.0F), sideMargin/6, 0);
            }
            iv_ori.setLayoutParams(param2);

            if (bean.getCopyright_type() == 1) {
                iv_ori.setVisibility(View.VISIBLE);
            }else{
                iv_ori.setVisibility(View.INVISIBLE);
            }

            // No load is started when the image path is empty.
            if (null != bean && bean.getImgPath().length() > 0) {
                Glide.with((Context) b)
                        .load(bean.getImgPath())
                        .asBitmap()
                        .placeholder(R.mipmap.icon_pic_default)//默认显示的
                        .into(iv);
            }
        }
    }

    /**
     * Binds each ReportBean to a titled cover card in the trend row.
     */
    class ReportAdapter extends BaseQuickAdapter {

        public ReportAdapter(int layoutResId, List<ReportBean> datas) {
            super(layoutResId, datas);
        }

        @Override
        protected void b(BaseViewHolder baseViewHolder, Object reportBean) {
            bindReport(baseViewHolder, (ReportBean) reportBean);
        }

        protected void bindReport(BaseViewHolder holder, ReportBean bean) {
            RoundedImageView iv = (RoundedImageView) holder.a(R.id.iv);
            TextView tv = (TextView) holder.a(R.id.tv);
            tv.setText(bean.getTitle());

            int width = DisplayUtils.dip2px(b, 160.0F);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv.getLayoutParams();
            // Width is 4/3 of the 160 dp height. Example: 480 px high gives 1920 / 3 = 640 px wide
            // in integer math.
            params.width = width * 4 / 3;
            params.height = width;
            iv.setLayoutParams(params);

            // The cover loads only for a non-empty path, with the theme placeholder until it
            // arrives.
            if (null != bean && bean.getCover_pic().length() > 0) {
                Glide.with((Context) b)
                        .load(bean.getCover_pic())
                        .asBitmap()
                        .placeholder(R.mipmap.icon_trend_theme)//默认显示的
                        .into(iv);
            }
        }
    }

    /**
     * 经过一定时间延迟后，发送Goto_Trend事件
     */
    private static class ContextHandler extends Handler {
        //持有Context的软引用
        private SoftReference<Context> contextRef;
        /**
         * Only a soft reference is kept, so the handler alone does not keep the Context reachable.
         */
        public ContextHandler(Context context) {
            contextRef = new SoftReference<>(context);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the Context has been reclaimed, the message is dropped and no event is recorded.
            if (null != contextRef && null != contextRef.get()) {
                // Clears what=0 messages still queued, so a burst of triggers records one event.
                removeMessages(0);
                StatisticsUtils.onEvent(contextRef.get(), "Goto_Trend");
            }
        }
    }

    /**
     * This override and the three below each call super first, then report the change to VdsAgent.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this,  hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

}
