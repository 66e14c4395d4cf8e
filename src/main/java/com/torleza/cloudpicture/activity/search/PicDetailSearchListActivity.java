/*
 * Runs a search-by-picture results screen. It takes a picture path from the "detail_pic" extra,
 * shows that picture in the header, and posts a form request carrying the path, page number, sort
 * type and comma-joined filter ids. Results fill a two-column grid that loads ten per page as the
 * user scrolls. Sort and filter popups feed the same request: changing the sort or confirming
 * filters resets to page 1 and reloads. Shared fields pageIndex, sortType and searchBean hold the
 * search state between requests. The pictures list is shared with the adapter and is cleared or
 * appended to depending on which page came back.
 */
package com.torleza.cloudpicture.activity.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class PicDetailSearchListActivity extends BaseActivity {

    /**
     * The A and B sort/filter bars are kept in step: every handler below styles both copies, so a
     * change to one bar must be mirrored on the other.
     */
    private ImageView backButton;
    private TextView titleText;
    private ImageView picImage;
    private RelativeLayout emptyLayout;

    private RelativeLayout sortTriggerA;
    private RelativeLayout filterTriggerA;
    private RelativeLayout sortTriggerB;
    private RelativeLayout filterTriggerB;
    private TextView sortLabelA;
    private TextView filterLabelA;
    private TextView sortLabelB;
    private TextView filterLabelB;
    private ImageView sortArrowA;
    private ImageView filterArrowA;
    private ImageView sortArrowB;
    private ImageView filterArrowB;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private PictureAdapter picAdapter;

    private View popupView;
    private PopupWindow sortPopup;
    private RelativeLayout sortMaskLayout;
    private TextView sortLatestText;
    private TextView sortPopularText;
    private TextView sortMatchText;

    private View filterView;
    private PopupWindow filterPopup;
    private RelativeLayout expandLayout;
    private RelativeLayout resetLayout;
    private RelativeLayout confirmLayout;
    private ImageView expandArrow;
    private MyGridView patternGrid;
    private MyGridView formatGrid;
    private MyGridView genderGrid;
    private MyGridView applicationGrid;
    private FilterAdapter patternAdapter;
    private FilterAdapter formatAdapter;
    private FilterAdapter genderAdapter;
    private FilterAdapter applicationAdapter;

    /**
     * Rebuilt from scratch by buildRequest before every request, so no parameter carries over from
     * a previous call.
     */
    private HttpRequestBean requestBean;
    /**
     * Scratch buffer reused by joinIds; it must be created in initViews before the first request.
     */
    private StringBuffer joinBuffer;
    /**
     * Holds the filter id lists taken from the committed selections by collectSelected;
     * buildRequest reads them, with null meaning no filter for that category.
     */
    private SearchPicBean searchBean;
    /**
     * Only cleared, together with pictures, when the first page fails to load.
     */
    private LinkedList<String> selectedIds;

    private LinkedList<ClassifyBaseBean> committedPattern;
    private LinkedList<ClassifyBaseBean> committedFormat;
    private LinkedList<ClassifyBaseBean> committedGender;
    private LinkedList<ClassifyBaseBean> committedApplication = new LinkedList<>();
    private LinkedList<ClassifyBaseBean> patternItems;
    private LinkedList<ClassifyBaseBean> formatItems;
    private LinkedList<ClassifyBaseBean> genderItems;
    private LinkedList<ClassifyBaseBean> applicationItems = new LinkedList<>();

    private int thumbWidth = 0;
    /**
     * Sort code sent as "newStorgreet": 1, 2 or 3 as chosen in selectSort, with 3 as the starting
     * value.
     */
    private int sortType = 3;
    /**
     * One-based page number. It is reset to 1 by pull-to-refresh, a sort change and filter
     * confirm, raised by load-more, and lowered again by onLoadFailed when a later page fails.
     */
    private int pageIndex = 1;
    /**
     * Total pages derived from the server's total at ten per page; compared with pageIndex to
     * decide whether load-more stays on.
     */
    private int pageCount = 0;

    private List<PictureInfoBean> pictures = new ArrayList<>();

    /**
     * Whether the filter grids show all items; the expand button toggles it, and dismissing either
     * popup sets it back to false.
     */
    private boolean expanded = false;
    /**
     * Becomes 1 on the first expand tap and is never set back, which switches
     * FilterAdapter.getCount from always capping at six to following expanded.
     */
    private int expandMode = 0;
    /**
     * Stays empty when the intent has no extras, in which case no header image loads and the
     * request sends an empty path.
     */
    private String picPath = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pic_detail_search_list;
    }

    /**
     * Joins ids with commas, e.g. ["12", "7"] gives "12,7"; a null or empty list gives "". The
     * shared buffer is emptied first so a previous call's text does not leak in.
     */
    private String joinIds(LinkedList<String> source) {
        joinBuffer.setLength(0);
        if (source != null && source.size() > 0) {
            for (int i = 0; i < source.size(); i++) {
                joinBuffer.append(source.get(i) + ",");
            }
            // Removes the comma appended after the last id.
            joinBuffer = joinBuffer.deleteCharAt(joinBuffer.length() - 1);
        }
        return joinBuffer.toString();
    }

    /**
     * Changes the whole window's opacity; PopupDismissListener sets it back to 1 whenever a popup
     * closes.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    /**
     * Unchecks items in place on the working lists, so the committed lists stay as they were until
     * confirm.
     */
    private void clearChecked(LinkedList<ClassifyBaseBean> items) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setChecked(false);
        }
    }

    /**
     * Each filter category is kept twice. The committed lists hold what the last search used, and
     * the item lists are what the popup edits. Cloning separately keeps unconfirmed taps out of
     * the committed state. The adapters are only created when the classify data is ready here, which
     * is why resetFilter and the expand toggle skip them otherwise, also once the data is ready later.
     */
    private void loadFilterData() {
        if (MyApplication.isReady) {
            try {
                committedPattern = (LinkedList) AppUtils.cloneClassifyList(MyApplication.classifyAll.getsPat());
                committedFormat = (LinkedList) AppUtils.cloneClassifyList(MyApplication.classifyAll.getsFor());
                committedGender = (LinkedList) AppUtils.cloneClassifyList(MyApplication.classifyAll.getsGen());
                committedApplication = (LinkedList) AppUtils.cloneClassifyList(MyApplication.classifyAll.getsApp());
                patternItems = (LinkedList) AppUtils.cloneClassifyList(committedPattern);
                formatItems = (LinkedList) AppUtils.cloneClassifyList(committedFormat);
                genderItems = (LinkedList) AppUtils.cloneClassifyList(committedGender);
                applicationItems = (LinkedList) AppUtils.cloneClassifyList(committedApplication);
                patternAdapter = new FilterAdapter(patternItems);
                patternGrid.setAdapter(patternAdapter);
                formatAdapter = new FilterAdapter(formatItems);
                formatGrid.setAdapter(formatAdapter);
                genderAdapter = new FilterAdapter(genderItems);
                genderGrid.setAdapter(genderAdapter);
                applicationAdapter = new FilterAdapter(applicationItems);
                applicationGrid.setAdapter(applicationAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppUtils.loadClassifyData((Activity) context);
        }
    }

    /**
     * The spinner is switched on here for the first load, and requestList's callback turns it off
     * whatever the outcome. A pull resets to page 1 so the response replaces the list instead of
     * appending to it.
     */
    private void initRefresh() {
        refreshLayout.setColorSchemeResources(R.color.chiffon_blue, R.color.refresh_secondary, R.color.chiffon_blue, R.color.refresh_secondary);
        // 24dp converted to pixels for the spinner's end offset, e.g. 72 px on a screen with
        // density 3.
        int defaultDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        refreshLayout.setProgressViewOffset(false, 0, defaultDistance);
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                requestList();
            }
        });
    }

    @Override
    protected void initViews() {
        if (getIntent().getExtras() != null) {
            picPath = getIntent().getExtras().getString("detail_pic");
        }

        // These must exist before any request, because buildRequest reads searchBean and joinIds
        // writes into joinBuffer.
        joinBuffer = new StringBuffer();
        searchBean = new SearchPicBean();
        selectedIds = new LinkedList<>();

        backButton = (ImageView) findViewById(R.id.backButton);
        titleText = (TextView) findViewById(R.id.headTxt);
        titleText.setText("以图搜图");

        picImage = (ImageView) findViewById(R.id.img_pic);
        emptyLayout = (RelativeLayout) findViewById(R.id.rel_nomaterial);
        LinearLayout itemLayout = (LinearLayout) findViewById(R.id.sort_filter_item);
        sortTriggerA = (RelativeLayout) findViewById(R.id.rel_sort_a);
        filterTriggerA = (RelativeLayout) findViewById(R.id.rel_filter_a);
        sortTriggerB = (RelativeLayout) findViewById(R.id.rel_sort_b);
        filterTriggerB = (RelativeLayout) findViewById(R.id.rel_filter_b);
        sortLabelA = (TextView) findViewById(R.id.txt_sort_a);
        filterLabelA = (TextView) findViewById(R.id.txt_filter_a);
        sortLabelB = (TextView) findViewById(R.id.txt_sort_b);
        filterLabelB = (TextView) findViewById(R.id.txt_filter_b);
        sortArrowA = (ImageView) findViewById(R.id.img_sort_a);
        filterArrowA = (ImageView) findViewById(R.id.img_filter_a);
        sortArrowB = (ImageView) findViewById(R.id.img_sort_b);
        filterArrowB = (ImageView) findViewById(R.id.img_filter_b);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.rey_main_material);
        // A GridLayoutManager with two spans, held through its LinearLayoutManager superclass to
        // set the vertical orientation.
        LinearLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        picAdapter = new PictureAdapter(R.layout.item_detail_search_pic_detail_pic, pictures);
        picAdapter.openLoadAnimation();
        // The 10 matches the ten-per-page division used to compute pageCount in requestList.
        picAdapter.openLoadMore(10, true);
        picAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the next page; if it fails, onLoadFailed lowers pageIndex again so the
                // next scroll retries the same page.
                pageIndex += 1;
                requestList();
            }
        });
        recyclerView.setAdapter(picAdapter);

        popupView = LayoutInflater.from(context).inflate(R.layout.popupwindow_pic_detail_search_list_sort, null);
        sortMaskLayout = (RelativeLayout) popupView.findViewById(R.id.rel_mask);
        sortLatestText = (TextView) popupView.findViewById(R.id.txt_sort_latest);
        sortPopularText = (TextView) popupView.findViewById(R.id.txt_sort_popular);
        sortMatchText = (TextView) popupView.findViewById(R.id.txt_sort_match);
        // The returned window is stored back in the field. Both popups share a
        // PopupDismissListener type that resets both bars when either closes.
        sortPopup = PopupWindowUtils.createPopupWindow(sortPopup, popupView);
        sortPopup.setOnDismissListener(new PopupDismissListener());

        filterView = LayoutInflater.from(context).inflate(R.layout.popupwindow_pic_detail_search_list_filter, null);
        expandLayout = (RelativeLayout) filterView.findViewById(R.id.rel_expand);
        resetLayout = (RelativeLayout) filterView.findViewById(R.id.rel_reset);
        confirmLayout = (RelativeLayout) filterView.findViewById(R.id.rel_confirm);
        expandArrow = (ImageView) filterView.findViewById(R.id.img_expand_arrow);
        patternGrid = (MyGridView) filterView.findViewById(R.id.gdv_pattern);
        formatGrid = (MyGridView) filterView.findViewById(R.id.gdv_format);
        genderGrid = (MyGridView) filterView.findViewById(R.id.gdv_gender);
        applicationGrid = (MyGridView) filterView.findViewById(R.id.gdv_applicable);
        filterPopup = PopupWindowUtils.createPopupWindow(filterPopup, filterView);
        filterPopup.setOnDismissListener(new PopupDismissListener());

        thumbWidth = AppUtils.dpToPx(context, 107);
        if (!TextUtils.isEmpty(picPath)) {
            Glide.with(context)
                    .load(picPath)
                    .asBitmap()
                    .into(picImage);
        }
        // Must run after the four grids are looked up above, because it attaches the filter
        // adapters to them.
        loadFilterData();
        initRefresh();
    }

    /**
     * Handles a failed or empty response. For a later page it only rolls pageIndex back (e.g. 3
     * becomes 2) and keeps the shown results. For page 1 it clears the list and shows the empty
     * view.
     */
    private void onLoadFailed() {
        dismissLoading();
        if (pageIndex > 1) {
            pageIndex--;
            return;
        }
        pictures.clear();
        selectedIds.clear();
        picAdapter.notifyDataSetChanged();
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    @SuppressLint("NewApi")
    protected void initData() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                finish();
            }
        });

        // Highlights both sort bars, then opens the popup under the tapped bar. selectSort is
        // passed the current sortType with keepPopup true, so it only marks the active option.
        sortTriggerA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortLabelA.setTextColor(getResources().getColor(R.color.blue_333f48));
                sortLabelB.setTextColor(getResources().getColor(R.color.blue_333f48));
                sortArrowA.setImageResource(R.drawable.arrow_down_blue);
                sortArrowB.setImageResource(R.drawable.arrow_down_blue);
                if (sortPopup != null) {
                    sortPopup.showAsDropDown(view);
                    selectSort(sortType, true);
                }
            }
        });

        sortTriggerB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortLabelA.setTextColor(getResources().getColor(R.color.blue_333f48));
                sortLabelB.setTextColor(getResources().getColor(R.color.blue_333f48));
                sortArrowA.setImageResource(R.drawable.arrow_down_blue);
                sortArrowB.setImageResource(R.drawable.arrow_down_blue);
                if (sortPopup != null) {
                    sortPopup.showAsDropDown(view);
                    selectSort(sortType, true);
                }
            }
        });

        // After opening the popup, refreshFilterItems re-clones the committed lists, which drops
        // any taps left from an earlier opening that was never confirmed.
        filterTriggerA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterLabelA.setTextColor(getResources().getColor(R.color.blue_333f48));
                filterArrowA.setImageResource(R.drawable.arrow_down_blue);
                filterLabelB.setTextColor(getResources().getColor(R.color.blue_333f48));
                filterArrowB.setImageResource(R.drawable.arrow_down_blue);
                if (filterPopup != null) {
                    filterPopup.showAsDropDown(view);
                }
                refreshFilterItems();
            }
        });

        filterTriggerB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterLabelA.setTextColor(getResources().getColor(R.color.blue_333f48));
                filterArrowA.setImageResource(R.drawable.arrow_down_blue);
                filterLabelB.setTextColor(getResources().getColor(R.color.blue_333f48));
                filterArrowB.setImageResource(R.drawable.arrow_down_blue);
                if (filterPopup != null) {
                    filterPopup.showAsDropDown(view);
                }
                refreshFilterItems();
            }
        });

        // The three sort options pass codes 1, 2 and 3; selectSort closes the popup and reloads
        // only when the code differs from sortType.
        sortLatestText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                selectSort(1, false);
            }
        });

        sortPopularText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                selectSort(2, false);
            }
        });

        sortMatchText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                selectSort(3, false);
            }
        });

        // Toggles only the working copy. The position indexes patternItems directly, which works
        // because getCount never exceeds the list size.
        patternGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                VdsAgent.onItemClick(this, adapterView, view, position, l);
                patternItems.get(position).setChecked(!patternItems.get(position).isChecked());
                patternAdapter.notifyDataSetChanged();
            }
        });

        formatGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                VdsAgent.onItemClick(this, adapterView, view, position, l);
                formatItems.get(position).setChecked(!formatItems.get(position).isChecked());
                formatAdapter.notifyDataSetChanged();
            }
        });

        genderGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                VdsAgent.onItemClick(this, adapterView, view, position, l);
                genderItems.get(position).setChecked(!genderItems.get(position).isChecked());
                genderAdapter.notifyDataSetChanged();
            }
        });

        applicationGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                VdsAgent.onItemClick(this, adapterView, view, position, l);
                applicationItems.get(position).setChecked(!applicationItems.get(position).isChecked());
                applicationAdapter.notifyDataSetChanged();
            }
        });

        // Flips between capped and full grids. Only the pattern adapter is told to redraw here;
        // the other grids pick up the new count the next time they redraw.
        expandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                expandMode = 1;
                if (expanded) {
                    expandArrow.setImageResource(R.drawable.arrow_down);
                    expanded = false;
                } else {
                    expandArrow.setImageResource(R.drawable.arrow_down_blue);
                    expanded = true;
                }
                if (patternAdapter != null) {
                    patternAdapter.notifyDataSetChanged();
                }
            }
        });

        // Unchecks the working copies only; nothing is sent and the committed selections stay as
        // they were until confirm.
        resetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                resetFilter();
            }
        });

        confirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The working lists become the committed lists as the same objects. The next popup
                // opening clones them again, so later taps cannot change what was committed.
                committedPattern = patternItems;
                committedFormat = formatItems;
                committedGender = genderItems;
                committedApplication = applicationItems;
                pageIndex = 1;
                // Must come before requestList, since it copies the committed checks into
                // searchBean, which buildRequest reads.
                collectSelected();
                requestList();
                dismissPopup(filterPopup);
            }
        });

        sortMaskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dismissPopup(sortPopup);
            }
        });

        // The position indexes the pictures list that backs the adapter.
        picAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openPicDetail(position);
            }
        });
    }

    @Override
    protected void bindListeners() {
        requestList();
    }

    /**
     * For each of the four categories it gathers the ids of checked committed items, or null when
     * none are checked; joinIds later turns null into "". For example, checked items with ids "5"
     * and "9" become ["5", "9"] and are sent as "5,9". patternTechnology is not set here.
     */
    private void collectSelected() {
        LinkedList<String> filterItems = new LinkedList<>();
        if (committedPattern != null && committedPattern.size() > 0) {
            for (int i = 0; i < committedPattern.size(); i++) {
                if (committedPattern.get(i).isChecked()) {
                    filterItems.add(committedPattern.get(i).getcId());
                }
            }
        }
        if (filterItems.size() > 0) {
            searchBean.setPatternContent(filterItems);
        } else {
            searchBean.setPatternContent(null);
        }

        filterItems = new LinkedList<>();
        if (committedFormat != null && committedFormat.size() > 0) {
            for (int i = 0; i < committedFormat.size(); i++) {
                if (committedFormat.get(i).isChecked()) {
                    filterItems.add(committedFormat.get(i).getcId());
                }
            }
        }
        if (filterItems.size() > 0) {
            searchBean.setFormat(filterItems);
        } else {
            searchBean.setFormat(null);
        }

        filterItems = new LinkedList<>();
        if (committedGender != null && committedGender.size() > 0) {
            for (int i = 0; i < committedGender.size(); i++) {
                if (committedGender.get(i).isChecked()) {
                    filterItems.add(committedGender.get(i).getcId());
                }
            }
        }
        if (filterItems.size() > 0) {
            searchBean.setGender(filterItems);
        } else {
            searchBean.setGender(null);
        }

        filterItems = new LinkedList<>();
        if (committedApplication != null && committedApplication.size() > 0) {
            for (int i = 0; i < committedApplication.size(); i++) {
                if (committedApplication.get(i).isChecked()) {
                    filterItems.add(committedApplication.get(i).getcId());
                }
            }
        }
        if (filterItems.size() > 0) {
            searchBean.setApplication(filterItems);
        } else {
            searchBean.setApplication(null);
        }
    }

    /**
     * Replaces all four working lists with fresh clones of the committed ones and hands them to
     * the adapters. Any exception is only printed.
     */
    private void refreshFilterItems() {
        try {
            patternItems = (LinkedList) AppUtils.cloneClassifyList(committedPattern);
            formatItems = (LinkedList) AppUtils.cloneClassifyList(committedFormat);
            genderItems = (LinkedList) AppUtils.cloneClassifyList(committedGender);
            applicationItems = (LinkedList) AppUtils.cloneClassifyList(committedApplication);
            patternAdapter.setItems(patternItems);
            formatAdapter.setItems(formatItems);
            genderAdapter.setItems(genderItems);
            applicationAdapter.setItems(applicationItems);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * applicationAdapter is the last adapter created in loadFilterData, so a non-null value means
     * the other three were created too.
     */
    private void resetFilter() {
        if (applicationAdapter == null) {
            return;
        }
        clearChecked(patternItems);
        patternAdapter.setItems(patternItems);

        clearChecked(formatItems);
        formatAdapter.setItems(formatItems);

        clearChecked(genderItems);
        genderAdapter.setItems(genderItems);

        clearChecked(applicationItems);
        applicationAdapter.setItems(applicationItems);
    }

    /**
     * Does nothing when the popup is null or already closed, so it can be called at any time.
     */
    private void dismissPopup(PopupWindow popup) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    /**
     * Highlights the chosen sort and updates both sort labels. With keepPopup true (when the
     * popup opens) it is called with the current sortType, so nothing changes and no request is
     * made. With false (an option tapped) it closes the popup and reloads from page 1, but only if
     * the type actually changed.
     */
    private void selectSort(int type, boolean keepPopup) {
        boolean changed = false;
        sortLatestText.setTextColor(getResources().getColor(R.color.text_black_color));
        sortPopularText.setTextColor(getResources().getColor(R.color.text_black_color));
        sortMatchText.setTextColor(getResources().getColor(R.color.text_black_color));
        // A code outside 1 to 3 leaves every option black, the labels untouched and sortType
        // unchanged, so no request is made.
        switch (type) {
            case 1:
                if (1 != sortType) {
                    sortType = 1;
                    changed = true;
                }
                sortLatestText.setTextColor(getResources().getColor(R.color.blue_333f48));
                sortLabelA.setText("最新发布");
                sortLabelB.setText("最新发布");
                break;
            case 2:
                if (2 != sortType) {
                    sortType = 2;
                    changed = true;
                }
                sortPopularText.setTextColor(getResources().getColor(R.color.blue_333f48));
                sortLabelA.setText("最受欢迎");
                sortLabelB.setText("最受欢迎");
                break;
            case 3:
                if (3 != sortType) {
                    sortType = 3;
                    changed = true;
                }
                sortMatchText.setTextColor(getResources().getColor(R.color.blue_333f48));
                sortLabelA.setText("匹配度最高");
                sortLabelB.setText("匹配度最高");
                break;
        }
        if (!keepPopup) {
            dismissPopup(sortPopup);
        }
        if (changed) {
            pageIndex = 1;
            requestList();
        }
    }

    /**
     * Every filter key is always sent, as "" when no id is chosen. For example, pageIndex 2 with
     * sortType 1 sends "page"="2" and "newStorgreet"="1".
     */
    private void buildRequest() {
        requestBean = new HttpRequestBean();
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("path", picPath);
        requestParams.put("page", pageIndex + "");
        requestParams.put("newStorgreet", sortType + "");
        requestParams.put("patternContent", joinIds(searchBean.getPatternContent()));
        requestParams.put("patternTechnology", joinIds(searchBean.getPatternTechnology()));
        requestParams.put("format", joinIds(searchBean.getFormat()));
        requestParams.put("application", joinIds(searchBean.getApplication()));
        requestParams.put("gender", joinIds(searchBean.getGender()));
        requestBean.setUrl("https://api.example/api/searchpicture/getlist");
        requestBean.setRequetboby(requestParams);
    }

    /**
     * Hides the empty view before each request. The loading dialog is shown only for page 1, so
     * load-more fetches do not block the list.
     */
    private void requestList() {
        emptyLayout.setVisibility(View.GONE);
        buildRequest();
        if (1 == pageIndex) {
            showLoading();
        }
        new HttpUtil((Activity) context, "nodialog").postForm(requestBean, new HttpUtil.StringCallback() {
            @Override
            public void onResult(String response, int resultCode) {
                try {
                    // Runs first in every outcome, so both the pull spinner and the loading dialog
                    // close even when parsing fails.
                    refreshLayout.setRefreshing(false);
                    dismissLoading();
                    // Only a 200 result with a body is parsed, and within it only code "0" with
                    // non-empty data counts as success. Every other outcome goes to onLoadFailed.
                    if (200 == resultCode && response != null) {
                        PictureInfoListBean responseBean = new Gson().fromJson(response, PictureInfoListBean.class);
                        if ("0".equals(responseBean.getCode())) {
                            if (!responseBean.getData().isEmpty() && responseBean.getData().size() > 0) {
                                int totalCount = responseBean.getInfo().getTotal();
                                // Rounds up at ten per page: a total of 25 gives 2 remainder 5, so
                                // 3 pages; a total of 20 gives exactly 2.
                                pageCount = totalCount % 10 > 0 ? (totalCount / 10) + 1 : totalCount / 10;
                                if (pageIndex == 1) {
                                    pictures.clear();
                                    pictures.addAll(responseBean.getData());
                                } else {
                                    pictures.addAll(responseBean.getData());
                                }
                                // On the last page load-more is switched off, e.g. total 25 at
                                // pageIndex 3. Any earlier page keeps it on.
                                if (pageIndex >= pageCount) {
                                    picAdapter.notifyDataChangedAfterLoadMore(false);
                                } else {
                                    picAdapter.notifyDataChangedAfterLoadMore(true);
                                }
                            } else {
                                onLoadFailed();
                            }
                        } else {
                            onLoadFailed();
                        }
                    } else {
                        // Only transport failures and exceptions show the network toast; a non-"0"
                        // code or empty data fails without one.
                        onLoadFailed();
                        com.torleza.cloudpicture.util.ToastUtil.showToast(context, getString(R.string.neterror));
                    }
                } catch (Exception e) {
                    onLoadFailed();
                    com.torleza.cloudpicture.util.ToastUtil.showToast(context, getString(R.string.neterror));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Passes popId, request_id, id and t of the tapped picture, plus an empty last argument, to
     * the detail screen.
     */
    private void openPicDetail(int position) {
        AppUtils.openPictureDetail(context, pictures.get(position).getPopId(), pictures.get(position).getRequest_id(),
                pictures.get(position).getId(), pictures.get(position).getT(), "");
    }

    class PictureAdapter extends BaseQuickAdapter<PictureInfoBean> {
        public PictureAdapter(int layoutResId, List<PictureInfoBean> data) {
            super(layoutResId, data);
        }

        /**
         * Makes each thumbnail square at half the screen width minus 10dp, e.g. 1080 px at density
         * 3 gives 540 - 30 = 510 px per side. An empty small URL skips the image load.
         */
        @Override
        protected void convert(BaseViewHolder helper, PictureInfoBean data) {
            ImageView bmpView = helper.getView(R.id.img_small);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bmpView.getLayoutParams();
            lp.width = AppUtils.getScreenWidth((Activity) mContext) / 2 - AppUtils.dpToPx(mContext, 10);
            lp.height = AppUtils.getScreenWidth((Activity) mContext) / 2 - AppUtils.dpToPx(mContext, 10);
            bmpView.setLayoutParams(lp);
            if (data != null && data.getSmall().length() > 0) {
                Glide.with(mContext)
                        .load(data.getSmall())
                        .asBitmap()
                        .placeholder(R.drawable.defaultpic)
                        .into(bmpView);
            }
        }
    }

    /**
     * One instance is set on each popup, so closing either one resets the labels and arrows of
     * both bars and collapses the filter grids. expandMode is left as it is.
     */
    class PopupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            setWindowAlpha(1f);
            sortLabelA.setTextColor(Color.parseColor("#333333"));
            sortLabelB.setTextColor(Color.parseColor("#333333"));
            sortArrowA.setImageResource(R.drawable.arrow_down);
            sortArrowB.setImageResource(R.drawable.arrow_down);
            filterLabelA.setTextColor(Color.parseColor("#333333"));
            filterLabelB.setTextColor(Color.parseColor("#333333"));
            filterArrowA.setImageResource(R.drawable.arrow_down);
            filterArrowB.setImageResource(R.drawable.arrow_down);
            expanded = false;
            expandArrow.setImageResource(R.drawable.arrow_down);
        }
    }

    /**
     * Shows one filter category. Its list reference is replaced on each popup opening and by
     * reset, and checked state is read from the items at draw time.
     */
    public class FilterAdapter extends BaseAdapter {
        private LinkedList<ClassifyBaseBean> items;
        int maxVisible = 6;

        public FilterAdapter(LinkedList<ClassifyBaseBean> items) {
            this.items = items;
        }

        /**
         * Swapping the list and redrawing in one call keeps the grid from showing a list that was
         * replaced.
         */
        void setItems(LinkedList<ClassifyBaseBean> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * Caps the grid at six when there are more than five items unless expanded after an expand
         * tap. For example, 9 items show 6 when collapsed and 9 when expanded, and 4 items always
         * show 4.
         */
        @Override
        public int getCount() {
            if (expandMode != 1) {
                if (items.size() > 5) {
                    return maxVisible;
                } else {
                    return items.size();
                }
            } else if (expanded) {
                return items.size();
            } else if (items.size() > 5) {
                return maxVisible;
            } else {
                return items.size();
            }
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a new row every time instead of reusing the passed-in view, so each row is
            // styled from scratch from its current checked state.
            view = LayoutInflater.from(context).inflate(R.layout.item_detail_search_filter, null);
            if (items != null && items.size() > 0) {
                ClassifyBaseBean filterItem = items.get(i);
                TextView labelText = (TextView) view.findViewById(R.id.txt_filter_item);
                labelText.setText(filterItem.getcName());
                // Checked items show white text on a filled background, unchecked ones grey text
                // in a ring outline.
                if (filterItem.isChecked()) {
                    labelText.setTextColor(getResources().getColor(R.color.white_common_color));
                    labelText.setBackgroundResource(R.drawable.bg_button_fill_item);
                } else {
                    labelText.setTextColor(getResources().getColor(R.color.grey_cccccc));
                    labelText.setBackgroundResource(R.drawable.bg_button_ring_item);
                }
            }
            return view;
        }
    }
}
