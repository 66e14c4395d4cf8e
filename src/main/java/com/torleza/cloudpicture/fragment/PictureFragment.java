/*
 * Shows one picture full size in a zoomable view and sends an app broadcast when the viewer
 * signals that it closed. The one-argument constructor puts the picture's data into the fragment
 * arguments, and bindListeners reads it back from there. ButterKnife binds the view in
 * onCreateView and releases it in onDestroyView.
 */
package com.torleza.cloudpicture.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.base.BaseFragment;
import com.torleza.cloudpicture.bean.ReportDetailPicBean;
import com.torleza.cloudpicture.customview.ScaleView;
import com.torleza.cloudpicture.customview.ScaleViewListeners;
import com.torleza.cloudpicture.util.BroadcastUtils;

/**
 * 图片详情Fragment
 */

@SuppressLint("ValidFragment")
public class PictureFragment extends BaseFragment {

    Unbinder unbinder;
    /**
     * bindListeners reassigns this from the arguments, so the arguments, not the constructor
     * field, decide what is shown.
     */
    private ReportDetailPicBean picBean;
    @BindView(R.id.scale_pic)
    ScaleView scalePic;

    /**
     * Used by the fragment manager when it rebuilds the page; picBean then comes from the arguments.
     */
    public PictureFragment() {
    }

    /**
     * picBean must be non-null, because bindListeners dereferences it without a check. It is kept
     * in the arguments as well, so a rebuilt page shows the same picture.
     */
    public PictureFragment(ReportDetailPicBean picBean) {
        this.picBean = picBean;
        Bundle args = new Bundle();
        args.putSerializable("picBean", picBean);
        setArguments(args);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_big_pic;
    }

    @Override
    protected void bindListeners() {
        picBean = (ReportDetailPicBean) getArguments().getSerializable("picBean");
        // The load address is the picture's URL followed by its detail suffix. An empty or null
        // URL shows the default picture without making a request.
        if (!TextUtils.isEmpty(picBean.getUrl())) {
            Glide.with(getActivity()).load(picBean.getUrl() + picBean.getDetail_suffix()).placeholder(R.mipmap.icon_pic_default_big).into(scalePic);
        } else {
            scalePic.setImageResource(R.mipmap.icon_pic_default_big);
        }
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        // Only a close event with isClosed true sends "close_big_pic"; other events from the view
        // are ignored.
        scalePic.setOnBigPicCloseListener(new ScaleViewListeners.OnBigPicCloseListener() {

            @Override
            public void onBigPicClose(View v, boolean isClosed) {
                if (isClosed) {
                    BroadcastUtils.sendBroadcast(context, "close_big_pic");
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This nulls scalePic, so the view must not be used after this point.
        unbinder.unbind();
    }
}
