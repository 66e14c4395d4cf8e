/*
 * Connects a CollectPicActivity to its inflated layout. The constructor looks up nine views by id
 * in the source view, casts each one to its field's type and stores it on the activity. It also
 * sends clicks on the back icon and the refresh button to the activity's onViewClicked. unbind
 * undoes this work exactly once, clearing the fields and both click listeners.
 */
package com.torleza.cloudpicture.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torleza.cloudpicture.R;

public class CollectPicActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private CollectPicActivity target;

  /**
   * The two views that carry click listeners are kept here so unbind can detach those listeners
   * after the activity's own fields are nulled.
   */
  private View backView;

  private View refreshView;

  public CollectPicActivity_ViewBinding(final CollectPicActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method if the id is not in the
    // layout, so a layout without iv_back stops binding here.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // The debouncing listener drops a repeat click that arrives before the first one has been
    // handled, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivTopTight = Utils.findRequiredViewAsType(source, R.id.iv_top_tight, "field 'ivTopTight'", ImageView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
    target.ivNodata = Utils.findRequiredViewAsType(source, R.id.iv_nodata, "field 'ivNodata'", ImageView.class);
    target.tvHintNodata = Utils.findRequiredViewAsType(source, R.id.tv_hint_nodata, "field 'tvHintNodata'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_Refresh, "field 'btnRefresh' and method 'onViewClicked'");
    target.btnRefresh = Utils.castView(view, R.id.btn_Refresh, "field 'btnRefresh'", Button.class);
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlNodata = Utils.findRequiredViewAsType(source, R.id.rl_nodata, "field 'rlNodata'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CollectPicActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.ivTopTight = null;
    target.recyclerview = null;
    target.swiperefresh = null;
    target.ivNodata = null;
    target.tvHintNodata = null;
    target.btnRefresh = null;
    target.rlNodata = null;

    // Listener removal comes last because it uses the saved views, not the activity fields that
    // were just cleared.
    backView.setOnClickListener(null);
    backView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
  }
}
