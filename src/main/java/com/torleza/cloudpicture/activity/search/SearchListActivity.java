/*
 * Shows search results as either a two-column grid of pictures or a single-column list of trend
 * reports, both fetched page by page from the server using the current keyword, sort order and
 * filter choices. initViews reads the launching intent and builds both lists, the sort menu and
 * two filter popups, and initData then wires click handlers onto those views, so it needs
 * initViews to have run first. bindListeners preselects a passed classify and starts loading the
 * active tab. Every load rebuilds the shared requestBean from keyword, a page counter, sortType
 * and the id lists in searchBean, and its callback either replaces the backing list on page 1 or
 * appends to it. The filter popups edit working option lists, and only a confirm makes them the
 * selected lists and writes their checked ids into searchBean.
 */
package com.torleza.cloudpicture.activity.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.torleza.cloudpicture.application.MyApplication;
import com.torleza.cloudpicture.base.BaseActivity;
import com.torleza.cloudpicture.bean.ClassifyBaseBean;
import com.torleza.cloudpicture.bean.HttpRequestBean;
import com.torleza.cloudpicture.bean.PictureInfoBean;
import com.torleza.cloudpicture.bean.PictureInfoListBean;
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

public class SearchListActivity extends BaseActivity {


    /*---------------------- 控件 ---------------------*/
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.iv_paixu)
    ImageView ivPaixu;
    @BindView(R.id.tv_paixu)
    TextView tvPaixu;
    @BindView(R.id.rl_paixu)
    RelativeLayout rlPaixu;
    @BindView(R.id.iv_shaixuan)
    ImageView ivShaixuan;
    @BindView(R.id.tv_shaixuan)
    TextView tvShaixuan;
    @BindView(R.id.rl_shaixuan)
    RelativeLayout rlShaixuan;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.rl_pic)
    RelativeLayout rlPic;
    @BindView(R.id.tv_pic)
    TextView tvPic;
    @BindView(R.id.view_line_pic)
    View viewLinePic;
    @BindView(R.id.ll_condition)
    RelativeLayout llCondition;
    @BindView(R.id.ll_keyword_search)
    LinearLayout llKeywordSearch;
    @BindView(R.id.rl_keyword_search)
    RelativeLayout rlKeywordSearch;
    @BindView(R.id.rl_classify_search)
    RelativeLayout rlClassifySearch;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.iv_back_search)
    ImageView ivBackSearch;
    @BindView(R.id.iv_top_tight)
    ImageView ivTopTight;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.rl_trend)
    RelativeLayout rlTrend;
    @BindView(R.id.rl_trend_list)
    RelativeLayout rlTrendList;
    @BindView(R.id.recyclerview_trend)
    RecyclerView recyclerviewTrend;
    @BindView(R.id.tv_trend)
    TextView tvTrend;
    @BindView(R.id.view_line_trend)
    View viewLineTrend;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;
    @BindView(R.id.rl_nodata)
    RelativeLayout rlNodata;
    /*---------------------- 传参&变量 ---------------------*/
    private HttpRequestBean requestBean;
    /**
     * Holds the confirmed filter ids for both tabs as string lists. A list stored as null here is
     * turned into an empty string by joinValues when the request is built.
     */
    private SearchPicBean searchBean;
    /**
     * Sent as "key" in both the picture and the report request. It is filled from the
     * search_keyword extra only when the screen is opened with type 1, and the clear icon empties
     * it.
     */
    private String keyword = "";
    /**
     * Sent as newStorgreet in both requests, and changed only through changeSort.
     */
    private int sortType = 1;// 1 最新，2 最热
    /**
     * One-based page of the picture list. Load-more raises it; refresh, filter confirm, a sort
     * change and clearing the keyword reset it to 1; onPictureLoadFailed steps it back when a
     * later page fails.
     */
    private int page = 1;
    /**
     * Total number of picture pages, taken from the last successful response, and compared with
     * page to decide whether load-more stays on.
     */
    private int pageCount = 0;
    /**
     * The same list instance is handed to pictureAdapter in initViews, so it is only ever cleared
     * and filled in place, never replaced.
     */
    private List<PictureInfoBean> pictures = new ArrayList<>();
    private PictureAdapter pictureAdapter;
    /**
     * A single reused buffer for joinValues. It is created in initViews, so joinValues cannot run
     * before that.
     */
    private StringBuffer joinBuffer;
    // 筛选 - 图案成分
    private LinkedList<ClassifyBaseBean> patternItems;
    ClassifyAdapter patternAdapter;
    MyGridView patternGrid;
    /**
     * Confirmed pattern choices, read by saveFilterSelections. patternItems is the list the grid
     * edits: it is rebuilt from this list when the filter popup opens and assigned back to it on
     * confirm.
     */
    private LinkedList<ClassifyBaseBean> selectedPatterns;
    // 筛选 - 格式
    private LinkedList<ClassifyBaseBean> formatItems;
    ClassifyAdapter formatAdapter;
    MyGridView formatGrid;
    private LinkedList<ClassifyBaseBean> selectedFormats;
    // 筛选 - 性别
    private LinkedList<ClassifyBaseBean> genderItems;
    ClassifyAdapter genderAdapter;
    MyGridView genderGrid;
    private LinkedList<ClassifyBaseBean> selectedGenders;
    // 筛选 - 用途
    private LinkedList<ClassifyBaseBean> applicationItems = new LinkedList<>();
    ClassifyAdapter applicationAdapter;
    MyGridView applicationGrid;
    /**
     * Starts as an empty list instead of null, like applicationItems. Either way
     * saveFilterSelections stores null for application when nothing in it is checked.
     */
    private LinkedList<ClassifyBaseBean> selectedApplications = new LinkedList<>();
    // 分类搜索
    private String requestType = "0";// 1 关键字搜索，2 分类搜索
    /**
     * Compared with each option's cName in restoreSelections. For type 2 it is replaced by the
     * search_classify extra.
     */
    private String searchClassify = "0";// 传入的分类名称
    /**
     * True while the report tab is active. It decides which list a refresh reloads, which filter
     * popup opens, and whether a failed load may show rlNodata.
     */
    private boolean trendMode = false;
    // 排序 & 筛选弹窗
    PopupWindow sortMenuPopup;
    PopupWindow filterPopup;
    RelativeLayout sortMenuMask;
    LinearLayout sortByNewest;
    LinearLayout sortByHot;
    TextView newestText;
    TextView hotText;
    /**
     * Root view inflated for sortMenuPopup. The mask, both sort rows and both labels are looked up
     * inside it.
     */
    View sortMenuView;
    /**
     * Renders reports, the backing list it shares with this activity, on the trend tab.
     */
    private ReportAdapter reportAdapter;
    // 筛选面板 - 视图
    View filterView;
    View filterCloseView;
    RelativeLayout rlFilterBackground;
    RelativeLayout rlFilterReset;
    RelativeLayout rlFilterConfirm;
    ImageView ivFilterIndicator;
    private boolean filterShowing;
    private View trendFilterView;
    /**
     * Trend filter popup holding the gender and season grids. It is opened at the centre of the
     * screen from rl_shaixuan while trendMode is true.
     */
    private PopupWindow trendFilterPopup;
    private MyGridView trendGenderGrid;
    private MyGridView trendSeasonGrid;
    private RelativeLayout rlTrendFilterMask;
    private Button btnTrendFilterReset;
    private Button btnTrendFilterConfirm;
    // 趋势筛选 - 适配器
    private ClassifyAdapter trendGenderAdapter;
    private ClassifyAdapter trendSeasonAdapter;

    // 趋势筛选 - 选项
    private LinkedList<ClassifyBaseBean> trendSeasonItems = new LinkedList<>();
    private LinkedList<ClassifyBaseBean> trendGenderItems;
    /**
     * Confirmed season choices for the trend tab, turned into ids by saveTrendFilterSelections.
     * Like the other confirmed lists, it is replaced by the working list on confirm.
     */
    private LinkedList<ClassifyBaseBean> selectedTrendSeasons = new LinkedList<>();
    private LinkedList<ClassifyBaseBean> selectedTrendGenders;
    /**
     * One-based page of the report list. It follows the same rules as page, but is driven by the
     * trend load-more, refresh and confirm.
     */
    private int trendPage = 1;
    private int trendPageCount = 0;
    /**
     * Backing list shared with reportAdapter. The broadcast receiver also edits its items' collect
     * flags.
     */
    private List<ReportBean> reports = new ArrayList<>();

    /**
     * Listens for collect broadcasts so the report list stays in step when a report is collected
     * or uncollected. It is registered in initViews and unregistered in onDestroy.
     */
    private ReceiverUtils receiver = new ReceiverUtils();


    /**
     * 用逗号拼接取值
     */
    private String joinValues(LinkedList<String> values) {
        // The buffer is emptied first, so one call never carries over the previous call's text.
        joinBuffer.setLength(0);
        // A null or empty list skips the loop and returns an empty string.
        if (values != null && values.size() > 0) {
            for (int i = 0; i < values.size(); i++) {
                joinBuffer.append(values.get(i) + ",");
            }
            // Drops the trailing comma added by the loop. For example, ["3","7"] builds "3,7," and
            // is trimmed to "3,7".
            joinBuffer = joinBuffer.deleteCharAt(joinBuffer.length() - 1);
        }
        return joinBuffer.toString();
    }

    /**
     * 按传入的分类预选筛选项
     */
    private void restoreSelections() {
        // A keyword search has no classify to preselect.
        if ("1".equals(requestType)) {
            return;
        }
        //点击分类进来tag; without the filter lists there is nothing to preselect
        if ("2".equals(requestType) && patternItems != null) {
            //图案成分
            for (int i = 0; i < patternItems.size(); i++) {
                // Exact match on the display name. Every option in all four groups whose cName
                // equals searchClassify is checked, so a name found in two groups checks both.
                if (searchClassify.equals(patternItems.get(i).getcName())) {
                    patternItems.get(i).setChecked(true);
                }
            }
            patternAdapter.notifyDataSetChanged();
            // The working list itself becomes the confirmed list (an assignment, not a copy), and
            // saveFilterSelections below reads from it.
            selectedPatterns = patternItems;

            //格式
            for (int i = 0; i < formatItems.size(); i++) {
                if (searchClassify.equals(formatItems.get(i).getcName())) {
                    formatItems.get(i).setChecked(true);
                }
            }
            formatAdapter.notifyDataSetChanged();
            selectedFormats = formatItems;

            //性别
            for (int i = 0; i < genderItems.size(); i++) {
                if (searchClassify.equals(genderItems.get(i).getcName())) {
                    genderItems.get(i).setChecked(true);
                }
            }
            genderAdapter.notifyDataSetChanged();
            selectedGenders = genderItems;

            //用途
            for (int i = 0; i < applicationItems.size(); i++) {
                if (searchClassify.equals(applicationItems.get(i).getcName())) {
                    applicationItems.get(i).setChecked(true);
                }
            }
            applicationAdapter.notifyDataSetChanged();
            selectedApplications = applicationItems;

            // Writes the preselected ids into searchBean, so the first picture request from
            // bindListeners already carries the classify filter.
            saveFilterSelections();//保存状态
        }
    }


    /**
     * 清除选中状态
     */
    private void clearChecked(LinkedList<ClassifyBaseBean> items) {
        // Only the checked flags change; the options stay in the list. The list must not be null,
        // which resetFilter and resetTrendFilter ensure by returning early while their adapters
        // are null.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setChecked(false);
        }
    }

    /**
     * 加载搜索到的报告列表
     */
    private void loadReports() {
        // Hides the empty-state view before the request, so it doesn't show while the new page
        // loads.
        rlNodata.setVisibility(View.GONE);
        // requestBean is shared with loadPictures and is rebuilt here on every call, so a report
        // load always sends the current trendPage, sortType and trend filters.
        buildTrendRequest();

        new HttpUtil((Activity) context).postForm(requestBean, new HttpUtil.StringCallback() {
            @Override
            public void onResult(String result, int responseCode) {
                try {
                    // Any response, good or bad, ends the pull-to-refresh spinner. The null check
                    // covers a callback arriving when the view field is not set.
                    if (swiperefresh != null) {
                        if (swiperefresh.isRefreshing()) {
                            swiperefresh.setRefreshing(false);
                        }
                    }
                    dismissLoading();
                    // A non-200 code, a null body, a non-"0" code or an empty data list all go to
                    // onReportLoadFailed.
                    if (200 == responseCode && null != result) {
                        ReportListAllBean reportListAllBean = new Gson().fromJson(result, ReportListAllBean.class);
                        if ("0".equals(reportListAllBean.getCode())) {
                            if (!reportListAllBean.getData().isEmpty() && reportListAllBean.getData().size() > 0) {
                                rlNodata.setVisibility(View.GONE);
                                //总页数
                                int total = reportListAllBean.getInfo().getTotal();

                                // Rounds up to whole pages of ten, matching openLoadMore(10, ...).
                                // For example, total 25 gives 25 % 10 = 5 > 0, so 2 + 1 = 3 pages;
                                // total 30 gives exactly 3.
                                trendPageCount = total % 10 > 0 ? total / 10 + 1 : total / 10;

                                // The first page replaces what is shown; later pages are appended
                                // after it.
                                if (trendPage == 1) {
                                    reports.clear();
                                    reports.addAll(reportListAllBean.getData());
                                } else {
                                    reports.addAll(reportListAllBean.getData());
                                }

                                // With trendPage 3 of 3 this passes false and load-more stops;
                                // with trendPage 1 of 3 it passes true and stays on.
                                if (trendPage >= trendPageCount) {
                                    reportAdapter.notifyDataChangedAfterLoadMore(false);
                                } else {
                                    reportAdapter.notifyDataChangedAfterLoadMore(true);
                                }
                            } else {
                                onReportLoadFailed();
                            }
                        } else {
                            onReportLoadFailed();
                        }
                    } else {
                        onReportLoadFailed();
                    }
                } catch (Exception e) {
                    // A Gson or field error while reading the reply is treated like a failed
                    // response.
                    onReportLoadFailed();
                    e.printStackTrace();
                }
            }

        });
    }
    /**
     * 加载搜索到的图案列表
     */
    private void loadPictures() {
        rlNodata.setVisibility(View.GONE);
        buildPictureRequest();

        // Picture-tab counterpart of loadReports. It builds its request with buildPictureRequest
        // and passes "nodialog" as the second HttpUtil argument.
        new HttpUtil((Activity) context, "nodialog").postForm(requestBean, new HttpUtil.StringCallback() {
            @Override
            public void onResult(String result, int responseCode) {
                try {
                    if (swiperefresh != null) {
                        if (swiperefresh.isRefreshing()) {
                            swiperefresh.setRefreshing(false);
                        }
                    }
                    dismissLoading();
                    if (200 == responseCode && null != result) {
                        PictureInfoListBean pictureListBean = new Gson().fromJson(result, PictureInfoListBean.class);
                        if ("0".equals(pictureListBean.getCode())) {
                            if (!pictureListBean.getData().isEmpty() && pictureListBean.getData().size() > 0) {
                                rlNodata.setVisibility(View.GONE);
                                //总页数
                                int total = pictureListBean.getInfo().getTotal();

                                // Same rounding as the report list: for example, total 12 gives 12
                                // / 10 = 1, plus 1 for the remainder, so 2 pages.
                                pageCount = total % 10 > 0 ? total / 10 + 1 : total / 10;

                                if (page == 1) {
                                    pictures.clear();
                                    pictures.addAll(pictureListBean.getData());
                                } else {
                                    pictures.addAll(pictureListBean.getData());
                                }

                                // Load-more is switched off once the page just loaded reaches the
                                // computed page count.
                                if (page >= pageCount) {
                                    pictureAdapter.notifyDataChangedAfterLoadMore(false);
                                } else {
                                    pictureAdapter.notifyDataChangedAfterLoadMore(true);
                                }
                            } else {
                                onPictureLoadFailed();
                            }
                        } else {
                            onPictureLoadFailed();
                        }
                    } else {
                        onPictureLoadFailed();
                    }
                } catch (Exception e) {
                    onPictureLoadFailed();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 图案加载失败
     */
    private void onPictureLoadFailed() {
        dismissLoading();
        // Undoes the page increment from onLoadMoreRequested, so the next scroll to the end asks
        // for the same page again.
        if (page > 1) {
            page -= 1;
        } else {
            // When page 1 fails or comes back empty, the grid is emptied instead of keeping older
            // results.
            pictures.clear();
            pictureAdapter.notifyDataSetChanged();
            // The empty-state view is shown only while the picture tab is active, so a picture
            // failure in the background doesn't cover the trend list.
            if (!trendMode) {
                rlNodata.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 报告加载失败
     */
    private void onReportLoadFailed() {
        dismissLoading();
        // Same rollback for the report list: a failed later page steps trendPage back by one.
        if (trendPage > 1) {
            trendPage -= 1;
        } else {
            reports.clear();
            reportAdapter.notifyDataSetChanged();
            // Shown only while the trend tab is active, which mirrors the check in
            // onPictureLoadFailed.
            if (trendMode) {
                rlNodata.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 打开图案详情
     */
    private void openPicture(int position) {
        // position is used directly as an index into pictures, the same list pictureAdapter
        // renders. popId, request_id, id and t of that item are passed on to
        // AppUtils.openPictureDetail.
        AppUtils.openPictureDetail(context, pictures.get(position).getPopId(), pictures.get(position).getRequest_id(),pictures.get(position).getId(),pictures.get(position).getT(),"");
    }

    /**
     * 恢复筛选状态
     */
    private void restoreFilterState() {
        try {
            // Each time the picture filter popup opens, the working lists are rebuilt from the
            // confirmed lists with AppUtils.cloneClassifyList, and the grids are then pointed at
            // them.
            patternItems = (LinkedList<ClassifyBaseBean>) AppUtils.cloneClassifyList(selectedPatterns);
            formatItems = (LinkedList<ClassifyBaseBean>) AppUtils.cloneClassifyList(selectedFormats);
            genderItems = (LinkedList<ClassifyBaseBean>) AppUtils.cloneClassifyList(selectedGenders);
            applicationItems = (LinkedList<ClassifyBaseBean>) AppUtils.cloneClassifyList(selectedApplications);

            // The adapters are null when the classify data was not ready in initViews. The
            // resulting exception is caught below and the working lists keep whatever was assigned
            // before it.
            patternAdapter.updateItems(patternItems);
            formatAdapter.updateItems(formatItems);
            genderAdapter.updateItems(genderItems);
            applicationAdapter.updateItems(applicationItems);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 恢复趋势筛选状态
     */
    private void restoreTrendFilterState() {
        try {
            // Trend version of restoreFilterState. It rebuilds the two working lists from the
            // confirmed ones and hands them to the grids.
            trendGenderItems = (LinkedList<ClassifyBaseBean>) AppUtils.cloneClassifyList(selectedTrendGenders);
            trendSeasonItems = (LinkedList<ClassifyBaseBean>) AppUtils.cloneClassifyList(selectedTrendSeasons);
            trendGenderAdapter.updateItems(trendGenderItems);
            trendSeasonAdapter.updateItems(trendSeasonItems);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置SwipeRefreshLayout下拉刷新
     */
    private void setupSwipeRefresh() {
        // 设置刷新圈颜色
        swiperefresh.setColorSchemeResources(R.color.colorTitlebar, R.color.color_ffd215, R.color.colorTitlebar, R.color.color_ffd215);
        // 设置下拉多少距离出现刷新圈
        swiperefresh.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        // The spinner is on from the start, and the first load's callback turns it off.
        swiperefresh.setRefreshing(true);
        // 刷新重载事件
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads only the active tab, starting again at page 1, so its callback
                // replaces the list.
                showLoading();
                if (trendMode) {
                    trendPage = 1;
                    loadReports();
                } else {
                    page = 1;
                    loadPictures();
                }
            }
        });
    }

    /**
     * 关闭弹窗
     */
    private void dismissPopup(PopupWindow popup) {
        // Safe to call with null or with a popup that is already closed; in both cases it does
        // nothing.
        if (popup != null) {
            if (popup.isShowing()) {
                popup.dismiss();
            }
        }
    }

    /**
     * Called from the picture filter popup's reset button.
     */
    private void resetFilter() {
        // The lists and adapters exist only when classify data was ready in initViews, and this
        // guard skips the reset otherwise, also once the data is ready later. Only the working
        // lists are cleared. Nothing is sent until the filter is confirmed.
        if (applicationAdapter == null) return;

        clearChecked(patternItems);
        patternAdapter.updateItems(patternItems);

        clearChecked(formatItems);
        formatAdapter.updateItems(formatItems);

        clearChecked(genderItems);
        genderAdapter.updateItems(genderItems);

        clearChecked(applicationItems);
        applicationAdapter.updateItems(applicationItems);
    }

    /**
     * Called from btnTrendFilterReset in the trend filter popup.
     */
    private void resetTrendFilter() {
        // Same guard for the trend lists, which exist only when MyApplication.isTrendClassifyReady was true
        // in initViews.
        if (trendSeasonAdapter == null) return;

        clearChecked(trendGenderItems);
        trendGenderAdapter.updateItems(trendGenderItems);

        clearChecked(trendSeasonItems);
        trendSeasonAdapter.updateItems(trendSeasonItems);
    }

    /**
     * type is 1 (newest) or 2 (hot). Any other value only greys both options. With keepPopup true
     * the menu stays open. onViewClicked passes the current sortType this way only to highlight it,
     * which changes nothing and loads nothing.
     */
    private void changeSort(int type, boolean keepPopup) {
        // Both options are greyed first, so only the chosen one ends up highlighted.
        newestText.setTextColor(getResources().getColor(R.color.color_a5a9b1));
        hotText.setTextColor(getResources().getColor(R.color.color_a5a9b1));

        boolean isChanged = false;
        switch (type) {
            case 1:
                if (1 != sortType) {
                    sortType = 1;
                    isChanged = true;
                }
                newestText.setTextColor(getResources().getColor(R.color.color_ffa631));
                tvPaixu.setText("最新");
                break;
            case 2:
                if (2 != sortType) {
                    sortType = 2;
                    isChanged = true;
                }
                hotText.setTextColor(getResources().getColor(R.color.color_ffa631));
                tvPaixu.setText("最热");
                break;
            default:
                break;
        }
        if (!keepPopup) dismissPopup(sortMenuPopup);
        // sortType goes into both requests, so a real change reloads both tabs from page 1. For
        // example, with sortType 1 a tap on hot gives 2 != 1, sets sortType to 2 and fires both
        // loads.
        if (isChanged) {
            page = 1;
            loadPictures();
            trendPage = 1;
            loadReports();
        }
    }

    /*---------------------- 请求 & 网络回调 ---------------------*/

    /**
     * 构建图案列表请求
     */
    private void buildPictureRequest() {
        // A fresh bean each time replaces the field that loadReports also writes.
        requestBean = new HttpRequestBean();

        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("key", keyword);
        // The form map holds only strings, so the numbers are sent as text, for example page 2 as
        // "2".
        bodyMap.put("page", page + "");
        bodyMap.put("newStorgreet", sortType + "");

        // Each filter is sent as a comma-joined id list, or as an empty string when searchBean
        // holds null for it.
        bodyMap.put("patternContent", joinValues(searchBean.getPatternContent()));
        bodyMap.put("patternTechnology", joinValues(searchBean.getPatternTechnology()));
        bodyMap.put("format", joinValues(searchBean.getFormat()));
        bodyMap.put("application", joinValues(searchBean.getApplication()));
        bodyMap.put("gender", joinValues(searchBean.getGender()));

        requestBean.setUrl("https://app.example/api/graphicitem/getlist");
        requestBean.setRequetboby(bodyMap);
    }

    /**
     * 保存筛选
     */
    private void saveFilterSelections() {
        // 图案成分
        LinkedList<String> pics = new LinkedList<>();
        // Collects the cId of every checked option. For example, options with ids "3" (checked),
        // "5" and "7" (checked) give ["3","7"], which is later sent as "3,7".
        if (selectedPatterns != null && selectedPatterns.size() > 0) {
            for (int i = 0; i < selectedPatterns.size(); i++) {
                if (selectedPatterns.get(i).isChecked()) {
                    pics.add(selectedPatterns.get(i).getcId());
                }
            }
        }
        // An empty result is stored as null rather than as an empty list.
        if (pics.size() > 0) {
            searchBean.setPatternContent(pics);
        } else {
            searchBean.setPatternContent(null);
        }
        // 格式
        LinkedList<String> formats = new LinkedList<>();
        if (selectedFormats != null && selectedFormats.size() > 0) {
            for (int i = 0; i < selectedFormats.size(); i++) {
                if (selectedFormats.get(i).isChecked()) {
                    formats.add(selectedFormats.get(i).getcId());
                }
            }
        }
        if (formats.size() > 0) {
            searchBean.setFormat(formats);
        } else {
            searchBean.setFormat(null);
        }
        // 性别
        LinkedList<String> genders = new LinkedList<>();
        if (selectedGenders != null && selectedGenders.size() > 0) {
            for (int i = 0; i < selectedGenders.size(); i++) {
                if (selectedGenders.get(i).isChecked()) {
                    genders.add(selectedGenders.get(i).getcId());
                }
            }
        }
        if (genders.size() > 0) {
            searchBean.setGender(genders);
        } else {
            searchBean.setGender(null);
        }
        // 用途
        LinkedList<String> applications = new LinkedList<>();
        if (selectedApplications != null && selectedApplications.size() > 0) {
            for (int i = 0; i < selectedApplications.size(); i++) {
                if (selectedApplications.get(i).isChecked()) {
                    applications.add(selectedApplications.get(i).getcId());
                }
            }
        }
        if (applications.size() > 0) {
            searchBean.setApplication(applications);
        } else {
            searchBean.setApplication(null);
        }
    }

    /**
     * 保存趋势筛选
     */
    private void saveTrendFilterSelections() {
        // 性别
        LinkedList<String> genders = new LinkedList<>();
        // Same collection as saveFilterSelections, for the trend gender options.
        if (selectedTrendGenders != null && selectedTrendGenders.size() > 0) {
            for (int i = 0; i < selectedTrendGenders.size(); i++) {
                if (selectedTrendGenders.get(i).isChecked()) {
                    genders.add(selectedTrendGenders.get(i).getcId());
                }
            }
        }
        if (genders.size() > 0) {
            searchBean.setTrend_gender(genders);
        } else {
            searchBean.setTrend_gender(null);
        }
        // 季节
        LinkedList<String> seasons = new LinkedList<>();
        if (selectedTrendSeasons != null && selectedTrendSeasons.size() > 0) {
            for (int i = 0; i < selectedTrendSeasons.size(); i++) {
                if (selectedTrendSeasons.get(i).isChecked()) {
                    seasons.add(selectedTrendSeasons.get(i).getcId());
                }
            }
        }
        // A season list with nothing checked is stored as null, so the season field is sent empty.
        if (seasons.size() > 0) {
            searchBean.setTrend_season(seasons);
        } else {
            searchBean.setTrend_season(null);
        }
    }

    /**
     * Greys both tab labels and hides both underlines; callers then highlight the tab they switch
     * to.
     */
    private void resetTabColors() {
        tvPic.setTextColor(getResources().getColor(R.color.color_3c3f45));
        tvTrend.setTextColor(getResources().getColor(R.color.color_3c3f45));
        viewLinePic.setVisibility(View.INVISIBLE);
        viewLineTrend.setVisibility(View.INVISIBLE);
    }

    /**
     * 构建趋势列表请求
     */
    private void buildTrendRequest() {
        // The report request sends only the gender and season filters; the picture filters in
        // searchBean are not part of it.
        requestBean = new HttpRequestBean();

        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("key", keyword);
        bodyMap.put("page", trendPage + "");
        bodyMap.put("newStorgreet", sortType + "");
        bodyMap.put("gender", joinValues(searchBean.getTrend_gender()));
        bodyMap.put("season", joinValues(searchBean.getTrend_season()));

        requestBean.setUrl("https://app.example/api/graphicitem/getReportList");
        requestBean.setRequetboby(bodyMap);
    }

    /*
     * 设置窗体的透明度,变量用于指定窗体透明度，值为浮点值，范围0.0f-1.0f，从完全透明到完全不透明。
     */
    public void setWindowAlpha(float wa) {
        // getAttributes returns the params object, and setAttributes must be called for the new
        // alpha to be applied.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 透明度值
        params.alpha = wa;
        getWindow().setAttributes(params);
    }


    @Override
    protected void bindListeners() {
        // The preselection runs before the first load, so the classify ids are already in
        // searchBean when that request is built.
        restoreSelections();
        if (trendMode) {
            loadReports();
        } else {
            loadPictures();
        }
    }

    @Override
    protected void initData() {

        // 排序 - 点击遮罩关闭
        sortMenuMask.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dismissPopup(sortMenuPopup);
            }
        });

        // 列表排序 - 最新
        sortByNewest.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                changeSort(1, false);
            }
        });
        // 列表排序 - 最热
        sortByHot.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                changeSort(2, false);
            }
        });

        // 筛选 - 图案成分
        patternGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Toggles only the working list that the grid shows, and nothing is sent until
                // confirm. The position matches because restoreFilterState swaps the list and the
                // adapter's items together.
                patternItems.get(position).setChecked(!patternItems.get(position).isChecked());
                patternAdapter.notifyDataSetChanged();
            }
        });
        // 筛选 - 格式
        formatGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                formatItems.get(position).setChecked(!formatItems.get(position).isChecked());
                formatAdapter.notifyDataSetChanged();
            }
        });
        // 筛选 - 性别
        genderGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                genderItems.get(position).setChecked(!genderItems.get(position).isChecked());
                genderAdapter.notifyDataSetChanged();
            }
        });

        // 筛选 - 用途
        applicationGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                VdsAgent.onItemClick(this, adapterView, view, position, l);
                applicationItems.get(position).setChecked(!applicationItems.get(position).isChecked());
                applicationAdapter.notifyDataSetChanged();
            }
        });

        // 筛选 - 空白部分点击无效
        rlFilterBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
            }
        });

        // 筛选 - 关闭
        filterCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dismissPopup(filterPopup);
            }
        });

        // 筛选 - 重置
        rlFilterReset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                resetFilter();
            }
        });

        // 筛选 - 结束筛选
        rlFilterConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The working lists become the confirmed state, and from them saveFilterSelections
                // writes the checked ids into searchBean.
                selectedPatterns = patternItems;
                selectedFormats = formatItems;
                selectedGenders = genderItems;
                selectedApplications = applicationItems;
                // Reset before the load so the callback replaces the grid instead of appending to
                // it.
                page = 1;

                //图案筛选
                saveFilterSelections();
                // Only the picture tab reloads. Trend filters are confirmed in trendFilterPopup.
                loadPictures();

                dismissPopup(filterPopup);
            }
        });

        // 图案列表点击事件
        pictureAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position given by the adapter indexes pictures.
                openPicture(position);
            }
        });

        // 趋势 - 关闭
        rlTrendFilterMask.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dismissPopup(trendFilterPopup);
            }
        });

        // 趋势 - 重置
        btnTrendFilterReset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                resetTrendFilter();
            }
        });

        // 趋势 - 结束筛选
        btnTrendFilterConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The popup closes first, then the working trend lists are confirmed and the
                // report list reloads from page 1.
                dismissPopup(trendFilterPopup);
                selectedTrendGenders = trendGenderItems;
                selectedTrendSeasons = trendSeasonItems;
                trendPage = 1;
                //趋势筛选
                saveTrendFilterSelections();
                loadReports();
            }
        });

        // 趋势 - 性别
        trendGenderGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                trendGenderItems.get(position).setChecked(!trendGenderItems.get(position).isChecked());
                trendGenderAdapter.notifyDataSetChanged();
            }
        });

        // 趋势 - 季节
        trendSeasonGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                trendSeasonItems.get(position).setChecked(!trendSeasonItems.get(position).isChecked());
                trendSeasonAdapter.notifyDataSetChanged();
            }
        });

        // 趋势 - 点击列表项
        reportAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the report at this position in reports, identified by its pop_id.
                AppUtils.openReportDetail(context, reports.get(position).getPop_id());
            }
        });
    }

    @Override
    protected void initViews() {
        // searchBean and joinBuffer are created before anything else, because the loaders and
        // restoreSelections read them.
        searchBean = new SearchPicBean();
        joinBuffer = new StringBuffer();

        tvTitle.setText("图案分类");

        // Without a "type" extra, requestType stays "0": neither search bar is switched and
        // restoreSelections does nothing.
        if (getIntent().getStringExtra("type") != null) {
            requestType = getIntent().getStringExtra("type");
            if ("1".equals(requestType)) {
                // flagtrend is read only for a keyword search; a classify search always starts on
                // the picture tab.
                trendMode = getIntent().getBooleanExtra("flagtrend", false);
                if (trendMode) {
                    resetTabColors();
                    recyclerview.setVisibility(View.INVISIBLE);
                    recyclerviewTrend.setVisibility(View.VISIBLE);
                    tvTrend.setTextColor(getResources().getColor(R.color.red_normal));
                    viewLineTrend.setVisibility(View.VISIBLE);

                }

                rlKeywordSearch.setVisibility(View.VISIBLE);
                rlClassifySearch.setVisibility(View.GONE);
                if (getIntent().getStringExtra("search_keyword") != null) {
                    keyword = getIntent().getStringExtra("search_keyword");
                }
            } else if ("2".equals(requestType)) {
                // Only the classify bar is shown for type 2, and the name is kept for
                // restoreSelections to match.
                searchClassify = getIntent().getStringExtra("search_classify");

                rlClassifySearch.setVisibility(View.VISIBLE);
                rlKeywordSearch.setVisibility(View.GONE);
            }
        }

        // A two-column GridLayoutManager, held through its LinearLayoutManager supertype.
        LinearLayoutManager linearLayoutManager = new GridLayoutManager(context, 2);
        linearLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);

        pictureAdapter = new PictureAdapter(R.layout.item_list_pics, pictures);
        pictureAdapter.openLoadAnimation();
        // The page size of 10 here matches the division by 10 in the page-count formula.
        pictureAdapter.openLoadMore(10, true);
        pictureAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the request, and onPictureLoadFailed lowers it again
                // if that page fails.
                page += 1;
                loadPictures();
            }
        });
        recyclerview.setAdapter(pictureAdapter);

        // 排序弹窗
        sortMenuView = LayoutInflater.from(context).inflate(R.layout.popwindow_sort_menu, null);
        sortMenuMask = (RelativeLayout) sortMenuView.findViewById(R.id.rl_mask);
        sortByNewest = (LinearLayout) sortMenuView.findViewById(R.id.ll_sort_by_newest);
        sortByHot = (LinearLayout) sortMenuView.findViewById(R.id.ll_sort_by_hot);
        newestText = (TextView) sortMenuView.findViewById(R.id.tv_sort_newest);
        hotText = (TextView) sortMenuView.findViewById(R.id.tv_sort_hot);
        sortMenuPopup = PopupWindowUtils.createPopupWindow(sortMenuPopup, sortMenuView);
        // All three popups share one dismiss listener, which restores both header buttons
        // whichever popup closed.
        sortMenuPopup.setOnDismissListener(new PopupDismissListener());

        // 趋势筛选弹窗

        trendFilterView = LayoutInflater.from(context).inflate(R.layout.popwindow_trend_filter, null);
        trendFilterPopup = PopupWindowUtils.createPopupWindow(trendFilterPopup, trendFilterView);
        trendGenderGrid = (MyGridView) trendFilterView.findViewById(R.id.grid_view_four);
        trendSeasonGrid = (MyGridView) trendFilterView.findViewById(R.id.grid_view_season);
        rlTrendFilterMask = (RelativeLayout) trendFilterView.findViewById(R.id.rl_filter_mask);
        btnTrendFilterReset = (Button) trendFilterView.findViewById(R.id.btn_reset);
        btnTrendFilterConfirm = (Button) trendFilterView.findViewById(R.id.btn_confirm);
        // The trend popup uses the same shared dismiss listener as the other two popups.
        trendFilterPopup.setOnDismissListener(new PopupDismissListener());


        LinearLayoutManager trendLayoutManager = new GridLayoutManager(context, 1);
        trendLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerviewTrend.setLayoutManager(trendLayoutManager);
        // A single-column list of reports backed by reports, with the same load-more page size of
        // 10.
        reportAdapter = new ReportAdapter(R.layout.item_list_activity, reports);
        reportAdapter.openLoadAnimation();
        reportAdapter.openLoadMore(10, true);
        reportAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Mirrors the picture load-more: trendPage is raised first and rolled back by
                // onReportLoadFailed on failure.
                trendPage += 1;
                loadReports();
            }
        });
        recyclerviewTrend.setAdapter(reportAdapter);


        // 图案筛选弹窗
        filterView = LayoutInflater.from(context).inflate(R.layout.popwindow_filter, null);
        filterCloseView = filterView.findViewById(R.id.iv_filter_close);
        rlFilterBackground = (RelativeLayout) filterView.findViewById(R.id.rl_filter_empty);
        rlFilterReset = (RelativeLayout) filterView.findViewById(R.id.rl_reset);
        rlFilterConfirm = (RelativeLayout) filterView.findViewById(R.id.rl_confirm);
        ivFilterIndicator = (ImageView) filterView.findViewById(R.id.iv_filter_pull);
        patternGrid = (MyGridView) filterView.findViewById(R.id.grid_view_one);
        formatGrid = (MyGridView) filterView.findViewById(R.id.grid_view_two);
        genderGrid = (MyGridView) filterView.findViewById(R.id.grid_view_three);
        applicationGrid = (MyGridView) filterView.findViewById(R.id.grid_view_application);
        filterPopup = PopupWindowUtils.createPopupWindow(filterPopup, filterView);
        // Both filter popups are built even when their option data isn't ready yet; their grids
        // then get no adapter in this method.
        filterPopup.setOnDismissListener(new PopupDismissListener());

        // 加载分类列表
        if (MyApplication.isReady) {
            try {
                // The confirmed lists start from MyApplication.classifyAll through
                // AppUtils.cloneClassifyList, and the working lists are then built from them the
                // same way.
                selectedPatterns = (LinkedList<ClassifyBaseBean>) AppUtils.cloneClassifyList(MyApplication.classifyAll.getsPat());
                selectedFormats = (LinkedList<ClassifyBaseBean>) AppUtils.cloneClassifyList(MyApplication.classifyAll.getsFor());
                selectedGenders = (LinkedList<ClassifyBaseBean>) AppUtils.cloneClassifyList(MyApplication.classifyAll.getsGen());
                selectedApplications = (LinkedList<ClassifyBaseBean>) AppUtils.cloneClassifyList(MyApplication.classifyAll.getsApp());
                patternItems = (LinkedList<ClassifyBaseBean>) AppUtils.cloneClassifyList(selectedPatterns);
                formatItems = (LinkedList<ClassifyBaseBean>) AppUtils.cloneClassifyList(selectedFormats);
                genderItems = (LinkedList<ClassifyBaseBean>) AppUtils.cloneClassifyList(selectedGenders);
                applicationItems = (LinkedList<ClassifyBaseBean>) AppUtils.cloneClassifyList(selectedApplications);
                patternAdapter = new ClassifyAdapter(patternItems);
                patternGrid.setAdapter(patternAdapter);
                formatAdapter = new ClassifyAdapter(formatItems);
                formatGrid.setAdapter(formatAdapter);
                genderAdapter = new ClassifyAdapter(genderItems);
                genderGrid.setAdapter(genderAdapter);
                applicationAdapter = new ClassifyAdapter(applicationItems);
                applicationGrid.setAdapter(applicationAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppUtils.loadClassifyData((Activity) context);
        }

        // 加载分类列表 - 趋势
        if (MyApplication.isTrendClassifyReady) {
            try {
                selectedTrendGenders = (LinkedList<ClassifyBaseBean>) AppUtils.cloneClassifyList(MyApplication.trendClassifyAll.getsGen());
                selectedTrendSeasons = (LinkedList<ClassifyBaseBean>) AppUtils.cloneClassifyList(MyApplication.trendClassifyAll.getsSea());
                trendGenderItems = (LinkedList<ClassifyBaseBean>) AppUtils.cloneClassifyList(selectedTrendGenders);
                trendSeasonItems = (LinkedList<ClassifyBaseBean>) AppUtils.cloneClassifyList(selectedTrendSeasons);
                trendGenderAdapter = new ClassifyAdapter(trendGenderItems);
                trendGenderGrid.setAdapter(trendGenderAdapter);
                trendSeasonAdapter = new ClassifyAdapter(trendSeasonItems);
                trendSeasonGrid.setAdapter(trendSeasonAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppUtils.loadTrendFilter((Activity) context);
        }


        // With a keyword, the search bar shows it in darker text together with the clear icon;
        // without one, it shows the hint string and hides the clear icon.
        if (!TextUtils.isEmpty(keyword)) {
            //搜索按钮状态
            ivSearch.setVisibility(View.VISIBLE);
            ivClear.setVisibility(View.VISIBLE);
            tvSearch.setTextColor(getResources().getColor(R.color.color_3c3f45));
            tvSearch.setText(keyword);
        } else {
            ivSearch.setVisibility(View.VISIBLE);
            ivClear.setVisibility(View.GONE);
            tvSearch.setTextColor(getResources().getColor(R.color.color_black_text));
            tvSearch.setText(getResources().getString(R.string.search_input_keyword));
        }

        receiver.setListener(new ReceiverUtils.OnReceiveListener() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // content carries the action and content2 carries the report's pop_id.
                String type = intent.getExtras().getString("content");
                String report_id = intent.getExtras().getString("content2");

                if ("notify_collect".equals(type)) {
                    for (int i = 0; i < reports.size(); i++) {
                        // Every report whose pop_id matches is updated, not just the first one.
                        if (report_id.equals(reports.get(i).getPop_id())) {
                            reports.get(i).setIs_collect("1");
                        }
                    }
                    reportAdapter.notifyDataSetChanged();
                } else if ("notify_collect_cancel".equals(type)) {
                    for (int i = 0; i < reports.size(); i++) {
                        if (report_id.equals(reports.get(i).getPop_id())) {
                            reports.get(i).setIs_collect("0");
                        }
                    }
                    reportAdapter.notifyDataSetChanged();
                }

            }
        });
        // The receiver is registered here and unregistered in onDestroy.
        BroadcastUtils.registerAppReceiver(context, receiver);
        // Called last, so the spinner starts once the lists and adapters exist.
        setupSwipeRefresh();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields after the superclass's onCreate.
        ButterKnife.bind(this);//绑定ButterKnife
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver registered in initViews goes with the screen.
        unregisterReceiver(receiver);
    }

    @Override
    protected int getLayoutResId() {
        // Layout that holds the views named in the @BindView fields.
        return R.layout.activity_classify;
    }

    @OnClick({R.id.iv_back, R.id.iv_back_search, R.id.iv_clear, R.id.rl_keyword_search, R.id.rl_pic, R.id.rl_trend, R.id.rl_paixu, R.id.rl_shaixuan})
    public void onViewClicked(View view) {
        // One handler for the header and tab views listed in @OnClick.
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.iv_back_search://关闭页面
                finish();
                break;
            case R.id.iv_clear:
                // Clearing the keyword reloads both tabs from page 1 without it.
                keyword = "";
                //搜索按钮状态
                ivSearch.setVisibility(View.VISIBLE);
                ivClear.setVisibility(View.GONE);
                tvSearch.setTextColor(getResources().getColor(R.color.color_black_text));
                tvSearch.setText(getResources().getString(R.string.search_input_keyword));
                trendPage = 1;
                loadReports();
                page = 1;
                loadPictures();
                break;
            case R.id.rl_paixu:
                tvPaixu.setTextColor(getResources().getColor(R.color.color_ffa631));
                ivPaixu.setImageResource(R.mipmap.icon_screen_up);
                // The menu opens first, and changeSort(sortType, true) then only highlights the
                // current option and keeps the menu open.
                if (sortMenuPopup != null) {
                    sortMenuPopup.showAsDropDown(view);
                    changeSort(sortType, true);
                }
                break;
            /** 点击进入搜索页面 */
            case R.id.rl_keyword_search:
                // Before leaving, the current keyword is put in MyApplication.lastLabel and
                // isUpdating is set. This screen then finishes, and flagtrend is passed on only
                // when the trend tab was active.
                MyApplication.isUpdating = true;
                MyApplication.lastLabel = keyword;
                Intent intent = new Intent(context, SearchActivity.class);
                if (trendMode) {
                    intent.putExtra("flagtrend", true);
                }
                startActivity(intent);
                finish();
                break;
            case R.id.rl_shaixuan:// 搜索筛选...
                tvShaixuan.setTextColor(getResources().getColor(R.color.color_ffa631));
                // trendMode picks the popup. The popup is shown first, then its lists are restored
                // and handed to its grids.
                if (trendMode) {
                    if (trendFilterPopup != null) {
                        trendFilterPopup.showAtLocation(rlShaixuan, Gravity.CENTER, 0, 0);
                    }
                    restoreTrendFilterState();
                } else {
                    if (filterPopup != null) {
                        filterPopup.showAtLocation(rlShaixuan, Gravity.CENTER, 0, 0);
                    }
                    restoreFilterState();
                }
                break;
            case R.id.rl_pic:
                trendMode = false;
                resetTabColors();
                recyclerview.setVisibility(View.VISIBLE);
                recyclerviewTrend.setVisibility(View.INVISIBLE);
                tvPic.setTextColor(getResources().getColor(R.color.red_normal));
                viewLinePic.setVisibility(View.VISIBLE);
                // A tab loads only when its list is empty, so switching back keeps the pages and
                // page counter already loaded.
                if(pictures!=null && pictures.size()>0){
                    rlNodata.setVisibility(View.GONE);
                }else {
                    loadPictures();
                }
                break;
            case R.id.rl_trend:
                trendMode = true;
                resetTabColors();
                recyclerview.setVisibility(View.GONE);
                recyclerviewTrend.setVisibility(View.VISIBLE);
                tvTrend.setTextColor(getResources().getColor(R.color.red_normal));
                viewLineTrend.setVisibility(View.VISIBLE);
                // As with the picture tab, reports already loaded are shown without a new request.
                if(reports!=null && reports.size()>0){
                    rlNodata.setVisibility(View.GONE);
                }else {
                    loadReports();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 趋势报告适配器
     */
    class ReportAdapter extends BaseQuickAdapter<ReportBean> {

        /**
         * Holds the reports list passed from initViews, which the activity fills and clears.
         */
        public ReportAdapter(int layoutResId, List<ReportBean> data) {
            super(layoutResId, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, final ReportBean item) {
            // 赋值
            final RoundedImageView ivCover = helper.getView(R.id.iv_cover);
            final ImageView ivCollect = helper.getView(R.id.iv_report_like);
            TextView tvTitle = helper.getView(R.id.tv_report_title);
            TextView tvIntro = helper.getView(R.id.tv_report_intro);
            View view_line = helper.getView(R.id.view_line_top);

            // The top divider appears only on the first row.
            if (helper.getAdapterPosition() == 0) {
                view_line.setVisibility(View.VISIBLE);
            } else {
                view_line.setVisibility(View.GONE);
            }

            tvTitle.setText(item.getTitle());
            tvIntro.setText(item.getIntro());

            // 图片大小
            int width = AppUtils.getScreenWidth((Activity) mContext) - AppUtils.dpToPx(mContext, 40);
            int height = (width * 3) / 4;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivCover.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            ivCover.setLayoutParams(layoutParams);
            // An is_collect of "1" shows the collected icon; any other value shows the uncollected
            // one.
            if ("1".equals(item.getIs_collect())) {
                ivCollect.setImageResource(R.mipmap.ic_collect_red);
            } else {
                ivCollect.setImageResource(R.mipmap.ic_collect_gray);
            }

            ivCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // When the login check fails, no request is sent.
                    if (AppUtils.checkLoginOrRedirect(mContext)) {

                        HashMap<String, String> params = new HashMap<>();
                        params.put("popId", item.getPop_id());
                        // The current flag decides the action: "cancel" for a collected report,
                        // "join" otherwise.
                        if ("1".equals(item.getIs_collect())) {
                            params.put("handle", "cancel");
                        } else {
                            params.put("handle", "join");
                        }

                        HttpRequestBean collectRequest = new HttpRequestBean();
                        collectRequest.setUrl("https://app.example/api/favorite/setcollect");
                        collectRequest.setRequetboby(params);

                        new HttpUtil((Activity) mContext).postForm(collectRequest, new HttpUtil.StringCallback() {
                            @Override
                            public void onResult(String result, int responseCode) {
                                try {
                                    if (swiperefresh != null) {
                                        if (swiperefresh.isRefreshing()) {
                                            swiperefresh.setRefreshing(false);
                                        }
                                    }
                                    if (null != result && 200 == responseCode) {
                                        JSONObject resObj = new JSONObject(result);
                                        String code = resObj.optString("code");
                                        // 0 成功
                                        if ("0".equals(code)) {
                                            // 取消收藏
                                            if ("1".equals(item.getIs_collect())) {
                                                ToastUtil.showToastCenter(mContext, "已取消收藏");
                                                item.setIs_collect("0");
                                                ivCollect.setImageResource(R.mipmap.ic_collect_gray);
                                                // The broadcast also reaches this screen's receiver,
                                                // which sets the same flag on every report with this
                                                // pop_id.
                                                BroadcastUtils.sendBroadcastWithContent(mContext, "notify_collect_cancel", item.getPop_id());
                                            } else {
                                                ToastUtil.showToastCenter(mContext, "收藏成功");
                                                item.setIs_collect("1");
                                                ivCollect.setImageResource(R.mipmap.ic_collect_red);
                                                BroadcastUtils.sendBroadcastWithContent(mContext, "notify_collect", item.getPop_id());
                                            }

                                            pictureAdapter.notifyDataSetChanged();
                                            BroadcastUtils.sendBroadcast(mContext, "refresh_userdata");
                                        } else {
                                            // Any non-"0" code shows the server's msg as a toast
                                            // and leaves the flag unchanged.
                                            String msg = resObj.optString("msg");
                                            ToastUtil.showToast(mContext, msg);
                                        }
                                    } else {
                                        // A failed request or null body shows a network error, and
                                        // the flag is unchanged.
                                        ToastUtil.showToastCenter(mContext, getString(R.string.msg_net_error));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            });

            // The cover is requested only when its URL is non-null and non-empty.
            if (null != item.getCover_pic() && item.getCover_pic().length() > 0) {
                Glide.with(mContext)
                        .load(item.getCover_pic())
                        .asBitmap()
                        .placeholder(R.mipmap.icon_trend_theme)
                        .into(ivCover);
            }
        }
    }


    /**
     * 搜索到的图案列表
     */
    class PictureAdapter extends BaseQuickAdapter<PictureInfoBean> {

        public PictureAdapter(int layoutResId, List<PictureInfoBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final PictureInfoBean item) {
            // 赋值
            final ImageView ivLogo = helper.getView(R.id.iv_cover);
            // 图片大小
            int width = AppUtils.getScreenWidth((Activity) mContext) / 2 - AppUtils.dpToPx(mContext, 10);
            int height = AppUtils.getScreenWidth((Activity) mContext) / 2 - AppUtils.dpToPx(mContext, 10);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivLogo.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            ivLogo.setLayoutParams(layoutParams);

            // The small image is loaded only when the item has a non-empty small URL.
            if (null != item && item.getSmall().length() > 0) {
                Glide.with(mContext).load(item.getSmall()).asBitmap().placeholder(R.mipmap.icon_pic_default).into(ivLogo);
            }
        }
    }

    /**
     * Grid adapter for filter options. It holds a list reference that the activity toggles
     * directly, so a change shows after notifyDataSetChanged.
     */
    public class ClassifyAdapter extends BaseAdapter {

        private LinkedList<ClassifyBaseBean> items;

        public ClassifyAdapter(LinkedList<ClassifyBaseBean> items) {
            this.items = items;
        }

        /**
         * 更新列表项 & 刷新列表
         */
        void updateItems(LinkedList<ClassifyBaseBean> items) {
            // The adapter keeps the given list itself, so later setChecked calls on its items show
            // after the next notifyDataSetChanged.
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
            // The position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each call inflates a new item_select view; the recycled view argument is not reused.
            View v = LayoutInflater.from(context).inflate(R.layout.item_select, null);

            // With a null or empty list the plain inflated view is returned without a name.
            if (items != null && items.size() > 0) {
                ClassifyBaseBean bean = items.get(i);

                TextView txtClassifyName = (TextView) v.findViewById(R.id.txt_name);
                txtClassifyName.setText(bean.getcName());
                // Checked and unchecked options get different text colors and background frames,
                // which is how the grid shows the selection.
                if (bean.isChecked()) {
                    txtClassifyName.setTextColor(getResources().getColor(R.color.color_ffffff));
                    txtClassifyName.setBackgroundResource(R.drawable.frame_ffa631_write);
                } else {
                    txtClassifyName.setTextColor(getResources().getColor(R.color.color_666666));
                    txtClassifyName.setBackgroundResource(R.drawable.frame_eeeeee);
                }
            }
            return v;
        }
    }


    /**
     * Restores full window alpha and resets both header buttons, the sort label and icon and the
     * filter label, whichever popup was closed.
     */
    class PopupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            setWindowAlpha(1f);
            tvPaixu.setTextColor(getResources().getColor(R.color.color_3c3f45));
            ivPaixu.setImageResource(R.mipmap.icon_screen_down);
            tvShaixuan.setTextColor(getResources().getColor(R.color.color_3c3f45));
            filterShowing = false;
            ivFilterIndicator.setImageResource(R.mipmap.icon_screen_down);
        }
    }


}
