/*
 * Connects a CollectTrendActivity to its inflated layout. The constructor finds eight views by id
 * in the source view, casts each one to its field's type and stores it on the activity. It also
 * routes clicks on the back icon and the refresh button to onViewClicked. unbind reverses this
 * work once, clearing the fields and both click listeners.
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

public class CollectTrendActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind nulls it, and that null is how a repeated unbind call is
   * detected.
   */
  private CollectTrendActivity target;

  /**
   * The two clickable views are kept here so unbind can remove their listeners after the
   * activity's fields are nulled.
   */
  private View backView;

  private View refreshView;

  public CollectTrendActivity_ViewBinding(final CollectTrendActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method, if iv_back is not in the layout, so
    // binding stops here.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a quick double tap on back finishes once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
    target.ivNoData = Utils.findRequiredViewAsType(source, R.id.iv_noData, "field 'ivNoData'", ImageView.class);
    target.tvNodataHint = Utils.findRequiredViewAsType(source, R.id.tv_nodata_hint, "field 'tvNodataHint'", TextView.class);
    target.rlNodata = Utils.findRequiredViewAsType(source, R.id.rl_nodata, "field 'rlNodata'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_Refresh, "field 'btnRefresh' and method 'onViewClicked'");
    target.btnRefresh = Utils.castView(view, R.id.btn_Refresh, "field 'btnRefresh'", Button.class);
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    CollectTrendActivity target = this.target;
    // Calling unbind a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.recyclerview = null;
    target.swiperefresh = null;
    target.ivNoData = null;
    target.tvNodataHint = null;
    target.rlNodata = null;
    target.btnRefresh = null;

    // Listeners are detached through the saved views, because the activity's fields were cleared
    // just above.
    backView.setOnClickListener(null);
    backView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
  }
}
