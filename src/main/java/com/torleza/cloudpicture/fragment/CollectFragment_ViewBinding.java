/*
 * Wires CollectFragment's view fields to the views of its inflated layout and clears them when the
 * view is destroyed. ButterKnife.bind in the fragment returns an instance as the Unbinder. The
 * constructor looks up each id in source, checks the class and assigns the fragment's
 * package-visible field. unbind forgets the fragment and then nulls every one of those fields.
 */
package com.torleza.cloudpicture.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torleza.cloudpicture.R;

public class CollectFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private CollectFragment target;

  public CollectFragment_ViewBinding(CollectFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another class,
    // naming the field in the message.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
    target.ivNodata = Utils.findRequiredViewAsType(source, R.id.iv_nodata, "field 'ivNodata'", ImageView.class);
    target.rlNodata = Utils.findRequiredViewAsType(source, R.id.rl_nodata, "field 'rlNodata'", RelativeLayout.class);
    target.ivTopTight = Utils.findRequiredViewAsType(source, R.id.iv_top_tight, "field 'ivTopTight'", ImageView.class);
    target.tvHintNodata = Utils.findRequiredViewAsType(source, R.id.tv_hint_nodata, "field 'tvHintNodata'", TextView.class);
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", Button.class);
  }

  @Override
  public void unbind() {
    CollectFragment target = this.target;
    // Calling unbind a second time throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.recyclerview = null;
    target.swiperefresh = null;
    target.ivNodata = null;
    target.rlNodata = null;
    target.ivTopTight = null;
    target.tvHintNodata = null;
    target.btnRefresh = null;
  }
}
