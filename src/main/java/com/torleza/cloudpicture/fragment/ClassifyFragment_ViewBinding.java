/*
 * Connects ClassifyFragment's view fields to the views of its inflated layout, and later clears
 * them. ButterKnife.bind in the fragment hands back an instance of this class as the Unbinder. The
 * constructor looks up each id in source, checks the view's class and assigns it to the fragment's
 * package-visible field, which is why this class must stay in the fragment's package. unbind drops
 * its fragment reference first, then nulls those same fields.
 */
package com.torleza.cloudpicture.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.customview.FlowTagLayout;

public class ClassifyFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; null marks the bindings as already cleared.
   */
  private ClassifyFragment target;

  public ClassifyFragment_ViewBinding(ClassifyFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class. The quoted field name appears in that error message.
    target.llKeywordSearch = Utils.findRequiredViewAsType(source, R.id.ll_keyword_search, "field 'llKeywordSearch'", LinearLayout.class);
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    target.tvApply = Utils.findRequiredViewAsType(source, R.id.tv_apply, "field 'tvApply'", TextView.class);
    target.flowTagApply = Utils.findRequiredViewAsType(source, R.id.flow_tag_apply, "field 'flowTagApply'", FlowTagLayout.class);
    target.tvPicFormat = Utils.findRequiredViewAsType(source, R.id.tv_pic_format, "field 'tvPicFormat'", TextView.class);
    target.flowTagFormat = Utils.findRequiredViewAsType(source, R.id.flow_tag_format, "field 'flowTagFormat'", FlowTagLayout.class);
    target.tvPicContent = Utils.findRequiredViewAsType(source, R.id.tv_pic_content, "field 'tvPicContent'", TextView.class);
    target.ivArrowContent = Utils.findRequiredViewAsType(source, R.id.iv_arrow_content, "field 'ivArrowContent'", ImageView.class);
    target.rlPicContent = Utils.findRequiredViewAsType(source, R.id.rl_pic_content, "field 'rlPicContent'", RelativeLayout.class);
    target.flowTagContent = Utils.findRequiredViewAsType(source, R.id.flow_tag_content, "field 'flowTagContent'", FlowTagLayout.class);
    target.tvPicGender = Utils.findRequiredViewAsType(source, R.id.tv_pic_gender, "field 'tvPicGender'", TextView.class);
    target.flowTagGender = Utils.findRequiredViewAsType(source, R.id.flow_tag_gender, "field 'flowTagGender'", FlowTagLayout.class);
  }

  @Override
  public void unbind() {
    ClassifyFragment target = this.target;
    // Unbinding twice throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llKeywordSearch = null;
    target.rlSearch = null;
    target.tvApply = null;
    target.flowTagApply = null;
    target.tvPicFormat = null;
    target.flowTagFormat = null;
    target.tvPicContent = null;
    target.ivArrowContent = null;
    target.rlPicContent = null;
    target.flowTagContent = null;
    target.tvPicGender = null;
    target.flowTagGender = null;
  }
}
