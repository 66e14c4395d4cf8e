/*
 * Binds UsePhotoActivity's widget fields to views found by id under a source view, using
 * ButterKnife, and routes taps on twelve of those views to the activity's single onViewClicked
 * method. The constructor does all the lookups and listener wiring in one pass; unbind reverses it
 * by nulling the activity's fields and detaching the listeners. The object keeps two kinds of
 * state: the activity it wrote into and its own references to the clickable views. It must be
 * built once the layout holding every id exists, and unbind may run only once.
 */
package com.torleza.cloudpicture.activity.search;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.customview.FlowTagLayout;
import com.torleza.cloudpicture.customview.roundedimageview.RoundedImageView;

public class UsePhotoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; a null value here is how unbind detects
   * that it has already run.
   */
  private UsePhotoActivity target;

  /**
   * This field and the eleven below keep the twelve clickable views apart from the activity's own
   * fields, so unbind can still reach each one to remove its listener after those fields are
   * nulled.
   */
  private View viewTvRetake;

  private View viewTvUsePhoto;

  private View viewRlSample;

  private View viewRlSearch;

  private View viewIvChoiceTypeClose;

  private View viewIvClose;

  private View viewRlFilter;

  private View viewRlCondition1;

  private View viewRlCondition2;

  private View viewRlCondition3;

  private View viewBtnFilterReset;

  private View viewBtnFilterConfirm;

  /**
   * Every id is required. If source lacks one, or its view is not of the expected class,
   * ButterKnife throws IllegalStateException and names the quoted field text; a layout without
   * rl_search fails with "field 'rlSearch' and method 'onViewClicked'". The fields are assigned
   * directly, so they cannot be private in UsePhotoActivity.
   */
  public UsePhotoActivity_ViewBinding(final UsePhotoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType performs the lookup and the typed cast in one call; it is used for
    // every view that gets no listener.
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    // Clickable views are looked up as a plain View first, so the same object can be cast for the
    // activity field and also kept in viewTvRetake for listener cleanup.
    view = Utils.findRequiredView(source, R.id.tv_retake, "field 'tvRetake' and method 'onViewClicked'");
    target.tvRetake = Utils.castView(view, R.id.tv_retake, "field 'tvRetake'", TextView.class);
    viewTvRetake = view;
    // DebouncingOnClickListener uses one enable flag shared by all its instances and re-enables it
    // on the next main-thread message. If tv_retake and tv_use_photo are both tapped in the same
    // frame, only the first tap reaches doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this constructor calls the same onViewClicked with the tapped view, so
        // the activity tells the sources apart from that argument. The anonymous class captures
        // the constructor's target parameter rather than this.target, which is why unbind must
        // remove the listener itself.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_use_photo, "field 'tvUsePhoto' and method 'onViewClicked'");
    target.tvUsePhoto = Utils.castView(view, R.id.tv_use_photo, "field 'tvUsePhoto'", TextView.class);
    viewTvUsePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.ivSample = Utils.findRequiredViewAsType(source, R.id.iv_sample, "field 'ivSample'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_sample, "field 'rlSample' and method 'onViewClicked'");
    target.rlSample = Utils.castView(view, R.id.rl_sample, "field 'rlSample'", RelativeLayout.class);
    viewRlSample = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_search, "field 'rlSearch' and method 'onViewClicked'");
    target.rlSearch = Utils.castView(view, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    viewRlSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_choice_type_close, "field 'ivChoiceTypeClose' and method 'onViewClicked'");
    target.ivChoiceTypeClose = Utils.castView(view, R.id.iv_choice_type_close, "field 'ivChoiceTypeClose'", ImageView.class);
    viewIvChoiceTypeClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlChoiceType = Utils.findRequiredViewAsType(source, R.id.rl_choice_type, "field 'rlChoiceType'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivFilter = Utils.findRequiredViewAsType(source, R.id.iv_filter, "field 'ivFilter'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_filter, "field 'rlFilter' and method 'onViewClicked'");
    target.rlFilter = Utils.castView(view, R.id.rl_filter, "field 'rlFilter'", RelativeLayout.class);
    viewRlFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tv1, tv2 and tv3 are each paired with view1, view2 and view3 and with a clickable
    // rlCondition container; the three groups are wired identically.
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    // findRequiredView makes no cast, so view1 can be any View subclass in the layout.
    target.view1 = Utils.findRequiredView(source, R.id.view_1, "field 'view1'");
    view = Utils.findRequiredView(source, R.id.rl_condition_1, "field 'rlCondition1' and method 'onViewClicked'");
    target.rlCondition1 = Utils.castView(view, R.id.rl_condition_1, "field 'rlCondition1'", RelativeLayout.class);
    viewRlCondition1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
    target.view2 = Utils.findRequiredView(source, R.id.view_2, "field 'view2'");
    view = Utils.findRequiredView(source, R.id.rl_condition_2, "field 'rlCondition2' and method 'onViewClicked'");
    target.rlCondition2 = Utils.castView(view, R.id.rl_condition_2, "field 'rlCondition2'", RelativeLayout.class);
    viewRlCondition2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tv3'", TextView.class);
    target.view3 = Utils.findRequiredView(source, R.id.view_3, "field 'view3'");
    view = Utils.findRequiredView(source, R.id.rl_condition_3, "field 'rlCondition3' and method 'onViewClicked'");
    target.rlCondition3 = Utils.castView(view, R.id.rl_condition_3, "field 'rlCondition3'", RelativeLayout.class);
    viewRlCondition3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The lookups from here to rlPicSearch are plain typed bindings without listeners, except the
    // reset and confirm buttons. The four FlowTagLayout and the RoundedImageView casts fail if the
    // layout declares a different class for those ids.
    target.llCondition = Utils.findRequiredViewAsType(source, R.id.ll_condition, "field 'llCondition'", LinearLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
    target.ivNodata = Utils.findRequiredViewAsType(source, R.id.iv_nodata, "field 'ivNodata'", ImageView.class);
    target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNodata'", TextView.class);
    target.tvNodata2 = Utils.findRequiredViewAsType(source, R.id.tv_nodata2, "field 'tvNodata2'", TextView.class);
    target.rlNodata = Utils.findRequiredViewAsType(source, R.id.rl_nodata, "field 'rlNodata'", RelativeLayout.class);
    target.tvPicContent = Utils.findRequiredViewAsType(source, R.id.tv_pic_content, "field 'tvPicContent'", TextView.class);
    target.ivArrowContent = Utils.findRequiredViewAsType(source, R.id.iv_arrow_content, "field 'ivArrowContent'", ImageView.class);
    target.rlPicContent = Utils.findRequiredViewAsType(source, R.id.rl_pic_content, "field 'rlPicContent'", RelativeLayout.class);
    target.flowTagContent = Utils.findRequiredViewAsType(source, R.id.flow_tag_content, "field 'flowTagContent'", FlowTagLayout.class);
    target.tvPicFormat = Utils.findRequiredViewAsType(source, R.id.tv_pic_format, "field 'tvPicFormat'", TextView.class);
    target.flowTagFormat = Utils.findRequiredViewAsType(source, R.id.flow_tag_format, "field 'flowTagFormat'", FlowTagLayout.class);
    target.tvPicGender = Utils.findRequiredViewAsType(source, R.id.tv_pic_gender, "field 'tvPicGender'", TextView.class);
    target.flowTagGender = Utils.findRequiredViewAsType(source, R.id.flow_tag_gender, "field 'flowTagGender'", FlowTagLayout.class);
    target.tvApply = Utils.findRequiredViewAsType(source, R.id.tv_apply, "field 'tvApply'", TextView.class);
    target.flowTagApply = Utils.findRequiredViewAsType(source, R.id.flow_tag_apply, "field 'flowTagApply'", FlowTagLayout.class);
    // Both filter buttons are cast to Button, so the layout must declare a Button or a subclass of
    // it for these ids.
    view = Utils.findRequiredView(source, R.id.btn_filter_reset, "field 'btnFilterReset' and method 'onViewClicked'");
    target.btnFilterReset = Utils.castView(view, R.id.btn_filter_reset, "field 'btnFilterReset'", Button.class);
    viewBtnFilterReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_filter_confirm, "field 'btnFilterConfirm' and method 'onViewClicked'");
    target.btnFilterConfirm = Utils.castView(view, R.id.btn_filter_confirm, "field 'btnFilterConfirm'", Button.class);
    viewBtnFilterConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlFilterAll = Utils.findRequiredViewAsType(source, R.id.rlFilterAll, "field 'rlFilterAll'", RelativeLayout.class);
    target.ivSearchPic = Utils.findRequiredViewAsType(source, R.id.iv_search_pic, "field 'ivSearchPic'", RoundedImageView.class);
    target.rlPicSearch = Utils.findRequiredViewAsType(source, R.id.rl_pic_search, "field 'rlPicSearch'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    UsePhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's reference is cleared before the fields are, so the check above fails on any
    // later call.
    this.target = null;

    // Each field assigned in the constructor is nulled here. If a binding is added there, it must
    // be added to this list too, or the activity keeps that view.
    target.ivPhoto = null;
    target.tvRetake = null;
    target.tvUsePhoto = null;
    target.rlBottom = null;
    target.ivSample = null;
    target.rlSample = null;
    target.ivSearch = null;
    target.rlSearch = null;
    target.ivChoiceTypeClose = null;
    target.rlChoiceType = null;
    target.ivClose = null;
    target.ivFilter = null;
    target.rlFilter = null;
    target.tv1 = null;
    target.view1 = null;
    target.rlCondition1 = null;
    target.tv2 = null;
    target.view2 = null;
    target.rlCondition2 = null;
    target.tv3 = null;
    target.view3 = null;
    target.rlCondition3 = null;
    target.llCondition = null;
    target.recyclerview = null;
    target.swiperefresh = null;
    target.ivNodata = null;
    target.tvNodata = null;
    target.tvNodata2 = null;
    target.rlNodata = null;
    target.tvPicContent = null;
    target.ivArrowContent = null;
    target.rlPicContent = null;
    target.flowTagContent = null;
    target.tvPicFormat = null;
    target.flowTagFormat = null;
    target.tvPicGender = null;
    target.flowTagGender = null;
    target.tvApply = null;
    target.flowTagApply = null;
    target.btnFilterReset = null;
    target.btnFilterConfirm = null;
    target.rlFilterAll = null;
    target.ivSearchPic = null;
    target.rlPicSearch = null;

    // Removing each listener drops the only link from the view to the captured activity. Nulling
    // the stored reference afterwards leaves this object holding no views.
    viewTvRetake.setOnClickListener(null);
    viewTvRetake = null;
    viewTvUsePhoto.setOnClickListener(null);
    viewTvUsePhoto = null;
    viewRlSample.setOnClickListener(null);
    viewRlSample = null;
    viewRlSearch.setOnClickListener(null);
    viewRlSearch = null;
    viewIvChoiceTypeClose.setOnClickListener(null);
    viewIvChoiceTypeClose = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewRlFilter.setOnClickListener(null);
    viewRlFilter = null;
    viewRlCondition1.setOnClickListener(null);
    viewRlCondition1 = null;
    viewRlCondition2.setOnClickListener(null);
    viewRlCondition2 = null;
    viewRlCondition3.setOnClickListener(null);
    viewRlCondition3 = null;
    viewBtnFilterReset.setOnClickListener(null);
    viewBtnFilterReset = null;
    viewBtnFilterConfirm.setOnClickListener(null);
    viewBtnFilterConfirm = null;
  }
}
