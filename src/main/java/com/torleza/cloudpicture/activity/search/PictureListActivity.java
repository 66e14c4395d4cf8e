/*
 * Shows a two-column, paged grid of pictures fetched from the server, either for a search keyword
 * or for a classification, with a sort popup and a multi-select filter popup. Intent extras pick
 * keyword mode or classify mode, bindListeners preselects matching filter items and then loads
 * page 1, and later pages are requested when the adapter asks for more. Each filter category is
 * held twice: saved lists that the current query is built from, and working lists that the filter
 * popup edits. The working lists are recloned from the saved ones each time the popup opens, and
 * they become the saved lists only on confirm. saveFilterSelections turns the saved lists into ID
 * lists on searchBean, buildRequest turns those plus keyword, page and sort into a form body, and
 * loadPictures posts it and merges the reply into the pictures list that the grid adapter shows.
 */
package com.torleza.cloudpicture.activity.search;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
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
import com.torleza.cloudpicture.bean.SearchPicBean;
import com.torleza.cloudpicture.customview.MyGridView;
import com.torleza.cloudpicture.util.AppUtils;
import com.torleza.cloudpicture.util.HttpUtil;
import com.torleza.cloudpicture.util.PopupWindowUtils;
import com.torleza.cloudpicture.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class PictureListActivity extends BaseActivity {

    MyGridView applicationGrid;
    ClassifyAdapter applicationAdapter;
    @BindView(2131230906)
    ImageView ivBack;
    @BindView(2131230918)
    ImageView iv;
    @BindView(2131230907)
    ImageView ivBackSearch;
    @BindView(2131230928)
    ImageView ivPaixu;
    @BindView(2131230934)
    ImageView ivSearch;
    @BindView(2131230940)
    ImageView ivShaixuan;
    @BindView(2131230905)
    ImageView ivTopTight;

    @BindView(2131231049)
    LinearLayout llCondition;
    @BindView(2131231050)
    LinearLayout llKeywordSearch;

    RelativeLayout rlFilterConfirm;
    RelativeLayout rlFilterReset;
    LinearLayout sortHotLayout;
    LinearLayout sortNewestLayout;
    RelativeLayout rlFilterMask;

    @BindView(2131231110)
    RelativeLayout rlClassifySearch;
    @BindView(2131231111)
    RelativeLayout rlKeywordSearch;
    @BindView(2131231114)
    RelativeLayout rlNodata;
    @BindView(2131231115)
    RelativeLayout rlPaixu;
    @BindView(R.id.rl_picture_inlist_shaixuan)
    RelativeLayout rlShaixuan;
    @BindView(2131231117)
    RelativeLayout rlTop;

    @BindView(2131231091)
    SwipeRefreshLayout swiperefresh;

    MyGridView patternGrid;
    MyGridView formatGrid;
    MyGridView genderGrid;

    ClassifyAdapter patternAdapter;
    ClassifyAdapter formatAdapter;
    ClassifyAdapter genderAdapter;

    @BindView(2131231331)
    TextView tv1;
    @BindView(2131231332)
    TextView tv2;
    TextView tvNewest;
    TextView tvHot;

    @BindView(2131231333)
    TextView tvPaixu;
    @BindView(2131231334)
    TextView tvSearch;
    @BindView(2131231337)
    TextView tvShaixuan;
    @BindView(2131231939) TextView tvTitle;

    /**
     * 1-based page to request next. Load-more increments it, a failed load past page 1 decrements
     * it again, and refresh, confirmed filters and a changed sort reset it to 1.
     */
    private int page = 1;
    /**
     * Number of pages of 10 implied by the server's total, recomputed on every successful load and
     * compared with page to decide whether more can be loaded.
     */
    private int pageCount = 0;

    private String keyword = "";
    /**
     * The same list object is handed to pictureAdapter, so clearing or appending here and then
     * notifying the adapter is how the grid changes.
     */
    private List<PictureInfoBean> pictures = new ArrayList<>();

    /**
     * Saved selections per category: the state the current query reflects. saveFilterSelections
     * reads only these lists, never the working lists.
     */
    private LinkedList<ClassifyBaseBean> savedPatterns;
    private LinkedList<ClassifyBaseBean> savedFormats;
    private LinkedList<ClassifyBaseBean> savedGenders;
    private LinkedList<ClassifyBaseBean> savedApplications = new LinkedList<>();

    /**
     * Working copies edited by the filter popup's grid taps and reset button. They are replaced by
     * fresh clones of the saved lists each time the popup is opened.
     */
    private LinkedList<ClassifyBaseBean> patterns;
    private LinkedList<ClassifyBaseBean> formats;
    private LinkedList<ClassifyBaseBean> genders;
    private LinkedList<ClassifyBaseBean> applications = new LinkedList<>();
    /**
     * "1" is keyword mode and "2" is classify mode, taken from the "type" extra. Any other value,
     * including this default, shows neither search bar change nor any preselection.
     */
    private String listType = "0";
    /**
     * In classify mode this holds the "search_classify" extra, which restoreClassifySelection
     * compares with item names rather than IDs.
     */
    private String classifyId = "0";
    /**
     * Holds the comma-join inputs for the request: one ID list per category, or null when nothing
     * in that category is checked.
     */
    private SearchPicBean searchBean;
    /**
     * Scratch buffer reused by every joinWithComma call. Each call clears it first.
     */
    private StringBuffer joinBuffer;
    PopupWindow filterPopup;
    PopupWindow sortPopup;
    private HttpRequestBean request;
    private PictureAdapter pictureAdapter;
    /**
     * Only ever set here, to false, when a popup is dismissed.
     */
    private boolean filterShowing;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_picture_list;
    }

    @Override
    protected void initViews() {
        searchBean = new SearchPicBean();
        joinBuffer = new StringBuffer();
        tvTitle.setText("图案分类");
        // Without a "type" extra the defaults stay: listType "0", empty keyword, and both search
        // bars keep the visibility from the layout.
        if (getIntent().getStringExtra("type") != null) {
            listType = getIntent().getStringExtra("type");
            if ("1".equals(listType)) {
                rlKeywordSearch.setVisibility(View.VISIBLE);
                rlClassifySearch.setVisibility(View.GONE);
                if (getIntent().getStringExtra("search_keyword") != null) {
                    keyword = getIntent().getStringExtra("search_keyword");
                }
            } else if ("2".equals(listType)) {
                // In classify mode the keyword stays empty, so the request's "key" is "".
                classifyId = getIntent().getStringExtra("search_classify");
                rlClassifySearch.setVisibility(View.VISIBLE);
                rlKeywordSearch.setVisibility(View.GONE);
            }
        }

        // Two-column vertical grid. The picture items size themselves to half the screen width in
        // PictureAdapter.convert.
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);

        pictureAdapter = new PictureAdapter(R.layout.search_picture_item, pictures);

        pictureAdapter.openLoadAnimation();
        // The 10 here matches the page size of 10 that loadPictures divides the server's total by
        // to get pageCount.
        pictureAdapter.openLoadMore(10, true);

        pictureAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request. If the load then fails,
                // handleLoadFailure steps it back so the next load-more asks for the same page
                // again.
                page++;
                loadPictures();
            }
        });

        recyclerview.setAdapter(pictureAdapter);

        // A non-empty keyword replaces the hint with the keyword in darker text and hides the
        // search icon.
        if (!TextUtils.isEmpty(keyword)) {
            ivSearch.setVisibility(View.GONE);
            tvSearch.setTextColor(getResources().getColor(R.color.black_66));
            tvSearch.setText(keyword);
        } else {
            ivSearch.setVisibility(View.VISIBLE);
            tvSearch.setTextColor(getResources().getColor(R.color.gray_99));
            tvSearch.setText(getResources().getString(R.string.search_hint));
        }

        // 初始化排序弹出窗口
        sortView = LayoutInflater.from(context).inflate(R.layout.activity_picture_list_popup_sort, null);
        sortCloseArea = (RelativeLayout) sortView.findViewById(R.id.popup_sort_close_area);

        sortNewestLayout = (LinearLayout) sortView.findViewById(R.id.search_picture_paixu_newest);
        sortHotLayout = (LinearLayout) sortView.findViewById(R.id.search_picture_paixu_hot);

        tvNewest = (TextView) sortView.findViewById(R.id.search_picture_paixu_newest_tv);
        tvHot = (TextView) sortView.findViewById(R.id.search_picture_paixu_hot_tv);
        // The sort popup's views are looked up before the popup is built, so initData can attach
        // listeners to them later.
        sortPopup = PopupWindowUtils.createPopupWindow(sortPopup, sortView);

        sortPopup.setOnDismissListener(new PopupDismissListener());

        // 初始化筛选弹出窗口
        filterView = LayoutInflater.from(context).inflate(R.layout.activity_picture_list_popup_filter, null);
        filterButton = filterView.findViewById(R.id.popup_filter_button);
        rlFilterMask = (RelativeLayout) filterView.findViewById(R.id.popup_filter_rl);
        rlFilterReset = (RelativeLayout) filterView.findViewById(R.id.popup_filter_reset);
        rlFilterConfirm = (RelativeLayout) filterView.findViewById(R.id.popup_filter_confirm);

        ivFilterArrow = (ImageView) filterView.findViewById(R.id.popup_filter_arrow);

        patternGrid = (MyGridView) filterView.findViewById(R.id.popup_filter_grid_pattern);
        formatGrid = (MyGridView) filterView.findViewById(R.id.popup_filter_grid_format);
        genderGrid = (MyGridView) filterView.findViewById(R.id.popup_filter_grid_gender);
        applicationGrid = (MyGridView) filterView.findViewById(R.id.popup_filter_grid_application);

        filterPopup = PopupWindowUtils.createPopupWindow(filterPopup, filterView);

        filterPopup.setOnDismissListener(new PopupDismissListener());

        // The saved lists start from MyApplication.classifyAll, and the working lists start from
        // the saved ones. When the data is not ready, loadClassifyData is started and no filter
        // lists or adapters are made here, not even once the data is ready later.
        if (MyApplication.isReady) {
            try {
                // Each list is cast back to LinkedList. If any clone or cast throws, the catch
                // prints it, and every list and adapter after that point keeps its earlier value.
                savedPatterns = (LinkedList<ClassifyBaseBean>) AppUtils.cloneClassifyList(MyApplication.classifyAll.getsPat());
                savedFormats = (LinkedList<ClassifyBaseBean>) AppUtils.cloneClassifyList(MyApplication.classifyAll.getsFor());
                savedGenders = (LinkedList<ClassifyBaseBean>) AppUtils.cloneClassifyList(MyApplication.classifyAll.getsGen());
                savedApplications = (LinkedList<ClassifyBaseBean>) AppUtils.cloneClassifyList(MyApplication.classifyAll.getsApp());

                // Working lists are separate clones of the saved ones, so ticking items in the
                // popup does not touch the saved state until confirm.
                patterns = (LinkedList<ClassifyBaseBean>) AppUtils.cloneClassifyList(savedPatterns);
                formats = (LinkedList<ClassifyBaseBean>) AppUtils.cloneClassifyList(savedFormats);
                genders = (LinkedList<ClassifyBaseBean>) AppUtils.cloneClassifyList(savedGenders);
                applications = (LinkedList<ClassifyBaseBean>) AppUtils.cloneClassifyList(savedApplications);

                patternAdapter = new ClassifyAdapter(patterns);
                patternGrid.setAdapter(patternAdapter);

                formatAdapter = new ClassifyAdapter(formats);
                formatGrid.setAdapter(formatAdapter);

                genderAdapter = new ClassifyAdapter(genders);
                genderGrid.setAdapter(genderAdapter);

                applicationAdapter = new ClassifyAdapter(applications);
                applicationGrid.setAdapter(applicationAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppUtils.loadClassifyData((Activity) context);
        }

        // This also starts the refresh spinner, which the first load's callback stops.
        setupSwipeRefresh();
    }

    @Override
    protected void bindListeners() {
        // 恢复从分类页带过来的分类选中状态
        restoreClassifySelection();
        // Selections are restored first so that the first request already carries the preselected
        // classification.
        loadPictures();
    }

    // 按分类页带过来的分类名选中各列表中的对应条目
    private void restoreClassifySelection() {
        // Keyword mode never preselects filters.
        if ("1".equals(listType)) {
            return;
        }
        // Without the filter lists there is nothing to preselect, and the list loads unfiltered.
        if ("2".equals(listType) && patterns != null) {

            for (int i = 0; i < patterns.size(); i++) {
                // Every category is scanned. A name that appears in several categories gets
                // checked in each, and duplicate names in one category all get checked.
                if (classifyId.equals(patterns.get(i).getcName())) {
                    patterns.get(i).setChecked(true);
                }
            }
            patternAdapter.notifyDataSetChanged();
            // After this assignment saved and working lists are the same objects. They are split
            // apart again by the next restoreFilterLists, which runs whenever the filter popup
            // opens.
            savedPatterns = patterns;

            for (int i = 0; i < formats.size(); i++) {
                if (classifyId.equals(formats.get(i).getcName())) {
                    formats.get(i).setChecked(true);
                }
            }
            formatAdapter.notifyDataSetChanged();
            savedFormats = formats;

            for (int i = 0; i < genders.size(); i++) {
                if (classifyId.equals(genders.get(i).getcName())) {
                    genders.get(i).setChecked(true);
                }
            }
            genderAdapter.notifyDataSetChanged();
            savedGenders = genders;

            for (int i = 0; i < applications.size(); i++) {
                if (classifyId.equals(applications.get(i).getcName())) {
                    applications.get(i).setChecked(true);
                }
            }
            applicationAdapter.notifyDataSetChanged();
            savedApplications = applications;

            // 把选中的分类同步到searchBean
            saveFilterSelections();
        }
    }

    /**
     * Unchecks every item in place. The list must not be null.
     */
    private void clearChecked(LinkedList<ClassifyBaseBean> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setChecked(false);
        }
    }

    private String joinWithComma(LinkedList<String> list) {
        // Clears leftover text from the previous call. The returned String does not depend on the
        // buffer, so earlier results stay intact.
        joinBuffer.setLength(0);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                joinBuffer.append(list.get(i) + ",");
            }
            // Removes the trailing comma. For example, ["3","7"] builds "3,7," and ends up as
            // "3,7". A null or empty list yields "".
            joinBuffer = joinBuffer.deleteCharAt(joinBuffer.length() - 1);
        }
        return joinBuffer.toString();
    }

    private void loadPictures() {
        rlNodata.setVisibility(View.GONE);
        buildRequest();

        // The blocking loading indicator is shown only for a first page. Load-more relies on the
        // adapter's own footer.
        if (1 == page) {
            showLoading();
        }

        new HttpUtil((Activity) context, "nodialog").postForm(request, new HttpUtil.StringCallback() {
            @Override
            public void onResult(String result, int code) {
                try {
                    // The swipe spinner and loading indicator are stopped before the result is
                    // examined, so every outcome, including a thrown exception, clears them.
                    swiperefresh.setRefreshing(false);
                    dismissLoading();

                    if (200 == code && result != null) {
                        PictureInfoListBean resultPictures = new Gson().fromJson(result, PictureInfoListBean.class);
                        if ("0".equals(resultPictures.getCode())) {
                            // A successful reply with no items is treated like a failure. On page
                            // 1 that shows the no-data view.
                            if (!resultPictures.getData().isEmpty() && resultPictures.getData().size() > 0) {
                                int count = resultPictures.getInfo().getTotal();
                                // Rounds up. For example, a total of 25 gives 25 % 10 = 5 > 0, so
                                // 2 + 1 = 3 pages, and a total of 20 gives exactly 2.
                                pageCount = (count % 10) > 0 ? ((count / 10) + 1) : (count / 10);
                                if (page == 1) {
                                    // Page 1 replaces the list, which covers pull-to-refresh and
                                    // new filters or sort. Later pages append.
                                    pictures.clear();
                                    pictures.addAll(resultPictures.getData());
                                } else {
                                    pictures.addAll(resultPictures.getData());
                                }
                                // On the last page, or past it, notifyDataChangedAfterLoadMore gets false; on page 2 of 3 it
                                // gets true.
                                if (page >= pageCount) {
                                    pictureAdapter.notifyDataChangedAfterLoadMore(false);
                                } else {
                                    pictureAdapter.notifyDataChangedAfterLoadMore(true);
                                }
                            } else {
                                handleLoadFailure();
                            }
                        } else {
                            handleLoadFailure();
                        }
                    } else {
                        handleLoadFailure();
                    }
                } catch (Exception e) {
                    // Any exception while parsing or applying the reply takes the failure path and
                    // also shows the request-failed toast.
                    handleLoadFailure();
                    ToastUtil.showToast(context, getString(R.string.request_failed));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * pos indexes the shared pictures list, which is the adapter's data, so it matches the tapped
     * cell.
     */
    private void openPictureDetail(int pos) {
        AppUtils.openPictureDetail(context,
                pictures.get(pos).getPopId(),
                pictures.get(pos).getRequest_id(),
                pictures.get(pos).getId(),
                pictures.get(pos).getT(),
                "");
    }

    @Override
    protected void initData() {
        sortCloseArea.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismissPopup(sortPopup);
            }
        });

        sortNewestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // keepPopup false: picking an option closes the sort popup, and the list reloads
                // only if the choice differs from the current sortType.
                changeSort(1, false);
            }
        });

        sortHotLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                changeSort(2, false);
            }
        });

        patternGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Taps toggle only the working list. The query does not change until confirm
                // copies these lists into the saved ones.
                patterns.get(position).setChecked(!patterns.get(position).isChecked());
                patternAdapter.notifyDataSetChanged();
            }
        });

        formatGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                formats.get(position).setChecked(!formats.get(position).isChecked());
                formatAdapter.notifyDataSetChanged();
            }
        });

        genderGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                genders.get(position).setChecked(!genders.get(position).isChecked());
                genderAdapter.notifyDataSetChanged();
            }
        });

        applicationGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                applications.get(position).setChecked(!applications.get(position).isChecked());
                applicationAdapter.notifyDataSetChanged();
            }
        });

        // 消费点击，不做处理
        rlFilterMask.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });

        // Closes the filter popup without applying anything. The edited working lists are
        // discarded on the next open.
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismissPopup(filterPopup);
            }
        });

        rlFilterReset.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                resetFilters();
            }
        });

        rlFilterConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The working lists become the saved lists by reference. The next popup open
                // clones them again, so later edits do not leak into the saved state.
                savedPatterns = patterns;
                savedFormats = formats;
                savedGenders = genders;
                savedApplications = applications;
                // New filters restart from the first page, which replaces rather than appends the
                // list.
                page = 1;
                // 同步筛选状态到searchBean，loadPictures使用最新筛选
                saveFilterSelections();
                loadPictures();
                dismissPopup(filterPopup);
            }
        });

        pictureAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                openPictureDetail(pos);
            }
        });
    }

    private void changeSort(int type, boolean keepPopup) {
        tvNewest.setTextColor(getResources().getColor(R.color.gray_66));
        tvHot.setTextColor(getResources().getColor(R.color.gray_66));

        // changed stays false when the chosen type already equals sortType. Only the highlight and
        // label are refreshed then, with no reload.
        boolean changed = false;
        switch (type) {
            case 1:
                // For example, with sortType 1 and a tap on the hot option, changeSort(2, false)
                // sets sortType to 2, marks changed, closes the popup, resets page to 1 and
                // reloads.
                if (1 != sortType) {
                    sortType = 1;
                    changed = true;
                }
                tvNewest.setTextColor(getResources().getColor(R.color.blue));
                tvPaixu.setText("最新发布");
                break;
            case 2:
                if (2 != sortType) {
                    sortType = 2;
                    changed = true;
                }
                tvHot.setTextColor(getResources().getColor(R.color.blue));
                tvPaixu.setText("最受欢迎");
                break;
        }

        // The header calls this with keepPopup true right after showing the popup, only to
        // highlight the current option.
        if (!keepPopup) {
            dismissPopup(sortPopup);
        }

        if (changed) {
            page = 1;
            loadPictures();
        }
    }

    private void buildRequest() {
        request = new HttpRequestBean();
        HashMap<String, String> requestBody = new HashMap<>();

        // A new request object and body are built on every load, from the current keyword, page,
        // sortType and searchBean.
        requestBody.put("key", keyword);
        requestBody.put("page", page + "");
        requestBody.put("newStorgreet", sortType + "");

        // Each category becomes a comma-separated ID string. Categories with nothing selected are
        // still sent, as empty strings.
        requestBody.put("patternContent", joinWithComma(searchBean.getPatternContent()));
        requestBody.put("patternTechnology", joinWithComma(searchBean.getPatternTechnology()));
        requestBody.put("format", joinWithComma(searchBean.getFormat()));
        requestBody.put("application", joinWithComma(searchBean.getApplication()));
        requestBody.put("gender", joinWithComma(searchBean.getGender()));

        request.setUrl("https://picture-service.example/api/graphicitem/getlist");
        request.setRequetboby(requestBody);
    }

    private void saveFilterSelections() {
        LinkedList<String> list = new LinkedList<>();

        // 图案
        if (savedPatterns != null && savedPatterns.size() > 0) {
            for (int i = 0; i < savedPatterns.size(); i++) {
                if (savedPatterns.get(i).isChecked()) {
                    list.add(savedPatterns.get(i).getcId());
                }
            }
        }

        // An empty selection is stored as null rather than an empty list. joinWithComma turns both
        // into "".
        if (list.size() > 0) {
            searchBean.setPatternContent(list);
        } else {
            searchBean.setPatternContent(null);
        }

        // 版式
        list = new LinkedList<>();

        if (savedFormats != null && savedFormats.size() > 0) {
            for (int i = 0; i < savedFormats.size(); i++) {
                if (savedFormats.get(i).isChecked()) {
                    list.add(savedFormats.get(i).getcId());
                }
            }
        }

        if (list.size() > 0) {
            searchBean.setFormat(list);
        } else {
            searchBean.setFormat(null);
        }

        // 性别
        list = new LinkedList<>();

        if (savedGenders != null && savedGenders.size() > 0) {
            for (int i = 0; i < savedGenders.size(); i++) {
                if (savedGenders.get(i).isChecked()) {
                    list.add(savedGenders.get(i).getcId());
                }
            }
        }

        if (list.size() > 0) {
            searchBean.setGender(list);
        } else {
            searchBean.setGender(null);
        }

        // 应用
        list = new LinkedList<>();

        if (savedApplications != null && savedApplications.size() > 0) {
            for (int i = 0; i < savedApplications.size(); i++) {
                if (savedApplications.get(i).isChecked()) {
                    list.add(savedApplications.get(i).getcId());
                }
            }
        }

        if (list.size() > 0) {
            searchBean.setApplication(list);
        } else {
            searchBean.setApplication(null);
        }
    }

    public void setWindowAlpha(float alpha) {
        // Changes the whole activity window's alpha. The popup dismiss listener sets it back to
        // 1f.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    // 自定义适配器
    public class ClassifyAdapter extends BaseAdapter {
        /**
         * The list this grid shows. restoreFilterLists and resetFilters swap it through setData,
         * which also redraws.
         */
        private LinkedList<ClassifyBaseBean> items;

        public ClassifyAdapter(LinkedList<ClassifyBaseBean> list) {
            items = list;
        }

        void setData(LinkedList<ClassifyBaseBean> list) {
            items = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // items must not be null here. getView's own null check does not protect getCount.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the ID, since items carry no stable numeric key used here.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // 下面开始给文字和背景赋值
            View itemView = LayoutInflater.from(context).inflate(R.layout.main_down_item_btn, null);

            // A new item view is inflated for every call and convertView is ignored. Checked items
            // get white text on the blue shape, and the rest get dark text on the gray shape.
            if (items != null && items.size() > 0) {

                ClassifyBaseBean item = items.get(position);

                TextView tv = ((TextView) itemView.findViewById(R.id.tv_item_main_down));
                tv.setText(item.getcName());

                if (item.isChecked()) {
                    tv.setTextColor(getResources().getColor(R.color.white));
                    tv.setBackgroundResource(R.drawable.shape_blue_2dp);

                } else {
                    tv.setTextColor(getResources().getColor(R.color.black_33));
                    tv.setBackgroundResource(R.drawable.shape_gray_99_2dp);
                }
            }
            return itemView;
        }
    }

    /**
     * The same listener is attached to both popups. Whichever one closes, it resets the window
     * alpha and both header entries to their idle color and down arrows.
     */
    class PopupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            setWindowAlpha(1f);

            tvPaixu.setTextColor(getResources().getColor(R.color.black_66));
            ivPaixu.setImageResource(R.mipmap.icon_screen_down);

            tvShaixuan.setTextColor(getResources().getColor(R.color.black_66));
            filterShowing = false;
            ivFilterArrow.setImageResource(R.mipmap.icon_screen_down);
        }
    }

    /**
     * 初始化SwipeRefreshLayout
     */
    private void setupSwipeRefresh() {
        swiperefresh.setColorSchemeResources(R.color.circle_main_gradient_blue_2, R.color.circle_main_gradient_red,
                R.color.circle_main_gradient_blue_2, R.color.circle_main_gradient_red);
        // Converts 24 dp to pixels so the spinner's resting offset is the same physical distance
        // on any screen density.
        int refreshOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        swiperefresh.setProgressViewOffset(false, 0, refreshOffset);
        // Starts in the refreshing state. The first loadPictures callback turns it off.
        swiperefresh.setRefreshing(true);
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1 with the current keyword, sort and saved
                // filters.
                page = 1;
                loadPictures();
            }
        });
    }

    /**
     * Failure handling depends on the page. A failed later page only undoes the page increment and
     * keeps the shown items, while a failed first page empties the grid and shows the no-data
     * view.
     */
    private void handleLoadFailure() {
        dismissLoading();
        if (page > 1) {
            page--;
        } else {
            pictures.clear();
            pictureAdapter.notifyDataSetChanged();
            rlNodata.setVisibility(View.VISIBLE);
        }
    }

    private void dismissPopup(PopupWindow popup) {
        // Accepts null or an already-closed popup and does nothing in those cases.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    /**
     * Root views of the two popups. They are inflated in initViews and used by initData to find
     * the controls that get listeners.
     */
    View sortView;
    View filterView;

    View filterButton;
    ImageView ivFilterArrow;
    @BindView(2131230945)
    RecyclerView recyclerview;
    RelativeLayout sortCloseArea;

    /**
     * 1 is newest and 2 is most popular. It is sent as the "newStorgreet" form field.
     */
    private int sortType = 1;

    /**
     * Binds each picture to a square cell and loads its "small" image URL with Glide, with a
     * placeholder until it arrives.
     */
    class PictureAdapter extends BaseQuickAdapter<PictureInfoBean> {
        public PictureAdapter(int layoutResId, List<PictureInfoBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final PictureInfoBean item) {
            ImageView iv = helper.getView(R.id.item_search_picture_image);
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();

            // Width and height are both half the screen width minus dpToPx(10). For example, if
            // getScreenWidth gives 1080 and dpToPx gives 30, each side is 540 - 30 = 510.
            linearParams.width = (AppUtils.getScreenWidth((Activity) mContext) / 2) - AppUtils.dpToPx(mContext, 10);
            linearParams.height = (AppUtils.getScreenWidth((Activity) mContext) / 2) - AppUtils.dpToPx(mContext, 10);
            iv.setLayoutParams(linearParams);

            // Cells for a null item or an empty small URL get no image load. getSmall() must not
            // be null here.
            if (null != item && item.getSmall().length() > 0) {
                Glide.with(mContext).load(item.getSmall()).asBitmap().placeholder(R.mipmap.default_pic).into(iv);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and @OnClick handlers to this activity after the base class
        // has created it.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back, R.id.iv_back_search, R.id.rl_keyword_search,
            R.id.rl_paixu, R.id.rl_shaixuan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.iv_back_search:
                finish();
                break;

            case R.id.rl_keyword_search:
                // Hands the current keyword to the search screen through MyApplication's static
                // fields, then closes this list so the search screen replaces it.
                MyApplication.isUpdating = true;
                MyApplication.lastLabel = keyword;
                startActivity(new Intent(context, SearchActivity.class));
                finish();
                break;

            case R.id.rl_paixu:
                tvPaixu.setTextColor(getResources().getColor(R.color.blue));
                ivPaixu.setImageResource(R.mipmap.icon_screen_up);

                if (sortPopup != null) {
                    sortPopup.showAsDropDown(view);
                    // Passing the current sortType with keepPopup true only highlights the active
                    // option in the just-shown popup. It cannot trigger a reload.
                    changeSort(sortType, true);
                }
                break;

            case R.id.rl_shaixuan:
                tvShaixuan.setTextColor(getResources().getColor(R.color.blue));
                if (filterPopup != null) {
                    filterPopup.showAtLocation(rlShaixuan, Gravity.CENTER, 0, 0);
                }
                // Runs after the popup is shown, so each opening starts from the saved selections
                // and drops any edits that were not confirmed.
                restoreFilterLists();
                break;
        }
    }

    /**
     * 将savedPatterns/savedFormats/savedGenders/savedApplications的内容拷贝到对应的活动列表
     * （patterns/formats/genders/applications），并通知各adapter刷新。
     * 用于在显示筛选PopupWindow后恢复列表状态，丢弃用户未确认的修改。
     */
    private void restoreFilterLists() {
        try {
            // Fresh clones on every call keep the working lists separate from the saved lists,
            // including after confirm or restoreClassifySelection made them the same objects.
            patterns = (LinkedList<ClassifyBaseBean>) AppUtils.cloneClassifyList(savedPatterns);
            formats = (LinkedList<ClassifyBaseBean>) AppUtils.cloneClassifyList(savedFormats);
            genders = (LinkedList<ClassifyBaseBean>) AppUtils.cloneClassifyList(savedGenders);
            applications = (LinkedList<ClassifyBaseBean>) AppUtils.cloneClassifyList(savedApplications);

            // setData both swaps the adapter's list and redraws it. Any exception from a clone,
            // cast or adapter call is caught and printed, leaving the later lists and adapters
            // unchanged.
            patternAdapter.setData(patterns);
            formatAdapter.setData(formats);
            genderAdapter.setData(genders);
            applicationAdapter.setData(applications);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetFilters() {
        // Without classify data when the screen opened there are no lists to clear.
        if (applicationAdapter == null) {
            return;
        }
        // Only the working lists are cleared. The saved lists and the current query stay as they
        // are until the user confirms.
        clearChecked(patterns);
        patternAdapter.setData(patterns);

        clearChecked(formats);
        formatAdapter.setData(formats);

        clearChecked(genders);
        genderAdapter.setData(genders);

        clearChecked(applications);
        applicationAdapter.setData(applications);
    }
}
