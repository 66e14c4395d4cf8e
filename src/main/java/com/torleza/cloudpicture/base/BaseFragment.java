/*
 * Base for fragments. onCreateView inflates the subclass layout and binds ButterKnife fields to
 * it. Once the host activity has been created, onActivityCreated caches the context and calls
 * initViews, initData and bindListeners in that order, so bound view fields are ready before any
 * of them run.
 */
package com.torleza.cloudpicture.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {
    /**
     * Null until onActivityCreated, so it must not be used in onCreateView or earlier.
     */
    public Context context;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read here rather than in onCreateView, so it is set just before the three init hooks
        // that may use it.
        context = getContext();
        initViews();
        initData();
        bindListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 指定布局文件
        View view = inflater.inflate(getLayoutResId(), null);
        // 注解与控件相绑定
        ButterKnife.bind(this, view);
        return view;
    }

    protected abstract void initData();

    /**
     * 获取布局文件
     */
    protected abstract int getLayoutResId();

    protected abstract void initViews();

    /**
     * 添加控件的监听器
     */
    protected abstract void bindListeners();

}
