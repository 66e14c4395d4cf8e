/*
 * Wires a TrendFragment's views into its fields and sends clicks on the keyword search row and on
 * the filter row to the fragment's onViewClicked. The constructor looks up each view by id in the
 * given source view. It fails if a view is absent or has the wrong type. unbind reverses the
 * wiring exactly once, clearing the fields and both click listeners.
 */
package com.torleza.cloudpicture.fragment;

import android.view.View;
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

public class TrendFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private TrendFragment target;

  /**
   * Kept because unbind has to detach the click listener after the fragment's own field for this
   * view has already been cleared.
   */
  private View llKeywordSearchView;

  private View rlFilterView;

  public TrendFragment_ViewBinding(final TrendFragment target, View source) {
    this.target = target;

    // A required lookup fails when the id is missing from source, and the description string names
    // the field and method in that failure message.
    View view = Utils.findRequiredView(source, R.id.ll_keywordSearch, "field 'llKeywordSearch' and method 'onViewClicked'");
    target.llKeywordSearch = Utils.castView(view, R.id.ll_keywordSearch, "field 'llKeywordSearch'", LinearLayout.class);
    llKeywordSearchView = view;
    // The debouncing listener filters rapid repeat clicks before forwarding the view to
    // onViewClicked, which handles both clickable rows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvFilter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tvFilter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_filter, "field 'rlFilter' and method 'onViewClicked'");
    target.rlFilter = Utils.castView(view, R.id.rl_filter, "field 'rlFilter'", RelativeLayout.class);
    rlFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
    target.rlAll = Utils.findRequiredViewAsType(source, R.id.rl_all, "field 'rlAll'", RelativeLayout.class);
    target.ivNoData = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'ivNoData'", ImageView.class);
    target.tvNodataHint = Utils.findRequiredViewAsType(source, R.id.tv_nodata_hint, "field 'tvNodataHint'", TextView.class);
    target.ivNodataRefresh = Utils.findRequiredViewAsType(source, R.id.iv_nodata_refresh, "field 'ivNodataRefresh'", ImageView.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TrendFragment target = this.target;
    // A second unbind call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llKeywordSearch = null;
    target.tvFilter = null;
    target.rlFilter = null;
    target.rlSearch = null;
    target.recyclerview = null;
    target.swiperefresh = null;
    target.rlAll = null;
    target.ivNoData = null;
    target.tvNodataHint = null;
    target.ivNodataRefresh = null;
    target.rlNoData = null;

    // Detaching the listeners stops these views from holding references back to the fragment.
    llKeywordSearchView.setOnClickListener(null);
    llKeywordSearchView = null;
    rlFilterView.setOnClickListener(null);
    rlFilterView = null;
  }
}
