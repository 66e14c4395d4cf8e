/*
 * Shows picture categories in four tag groups (apply, format, content, gender) and opens
 * PictureListActivity for a tapped tag. Each group is a FlowTagLayout fed by a ClassifyAdapter
 * over a LinkedList. initViews builds empty lists and adapters. initData fills them from
 * MyApplication.classifyAll when MyApplication.isReady, and otherwise asks AppUtils to load the
 * categories. Tag listeners read the list fields at tap time, and setUserVisibleHint retries
 * loading while the content list is still empty.
 */
package com.torleza.cloudpicture.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.adapter.ClassifyAdapter;
import com.torleza.cloudpicture.activity.search.PictureListActivity;
import com.torleza.cloudpicture.activity.search.SearchActivity;
import com.torleza.cloudpicture.application.MyApplication;
import com.torleza.cloudpicture.base.BaseFragment;
import com.torleza.cloudpicture.bean.ClassifyBaseBean;
import com.torleza.cloudpicture.customview.FlowTagLayout;
import com.torleza.cloudpicture.customview.TagClickListener;
import com.torleza.cloudpicture.util.AppUtils;

import java.util.LinkedList;

public class ClassifyFragment extends BaseFragment {
    @BindView(R.id.ll_keyword_search)
    LinearLayout llKeywordSearch;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.tv_apply)
    TextView tvApply;
    @BindView(R.id.flow_tag_apply)
    FlowTagLayout flowTagApply;
    @BindView(R.id.tv_pic_format)
    TextView tvPicFormat;
    @BindView(R.id.flow_tag_format)
    FlowTagLayout flowTagFormat;
    @BindView(R.id.tv_pic_content)
    TextView tvPicContent;
    @BindView(R.id.iv_arrow_content)
    ImageView ivArrowContent;
    @BindView(R.id.rl_pic_content)
    RelativeLayout rlPicContent;
    @BindView(R.id.flow_tag_content)
    FlowTagLayout flowTagContent;
    @BindView(R.id.tv_pic_gender)
    TextView tvPicGender;
    @BindView(R.id.flow_tag_gender)
    FlowTagLayout flowTagGender;
    Unbinder unbinder;

    /**
     * Each list is both what its adapter shows and what its tag listener indexes by position. They
     * are null until initViews runs, and loadCachedData later replaces them wholesale.
     */
    private LinkedList<ClassifyBaseBean> contentList;
    private LinkedList<ClassifyBaseBean> formatList;
    private LinkedList<ClassifyBaseBean> genderList;
    private LinkedList<ClassifyBaseBean> applyList;

    private ClassifyAdapter contentAdapter;//题材
    private ClassifyAdapter formatAdapter;//格式
    private ClassifyAdapter genderAdapter;//性别
    private ClassifyAdapter applyAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_classify;
    }

    @Override
    protected void initData() {
        loadCachedData();
    }

    @Override
    protected void bindListeners() {
        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });

        //题材
        flowTagContent.setOnTagClickListener(new TagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                openPictureList("2", contentList.get(position).getcName());//获取列表2.分类搜索
            }
        });
        //格式
        flowTagFormat.setOnTagClickListener(new TagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                openPictureList("2", formatList.get(position).getcName());
            }
        });
        //性别
        flowTagGender.setOnTagClickListener(new TagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                openPictureList("2", genderList.get(position).getcName());
            }
        });
        // Every group passes type "2" and the tapped item's cName. The position indexes the list
        // field as it stands when the tap happens.
        flowTagApply.setOnTagClickListener(new TagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                openPictureList("2", applyList.get(position).getcName());
            }
        });
    }

    @Override
    protected void initViews() {
        // Empty lists let the adapters bind before any category data exists; loadCachedData later
        // assigns filled ones.
        contentList = new LinkedList<>();
        formatList = new LinkedList<>();
        genderList = new LinkedList<>();
        applyList = new LinkedList<>();

        contentAdapter = new ClassifyAdapter(context, contentList);
        flowTagContent.setAdapter(contentAdapter);

        formatAdapter = new ClassifyAdapter(context, formatList);
        flowTagFormat.setAdapter(formatAdapter);

        genderAdapter = new ClassifyAdapter(context, genderList);
        flowTagGender.setAdapter(genderAdapter);

        applyAdapter = new ClassifyAdapter(context, applyList);
        flowTagApply.setAdapter(applyAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs after super.onCreateView has inflated the layout. The Unbinder is kept so
        // onDestroyView can null every bound view field.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // contentList is null before initViews, which skips the retry. Once it exists but is still
        // empty, for example because the cache was not ready on the first load, every visibility
        // change (shown or hidden) calls initData again.
        if (contentList != null && contentList.size() < 1) {
            initData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    //加载缓存数据
    private void loadCachedData() {
        // When ready, each field gets AppUtils.cloneClassifyList of its category, cast to
        // LinkedList: getsApp for apply, getsFor for format, getsPat for content, getsGen for
        // gender.
        if (MyApplication.isReady) {
            try {
                applyList = (LinkedList<ClassifyBaseBean>) AppUtils.cloneClassifyList(MyApplication.classifyAll.getsApp());
                formatList = (LinkedList<ClassifyBaseBean>) AppUtils.cloneClassifyList(MyApplication.classifyAll.getsFor());
                contentList = (LinkedList<ClassifyBaseBean>) AppUtils.cloneClassifyList(MyApplication.classifyAll.getsPat());
                genderList = (LinkedList<ClassifyBaseBean>) AppUtils.cloneClassifyList(MyApplication.classifyAll.getsGen());
                // Adapters are updated only after all four fields are assigned. An exception here
                // is printed, and the new list fields stay in place.
                try {
                    applyAdapter.setItems(applyList);
                    formatAdapter.setItems(formatList);
                    contentAdapter.setItems(contentList);
                    genderAdapter.setItems(genderList);
                }catch (Exception e){
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // This cast sits outside any try, so context must be an Activity here or the call
            // throws.
            AppUtils.loadClassifyData((Activity) context);
        }
    }

    //跳转到结果列表
    private void openPictureList(String fromType, String searchClass) {
        // When categories are not ready, the tap starts a load instead of navigating, so the user
        // has to tap again once data is in.
        if (MyApplication.isReady) {
            Intent intent = new Intent(getActivity(), PictureListActivity.class);
            // PictureListActivity reads the mode under "type" and the category name under
            // "search_classify".
            intent.putExtra("type", fromType);
            intent.putExtra("search_classify", searchClass);
            startActivity(intent);
        } else {
            AppUtils.loadClassifyData(getActivity());
        }
    }
}
