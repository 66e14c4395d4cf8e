/*
 * Shows a just-captured photo, then either uploads it for a similar-picture search or hands it to
 * a sample page, and lists the search results in a paged two-column grid. The search path runs
 * from the rl_search click through VIP and trial checks to uploadPicture, which stores the
 * returned image path and reloads page one. loadPictures sends that path, pageNum, sortType and
 * the committed filter ids held in searchPic, then replaces or extends the shared pictures list.
 * Filter tags are edited in working copies and only reach searchPic when confirmed. initData uses
 * confirmButton, templateAdapter and pictureAdapter, so initViews has to run before it.
 */
package com.torleza.cloudpicture.activity.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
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
import com.torleza.cloudpicture.adapter.CheckableClassifyAdapter;
import com.torleza.cloudpicture.activity.main.SampleActivity;
import com.torleza.cloudpicture.application.MyApplication;
import com.torleza.cloudpicture.base.BaseActivity;
import com.torleza.cloudpicture.bean.ChoiceTemplateTypeBean;
import com.torleza.cloudpicture.bean.ClassifyBaseBean;
import com.torleza.cloudpicture.bean.HttpRequestBean;
import com.torleza.cloudpicture.bean.PictureInfoBean;
import com.torleza.cloudpicture.bean.PictureInfoListBean;
import com.torleza.cloudpicture.bean.SearchPicBean;
import com.torleza.cloudpicture.customview.FlowTagLayout;
import com.torleza.cloudpicture.customview.MessageDialog;
import com.torleza.cloudpicture.customview.TagClickListener;
import com.torleza.cloudpicture.customview.roundedimageview.RoundedImageView;
import com.torleza.cloudpicture.util.AppUtils;
import com.torleza.cloudpicture.util.HttpUtil;
import com.torleza.cloudpicture.util.PermissionUtils;
import com.torleza.cloudpicture.util.PopupHelper;
import com.torleza.cloudpicture.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * Activity with two result flows: an upload and list search for the cached photo, and a
 * sample-page jump gated by trial checks and a template-type popup.
 */
public class UsePhotoActivity extends BaseActivity {

    @BindView(R.id.btn_filter_confirm)
    Button btnFilterConfirm;
    @BindView(R.id.btn_filter_reset)
    Button btnFilterReset;
    @BindView(R.id.flow_tag_apply)
    FlowTagLayout flowTagApply;
    @BindView(R.id.flow_tag_content)
    FlowTagLayout flowTagContent;
    @BindView(R.id.flow_tag_format)
    FlowTagLayout flowTagFormat;
    @BindView(R.id.flow_tag_gender)
    FlowTagLayout flowTagGender;
    @BindView(R.id.iv_arrow_content)
    ImageView ivArrowContent;
    @BindView(R.id.iv_choice_type_close)
    ImageView ivChoiceTypeClose;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_filter)
    ImageView ivFilter;
    @BindView(R.id.iv_nodata)
    ImageView ivNodata;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.iv_sample)
    ImageView ivSample;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.iv_search_pic)
    RoundedImageView ivSearchPic;
    @BindView(R.id.ll_condition)
    LinearLayout llCondition;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.rl_choice_type)
    RelativeLayout rlChoiceType;
    @BindView(R.id.rl_condition1)
    RelativeLayout rlCondition1;
    @BindView(R.id.rl_condition2)
    RelativeLayout rlCondition2;
    @BindView(R.id.rl_condition3)
    RelativeLayout rlCondition3;
    @BindView(R.id.rl_filter)
    RelativeLayout rlFilter;
    @BindView(R.id.rl_filter_all)
    RelativeLayout rlFilterAll;
    @BindView(R.id.rl_nodata)
    RelativeLayout rlNodata;
    @BindView(R.id.rl_pic_content)
    RelativeLayout rlPicContent;
    @BindView(R.id.rl_pic_search)
    RelativeLayout rlPicSearch;
    @BindView(R.id.rl_sample)
    RelativeLayout rlSample;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv_apply)
    TextView tvApply;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    @BindView(R.id.tv_nodata2)
    TextView tvNodata2;
    @BindView(R.id.tv_pic_content)
    TextView tvPicContent;
    @BindView(R.id.tv_pic_format)
    TextView tvPicFormat;
    @BindView(R.id.tv_pic_gender)
    TextView tvPicGender;
    @BindView(R.id.tv_retake)
    TextView tvRetake;
    @BindView(R.id.tv_useImage)
    TextView tvUsePhoto;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.view3)
    View view3;
    /**
     * Holds the committed filter ids that buildRequestParams joins into the request; each group is
     * null when nothing in it is checked.
     */
    private SearchPicBean searchPic;
    /**
     * Adapters for the four tag groups in the filter panel; all stay null when initFilterAdapters
     * finds the classification data not ready.
     */
    private CheckableClassifyAdapter contentTagAdapter;
    private CheckableClassifyAdapter formatTagAdapter;
    private CheckableClassifyAdapter genderTagAdapter;
    private CheckableClassifyAdapter applyTagAdapter;
    /**
     * Committed selections per group; collectSelectedFilters reads their checked flags when the
     * panel is confirmed.
     */
    private LinkedList<ClassifyBaseBean> selectedContent;
    private LinkedList<ClassifyBaseBean> selectedFormat;
    private LinkedList<ClassifyBaseBean> selectedGender;
    /**
     * Unlike the other three selected lists, this one starts as an empty list, not null, before
     * initFilterAdapters replaces it.
     */
    private LinkedList<ClassifyBaseBean> selectedApply = new LinkedList<ClassifyBaseBean>();
    /**
     * Working copies shown in the panel; tag clicks toggle these, and refreshFilterLists re-clones
     * them from the selected lists each time the panel opens.
     */
    private LinkedList<ClassifyBaseBean> contentOptions;
    private LinkedList<ClassifyBaseBean> formatOptions;
    private LinkedList<ClassifyBaseBean> genderOptions;
    /**
     * Rebuilt on every loadPictures call by buildRequestParams, so it always reflects the current
     * page, sort and filters.
     */
    private HttpRequestBean requestBean;
    private RecyclerView popupRecyclerView;
    /**
     * 模板分类
     */
    private TemplateTypeAdapter templateAdapter;
    /**
     * Template categories shown in the popup grid; exactly one entry is marked checked at a time
     * by the item click handler.
     */
    private LinkedList<ChoiceTemplateTypeBean> templateTypes = new LinkedList<>();
    private PopupWindow templatePopup;
    private PopupHelper popupHelper;
    private View popupView;
    private Button confirmButton;
    /**
     * Site code of the checked template category; "1" matches the first entry, which
     * initTemplateTypes marks checked by default.
     */
    private String templateSite = "1"; // 模板分类
    private LinkedList<ClassifyBaseBean> applyOptions = new LinkedList<ClassifyBaseBean>();
    /**
     * Shared scratch buffer for joinStrings, created in initViews; its content is overwritten on
     * every call.
     */
    private StringBuffer joinBuffer;

    /**
     * Comma-joins the values, e.g. ["12", "7"] becomes "12,7"; a null or empty list gives an empty
     * string. Each value is appended with a trailing comma, and the last comma is then removed.
     */
    private String joinStrings(LinkedList<String> values) {
        joinBuffer.setLength(0);
        if (null == values || values.size() <= 0) {
            return joinBuffer.toString();
        }
        for (int i = 0; i < values.size(); i++) {
            joinBuffer.append(values.get(i) + ",");
        }
        // Reached only with at least one value, so the buffer always ends with the comma being
        // removed here.
        joinBuffer = joinBuffer.deleteCharAt(joinBuffer.length() - 1);
        return joinBuffer.toString();
    }

    /**
     * Unchecks each item in place; the list must not be null.
     */
    private void clearChecked(LinkedList<ClassifyBaseBean> items) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setChecked(false);
        }
    }

    /**
     * 分类筛选器，一次性初始化四个标签组的适配器与已选列表
     */
    private void initFilterAdapters() {
        // If the classification data is not ready, only the load is started, and the adapters and
        // lists stay unset, also once the data is ready later. resetFilters then returns early.
        if (MyApplication.isReady) {
            try {
                // The selected lists are clones of the app-wide classification lists, so checking
                // tags here leaves MyApplication.classifyAll untouched.
                selectedContent = (LinkedList) AppUtils.cloneClassifyList(MyApplication.classifyAll.getsPat());
                selectedFormat = (LinkedList) AppUtils.cloneClassifyList(MyApplication.classifyAll.getsFor());
                selectedGender = (LinkedList) AppUtils.cloneClassifyList(MyApplication.classifyAll.getsGen());
                selectedApply = (LinkedList) AppUtils.cloneClassifyList(MyApplication.classifyAll.getsApp());
                // Options are cloned again from the selected lists, so panel edits and committed
                // state live in separate objects.
                contentOptions = (LinkedList) AppUtils.cloneClassifyList(selectedContent);
                formatOptions = (LinkedList) AppUtils.cloneClassifyList(selectedFormat);
                genderOptions = (LinkedList) AppUtils.cloneClassifyList(selectedGender);
                applyOptions = (LinkedList) AppUtils.cloneClassifyList(selectedApply);
                contentTagAdapter = new CheckableClassifyAdapter(context, contentOptions);
                flowTagContent.setAdapter(contentTagAdapter);
                formatTagAdapter = new CheckableClassifyAdapter(context, formatOptions);
                flowTagFormat.setAdapter(formatTagAdapter);
                genderTagAdapter = new CheckableClassifyAdapter(context, genderOptions);
                flowTagGender.setAdapter(genderTagAdapter);
                applyTagAdapter = new CheckableClassifyAdapter(context, applyOptions);
                flowTagApply.setAdapter(applyTagAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppUtils.loadClassifyData((Activity) context);
        }
    }

    /**
     * Asks AppUtils about type "2" with an empty site. Result "0" shows the template popup centred
     * over ivPhoto unless it is already showing, "1" goes straight to the sample page, and "2"
     * shows the VIP dialog; any other value does nothing.
     */
    private void checkTrialAndPickSource() {
        AppUtils.checkVirtualSampleTemplate(((Activity)context), "2", "", new AppUtils.SiteStatusCallback() {
            @Override
            public void onSiteStatus(String singleTryInfo) {
                if ("0".equals(singleTryInfo)) {
                    if (templatePopup != null && !templatePopup.isShowing()) {
                        templatePopup.showAtLocation(ivPhoto, Gravity.CENTER, 0, 0);
                    }

                } else if ("1".equals(singleTryInfo)) {
                    openSampleActivity();
                } else if ("2".equals(singleTryInfo)) {
                    // 免费试用次数已用完
                    showVipDialog("您的免费试用次数已用完，需要开通VIP账户后才可继续使用哦！");
                }
            }
        });
    }

    /**
     * Posts a request with no parameters to ask whether a trial use remains. Server code "0"
     * uploads the file at MyApplication.cachedImagePath, "1014" shows the VIP dialog, and any
     * other code toasts the server message. A non-200 status or null body shows the network error
     * toast, while a parse exception is only printed.
     */
    private void checkTrialAndUpload() {
        // The local request shadows the field, so the list request built by buildRequestParams is
        // left alone.
        HttpRequestBean requestBean = new HttpRequestBean();
        requestBean.setUrl("https://service.example/api/searchpicture/gettrynum");
        new HttpUtil((Activity) context).postForm(requestBean, new HttpUtil.StringCallback() {
            @Override
            public void onResult(String data, int code) {
                try {
                    if (null != data && 200 == code) {
                        JSONObject jsonObject = new JSONObject(data);
                        if ("0".equals(jsonObject.optString("code"))) {
                            File file = new File(MyApplication.cachedImagePath);
                            uploadPicture(file);
                        } else if ("1014".equals(jsonObject.optString("code"))) {
                            showVipDialog("您的免费试用次数已用完，需要开通VIP账户后才可继续使用哦！");
                        } else {
                            ToastUtil.showToast(context, jsonObject.optString("msg"));
                        }
                    } else {
                        ToastUtil.showToast(context, getString(R.string.network_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Resetting pageNum to 1 makes loadPictures replace the grid instead of appending; used by
     * pull-to-refresh and after a successful upload.
     */
    private void reloadFromFirstPage() {
        pageNum = 1;
        loadPictures();
    }

    /**
     * Backing list passed to pictureAdapter, so clear and addAll here show up in the grid after
     * the adapter is notified.
     */
    private List<PictureInfoBean> pictures = new ArrayList<>();
    /**
     * Sort code sent as "newStorgreet": tab 1 maps to 3, tab 2 to 1 and tab 3 to 2; the default 3
     * matches tab 1.
     */
    private int sortType = 3;
    /**
     * One-based page to request; load-more increments it before the call and showEmptyState steps
     * it back when a later page brings nothing.
     */
    private int pageNum = 1;
    /**
     * Page count derived from the server total with 10 items per page; compared with pageNum to
     * decide whether more can load.
     */
    private int totalPages = 0;
    /**
     * Empty until uploadPicture stores the server image path; sent as "path" in every list
     * request.
     */
    private String imagePath = "";
    private PictureAdapter pictureAdapter;

    /**
     * Builds four fixed categories with site codes "1", "2", "3" and "5", the first checked to
     * match templateSite. It also inflates the popup with a three-column grid. It must run before
     * initData, which attaches listeners to confirmButton and templateAdapter.
     */
    private void initTemplateTypes() {
        ChoiceTemplateTypeBean bean = new ChoiceTemplateTypeBean();
        bean.setName("服装");
        bean.setSite("1");
        bean.setCheck(true);
        templateTypes.add(bean);
        // A new object per entry is needed because the list keeps references; reusing one bean
        // would add the same entry four times.
        bean = new ChoiceTemplateTypeBean();
        bean.setName("箱包");
        bean.setSite("2");
        templateTypes.add(bean);
        bean = new ChoiceTemplateTypeBean();
        bean.setName("鞋子");
        bean.setSite("3");
        templateTypes.add(bean);
        bean = new ChoiceTemplateTypeBean();
        bean.setName("家纺");
        bean.setSite("5");
        templateTypes.add(bean);
        popupView = LayoutInflater.from(context).inflate(R.layout.layout_choice_tem_type, null);
        popupRecyclerView = popupView.findViewById(R.id.recycle_choice_tem_type);
        confirmButton = popupView.findViewById(R.id.btn_sure);
        popupHelper = PopupHelper.create();
        // The popup is created once and reused; checkTrialAndPickSource shows it and
        // checkTrialAndSample dismisses it.
        templatePopup = popupHelper.createWrapPopup(context, popupView, 1, true);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        popupRecyclerView.setLayoutManager(layoutManager);
        templateAdapter = new TemplateTypeAdapter(R.layout.item_choice_tem_type, templateTypes);
        popupRecyclerView.setAdapter(templateAdapter);
    }

    /**
     * Called when the panel opens, so toggles that were never confirmed are discarded by
     * re-cloning options from the selected lists and handing them to the adapters. If the adapters
     * were never created, setItems on null throws and the catch only prints it.
     */
    private void refreshFilterLists() {
        try {
            contentOptions = (LinkedList) AppUtils.cloneClassifyList(selectedContent);
            formatOptions = (LinkedList) AppUtils.cloneClassifyList(selectedFormat);
            genderOptions = (LinkedList) AppUtils.cloneClassifyList(selectedGender);
            applyOptions = (LinkedList) AppUtils.cloneClassifyList(selectedApply);
            contentTagAdapter.setItems(contentOptions);
            formatTagAdapter.setItems(formatOptions);
            genderTagAdapter.setItems(genderOptions);
            applyTagAdapter.setItems(applyOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_use_photo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and connects onViewClicked to the listed ids.
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {
        if (getIntent().getExtras() != null) {
            getIntent().getExtras().getString("type", "");
        }
        initTemplateTypes();
        // joinBuffer and searchPic must exist before the first loadPictures, because
        // buildRequestParams uses both.
        joinBuffer = new StringBuffer();
        searchPic = new SearchPicBean();
        initFilterAdapters();
        initSwipeRefresh();

        // Two columns; PictureAdapter sizes each cell to half the screen width minus 10 dp.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(gridLayoutManager);
        pictureAdapter = new PictureAdapter(R.layout.list_item_pic, pictures);
        pictureAdapter.openLoadAnimation();
        // 10 is the same page size loadPictures uses when it computes totalPages.
        pictureAdapter.openLoadMore(10, true);
        pictureAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number moves ahead before the request; showEmptyState moves it back if
                // that page returns nothing or fails.
                pageNum++;
                loadPictures();
            }
        });
        recyclerview.setAdapter(pictureAdapter);
    }

    /**
     * 下拉刷新
     */
    private void initSwipeRefresh() {
        swiperefresh.setColorSchemeResources(R.color.color_theme, R.color.color_black, R.color.color_theme, R.color.color_black);
        // Offsets the refresh indicator by 24 dp, converted to pixels for the current display
        // density.
        swiperefresh.setProgressViewOffset(false, 0, (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics())));
        swiperefresh.setRefreshing(false);
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always restarts from page one.
                reloadFromFirstPage();
            }
        });
    }

    /**
     * Requests one page of search results with the current path, sort and filters, then replaces
     * the grid on page one or appends on later pages. Empty data, a non-"0" code, a failed request
     * or a parse error all end in showEmptyState.
     */
    private void loadPictures() {
        // Hides the no-data view up front; showEmptyState shows it again if page one comes back
        // empty.
        rlNodata.setVisibility(View.GONE);
        buildRequestParams();
        // Only a first-page load scrolls to the top and shows the pull spinner.
        if (1 == pageNum) {
            recyclerview.scrollToPosition(0);
            if (null != swiperefresh && !swiperefresh.isRefreshing()) {
                swiperefresh.setRefreshing(true);
            }
        }

        new HttpUtil((Activity) context, "nodialog").postForm(requestBean, new HttpUtil.StringCallback() {
            @Override
            public void onResult(String result, int code) {
                try {
                    // The spinner is cleared on every response, before parsing, so it stops even
                    // when parsing throws.
                    if (null != swiperefresh && swiperefresh.isRefreshing()) {
                        swiperefresh.setRefreshing(false);
                    }
                    if (200 == code && result != null) {
                        Gson gson = new Gson();
                        PictureInfoListBean pictureInfoListBean = gson.fromJson(result, PictureInfoListBean.class);
                        if ("0".equals(pictureInfoListBean.getCode())) {
                            if (!pictureInfoListBean.getData().isEmpty() && pictureInfoListBean.getData().size() > 0) {
                                int totalCount = pictureInfoListBean.getInfo().getTotal();
                                // Ceiling of total / 10: a total of 25 gives 25 % 10 = 5 > 0, so 2
                                // + 1 = 3 pages; a total of 20 gives exactly 2.
                                totalPages = totalCount % 10 > 0 ? totalCount / 10 + 1 : totalCount / 10;
                                // Page one replaces the old results and later pages extend them.
                                if (pageNum == 1) {
                                    pictures.clear();
                                    pictures.addAll(pictureInfoListBean.getData());
                                } else {
                                    pictures.addAll(pictureInfoListBean.getData());
                                }
                                // pictureAdapter.notifyDataChangedAfterLoadMore gets false once the current page reaches or
                                // passes the computed page count, and true otherwise.
                                if (pageNum >= totalPages) {
                                    pictureAdapter.notifyDataChangedAfterLoadMore(false);
                                } else {
                                    pictureAdapter.notifyDataChangedAfterLoadMore(true);
                                }
                            } else {
                                // An empty data list and a non-"0" server code both end here,
                                // without a toast.
                                showEmptyState();
                            }
                        } else {
                            showEmptyState();
                        }
                    } else {
                        showEmptyState();
                        ToastUtil.showToast(context, getString(R.string.network_error));
                    }
                } catch (Exception e) {
                    // Any exception while parsing or updating is handled like a failed request.
                    showEmptyState();
                    ToastUtil.showToast(context, getString(R.string.network_error));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * For a later page, steps pageNum back so the next load-more asks for the same page again. For
     * page one, it clears the grid and shows the no-data view.
     */
    private void showEmptyState() {
        dismissLoading();
        if (pageNum > 1) {
            pageNum--;
        } else {
            pictures.clear();
            pictureAdapter.notifyDataSetChanged();
            rlNodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restyles the three tabs so only the chosen one is highlighted, and reloads from page one
     * only when the sort code really changes. For example, with sortType 3, tapping tab 3 sets it
     * to 2 and reloads, while tapping tab 1 only restyles. An index outside 1 to 3 leaves every
     * tab unhighlighted and loads nothing.
     */
    private void selectSortTab(int index) {
        tv1.setTextColor(getResources().getColor(R.color.color_black1));
        tv2.setTextColor(getResources().getColor(R.color.color_black1));
        tv3.setTextColor(getResources().getColor(R.color.color_black1));
        view1.setVisibility(View.INVISIBLE);
        view2.setVisibility(View.INVISIBLE);
        view3.setVisibility(View.INVISIBLE);

        boolean sortChanged = false;
        switch (index) {
            case 1:
                if (3 != sortType) {
                    sortType = 3;
                    sortChanged = true;
                }
                tv1.setTextColor(getResources().getColor(R.color.color_theme1));
                view1.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (1 != sortType) {
                    sortType = 1;
                    sortChanged = true;
                }
                tv2.setTextColor(getResources().getColor(R.color.color_theme1));
                view2.setVisibility(View.VISIBLE);
                break;
            case 3:
                if (2 != sortType) {
                    sortType = 2;
                    sortChanged = true;
                }
                tv3.setTextColor(getResources().getColor(R.color.color_theme1));
                view3.setVisibility(View.VISIBLE);
                break;
        }
        if (sortChanged) {
            pageNum = 1;
            loadPictures();
        }
    }


    /**
     * Replaces requestBean on each call. Groups whose id list is null are sent as empty strings
     * through joinStrings.
     */
    private void buildRequestParams() {
        requestBean = new HttpRequestBean();
        HashMap<String, String> map = new HashMap<>();
        map.put("path", imagePath);
        // Numbers are sent as strings, since the form body is a string map.
        map.put("page", pageNum + "");
        map.put("newStorgreet", sortType + "");
        map.put("patternContent", joinStrings(searchPic.getPatternContent()));
        map.put("patternTechnology", joinStrings(searchPic.getPatternTechnology()));
        map.put("format", joinStrings(searchPic.getFormat()));
        map.put("application", joinStrings(searchPic.getApplication()));
        map.put("gender", joinStrings(searchPic.getGender()));
        requestBean.setUrl("https://service.example/api/searchpicture/getlist");
        requestBean.setRequetboby(map);
    }

    /**
     * Shows the cached bitmap in both the large photo and the small rounded thumbnail; with no
     * cached bitmap, both keep their layout defaults.
     */
    @Override
    protected void bindListeners() {
        Bitmap bitmap = MyApplication.cachedBitmap;
        if (null != bitmap) {
            ivPhoto.setImageBitmap(bitmap);
            ivSearchPic.setImageBitmap(MyApplication.cachedBitmap);
        }
    }

    @Override
    protected void initData() {
        // Confirming the template choice runs the sample trial check with the current
        // templateSite.
        confirmButton.setOnClickListener(v -> checkTrialAndSample(v));
        templateAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Single choice: every entry is unchecked before the tapped one is checked, and
                // templateSite follows the tapped entry.
                for (int i = 0; i < templateTypes.size(); i++) {
                    templateTypes.get(i).setCheck(false);
                }
                templateSite = templateTypes.get(position).getSite();
                templateTypes.get(position).setCheck(true);
                templateAdapter.notifyDataSetChanged();
            }
        });
        flowTagContent.setOnTagClickListener(new TagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                // 图案设计
                boolean newState = !contentOptions.get(position).isChecked();
                contentOptions.get(position).setChecked(newState);
                // Resetting the items makes the tag layout redraw with the new checked state.
                contentTagAdapter.setItems(contentOptions);
            }
        });
        flowTagFormat.setOnTagClickListener(new TagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                // 图案形式
                boolean newState = !formatOptions.get(position).isChecked();
                formatOptions.get(position).setChecked(newState);
                formatTagAdapter.setItems(formatOptions);
            }
        });
        flowTagGender.setOnTagClickListener(new TagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                // 应用性别
                boolean newState = !genderOptions.get(position).isChecked();
                genderOptions.get(position).setChecked(newState);
                genderTagAdapter.setItems(genderOptions);
            }
        });
        flowTagApply.setOnTagClickListener(new TagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                // 应用领域
                boolean newState = !applyOptions.get(position).isChecked();
                applyOptions.get(position).setChecked(newState);
                applyTagAdapter.setItems(applyOptions);
            }
        });
        pictureAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the detail page with the identifiers of the tapped result; position
                // indexes pictures directly.
                AppUtils.openPictureDetail(context, pictures.get(position).getPopId(),
                        pictures.get(position).getRequest_id(), pictures.get(position).getId(), pictures.get(position).getT(), "");
            }
        });
    }

    @OnClick({R.id.iv_choice_type_close,
            R.id.tv_retake, R.id.rl_filter, R.id.rl_condition_1, R.id.rl_condition_2, R.id.rl_condition_3, R.id.tv_use_photo, R.id.rl_sample, R.id.rl_search, R.id.iv_close,
            R.id.btn_filter_confirm, R.id.btn_filter_reset})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_choice_type_close:
                rlChoiceType.setVisibility(View.GONE);
                break;
            case R.id.rl_filter:
                // The panel toggles; opening it re-syncs the tags from the committed lists.
                if (rlFilterAll.getVisibility() == View.VISIBLE) {
                    rlFilterAll.setVisibility(View.GONE);
                } else {
                    rlFilterAll.setVisibility(View.VISIBLE);
                    refreshFilterLists();
                }
                break;
            case R.id.btn_filter_confirm:
                // The working lists become the committed ones by reference; they stay the same
                // objects until the next panel open re-clones the options.
                selectedContent = contentOptions;
                selectedFormat = formatOptions;
                selectedGender = genderOptions;
                selectedApply = applyOptions;
                // Filtered results start from page one so they replace the old grid.
                pageNum = 1;
                collectSelectedFilters();
                loadPictures();
                rlFilterAll.setVisibility(View.GONE);
                break;
            case R.id.btn_filter_reset:
                // Only unchecks the working copies; committed filters and the current results stay
                // until confirm is pressed.
                resetFilters();
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_retake:
                // Returns to CameraActivity and finishes this one, so going back does not land
                // here again.
                Intent intent = new Intent(context, CameraActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.rl_condition_1:

                selectSortTab(1);
                break;
            case R.id.rl_condition_2:

                selectSortTab(2);
                break;
            case R.id.rl_condition_3:

                selectSortTab(3);
                break;
            case R.id.tv_use_photo:
                // Shows the choice panel that offers the search and sample options.
                rlChoiceType.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_search:
                rlChoiceType.setVisibility(View.GONE);
                // VIP users must also pass the device binding check before the trial check, while
                // non-VIP users go straight to it. A failed binding check does nothing further.
                AppUtils.checkVipStatus((Activity) context, new AppUtils.VipStatusCallback() {
                    @Override
                    public void onVipStatus(boolean isVip) {
                        if (isVip) {
                            AppUtils.checkDeviceBinding((Activity) context, new AppUtils.VipStatusCallback() {
                                @Override
                                public void onVipStatus(boolean isVip) {
                                    if (isVip) {
                                        checkTrialAndUpload();
                                    }
                                }
                            });
                        } else {
                            checkTrialAndUpload();
                        }
                    }
                });
                break;
            case R.id.rl_sample:

                rlChoiceType.setVisibility(View.GONE);
                // Same gating as the search option, ending in checkTrialAndPickSource instead.
                AppUtils.checkVipStatus((Activity) context, new AppUtils.VipStatusCallback() {
                    @Override
                    public void onVipStatus(boolean isVip) {
                        if (isVip) {
                            AppUtils.checkDeviceBinding((Activity) context, new AppUtils.VipStatusCallback() {
                                @Override
                                public void onVipStatus(boolean isVip) {
                                    if (isVip) {
                                        checkTrialAndPickSource();
                                    }
                                }
                            });
                        } else {
                            checkTrialAndPickSource();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Asks AppUtils about type "1" with the chosen templateSite. Result "1" opens the sample page
     * and closes the popup, "2" shows the VIP dialog, and other results leave the popup open.
     */
    private void checkTrialAndSample(View view) {
        AppUtils.checkVirtualSampleTemplate((Activity)context, "1", templateSite, new AppUtils.SiteStatusCallback() {
            @Override
            public void onSiteStatus(String singleTryInfo) {
                if ("1".equals(singleTryInfo)) {
                    openSampleActivity();
                    if (templatePopup != null && templatePopup.isShowing()) {
                        templatePopup.dismiss();
                    }
                } else if ("2".equals(singleTryInfo)) {
                    // 免费试用次数已用完
                    showVipDialog("您的免费试用次数已用完，需要开通VIP账户后才可继续使用哦！");
                }
            }
        });
    }

    /**
     * 重置所有筛选
     */
    private void resetFilters() {
        // applyTagAdapter is the last object created in initFilterAdapters, so when it exists the
        // other adapters and option lists were set as well.
        if (applyTagAdapter == null) {
            return;
        }
        clearChecked(contentOptions);
        contentTagAdapter.setItems(contentOptions);
        clearChecked(formatOptions);
        formatTagAdapter.setItems(formatOptions);
        clearChecked(genderOptions);
        genderTagAdapter.setItems(genderOptions);
        clearChecked(applyOptions);
        applyTagAdapter.setItems(applyOptions);
    }

    /**
     * 将四个标签组的已选项写回 searchPic
     */
    private void collectSelectedFilters() {
        LinkedList<String> content = new LinkedList<String>();
        if (selectedContent != null && selectedContent.size() > 0) {
            for (int i = 0; i < selectedContent.size(); i++) {
                if (selectedContent.get(i).isChecked()) {
                    content.add(selectedContent.get(i).getcId());
                }
            }
        }
        if (content.size() > 0) {
            searchPic.setPatternContent(content);
        } else {
            searchPic.setPatternContent(null);
        }
        LinkedList<String> format = new LinkedList<String>();
        if (selectedFormat != null && selectedFormat.size() > 0) {
            for (int i = 0; i < selectedFormat.size(); i++) {
                if (selectedFormat.get(i).isChecked()) {
                    format.add(selectedFormat.get(i).getcId());
                }
            }
        }
        if (format.size() > 0) {
            searchPic.setFormat(format);
        } else {
            searchPic.setFormat(null);
        }
        LinkedList<String> gender = new LinkedList<String>();
        if (selectedGender != null && selectedGender.size() > 0) {
            for (int i = 0; i < selectedGender.size(); i++) {
                if (selectedGender.get(i).isChecked()) {
                    gender.add(selectedGender.get(i).getcId());
                }
            }
        }
        if (gender.size() > 0) {
            searchPic.setGender(gender);
        } else {
            searchPic.setGender(null);
        }
        LinkedList<String> apply = new LinkedList<String>();
        if (selectedApply != null && selectedApply.size() > 0) {
            for (int i = 0; i < selectedApply.size(); i++) {
                if (selectedApply.get(i).isChecked()) {
                    apply.add(selectedApply.get(i).getcId());
                }
            }
        }
        if (apply.size() > 0) {
            searchPic.setApplication(apply);
        } else {
            searchPic.setApplication(null);
        }
    }

    /**
     * 跳转到样图页面
     */
    private void openSampleActivity() {
        Intent intent = new Intent(context, SampleActivity.class);
        intent.putExtra("image", MyApplication.cachedImagePath);
        intent.putExtra("type", "local");
        startActivity(intent);
        finish();
    }

    /**
     * Uploads the file. On code "0" it stores the returned path, shows the search-result area and
     * reloads page one; other codes toast the server message. A null body, a non-200 status or any
     * exception shows the upload error toast.
     */
    private void uploadPicture(File file) {
        HttpRequestBean requestBean = new HttpRequestBean();
        requestBean.setUrl("https://service.example/api/searchpicture/uploadpic");
        requestBean.setFile(file);
        new HttpUtil((Activity) context).uploadFile(requestBean, new HttpUtil.StringCallback() {
            @Override
            public void onResult(String data, int code) {
                if (200 == code) {
                    try {
                        if (null != data) {
                            JSONObject jsonObject = new JSONObject(data);
                            JSONObject dataObject = jsonObject.optJSONObject("data");
                            if ("0".equals(jsonObject.optString("code"))) {
                                // A response without a "data" object makes this call throw, which
                                // falls into the catch and its error toast.
                                if (dataObject.optString("imgPath") != null) {
                                    // The returned image path is kept in two places: in
                                    // MyApplication.uploadedImagePath, and in imagePath, which later
                                    // list requests send as "path".
                                    MyApplication.uploadedImagePath = dataObject.optString("imgPath");
                                    imagePath = dataObject.optString("imgPath");
                                }
                                // The result area is shown before the first page arrives;
                                // loadPictures then fills or empties it.
                                rlPicSearch.setVisibility(View.VISIBLE);
                                reloadFromFirstPage();
                            } else {
                                ToastUtil.showToast(context, jsonObject.optString("msg"));
                            }
                        } else {
                            ToastUtil.showToast(context, getString(R.string.udpload_pic_error_toast));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(context, getString(R.string.udpload_pic_error_toast));
                    }
                } else {
                    ToastUtil.showToast(context, getString(R.string.udpload_pic_error_toast));
                }
            }
        });
    }

    /**
     * Shows a single-button dialog whose button starts a phone call only when PermissionUtils
     * reports the phone permission. The dialog is dismissed either way, and a touch outside also
     * closes it.
     */
    public void showVipDialog(String content) {
        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setMessage(content);
        builder.setPositiveButton("4000-000-000", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                // Reports the click to the instrumentation agent before the call is handled.
                VdsAgent.onClick(this, dialogInterface, i);
                if (PermissionUtils.checkPhonePermission((Activity) context)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);//设置拨打电话动作
                    intent.setData(Uri.parse("tel:4000000000"));//设置拨打的号码
                    startActivity(intent);
                }
                dialogInterface.dismiss();
            }
        });
        Dialog dialog = builder.createSingleButtonDialog();
        AppUtils.applyDialogWidth((Activity) context, dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Draws each template category as a label; the checked one is white on the checked background
     * and the others are dark on a gray-white one. The click handler redraws all entries with
     * notifyDataSetChanged.
     */
    class TemplateTypeAdapter extends BaseQuickAdapter<ChoiceTemplateTypeBean> {

        public TemplateTypeAdapter(int layoutId, List<ChoiceTemplateTypeBean> data) {
            super(layoutId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChoiceTemplateTypeBean item) {
            TextView textView = helper.getView(R.id.tv_item);
            if (item != null) {
                textView.setText(item.getName());
                if (item.isCheck()) {
                    textView.setTextColor(getResources().getColor(R.color.color_white));
                    textView.setBackgroundResource(R.drawable.bg_choice_temp_type_check);
                } else {
                    textView.setTextColor(getResources().getColor(R.color.color_black1));
                    textView.setBackgroundResource(R.drawable.bg_round_gray_white);
                }
            }
        }
    }

    class PictureAdapter extends BaseQuickAdapter<PictureInfoBean> {

        public PictureAdapter(int layoutId, List<PictureInfoBean> data) {
            super(layoutId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PictureInfoBean item) {
            ImageView imageView = helper.getView(R.id.iv_cover);
            ImageView copyrightMark = helper.getView(R.id.iv_fake);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            // Square cell of half the screen width minus 10 dp. On a 1080-pixel-wide screen where
            // 10 dp is 30 px, each side is 540 - 30 = 510 px.
            layoutParams.width = AppUtils.getScreenWidth((Activity) mContext) / 2 - AppUtils.dpToPx(mContext, 10);
            layoutParams.height = AppUtils.getScreenWidth((Activity) mContext) / 2 - AppUtils.dpToPx(mContext, 10);
            imageView.setLayoutParams(layoutParams);
            if (item != null && item.getSmall().length() > 0) {
                // The image is loaded only when the thumbnail URL is non-empty, and the default
                // background shows while it loads.
                Glide.with(mContext).load(item.getSmall()).asBitmap().placeholder(R.drawable.default_bg).into(imageView);
            }
            if (item.getCopyright_type() == 1) {
                copyrightMark.setVisibility(View.VISIBLE);
            } else {
                copyrightMark.setVisibility(View.INVISIBLE);
            }
        }
    }


}
