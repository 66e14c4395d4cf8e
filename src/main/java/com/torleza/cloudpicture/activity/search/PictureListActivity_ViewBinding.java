/*
 * Connects the views of a PictureListActivity layout to that activity's fields and routes clicks
 * on five of them to its single onViewClicked method. The constructor finds each view by id under
 * the given root, casts it to the field's type and stores it on the activity. Each clickable view
 * is also kept in a field here, so unbind can still remove its listener after the activity's own
 * fields are nulled. unbind may run once per instance, and a second call throws.
 */
package com.torleza.cloudpicture.activity.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torleza.cloudpicture.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PictureListActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets this to null, which is how a repeated unbind
   * call is detected.
   */
  private PictureListActivity target;

  /**
   * Held only so unbind can detach the click listener. The same view object is also stored in
   * target.ivBackSearch.
   */
  private View viewIvBackSearch;

  /**
   * Like viewIvBackSearch, this field and the ones after it keep a clickable view so its listener
   * can be removed in unbind.
   */
  private View viewRlKeywordSearch;

  private View viewIvBack;

  private View viewRlPaixu;

  private View viewRlShaixuan;

  /**
   * Every lookup is required. If an id is missing under source, or a view is not of the type the
   * field expects, the helper throws and binding stops partway. The description string names the
   * field in that message. source must already hold the inflated layout.
   */
  public PictureListActivity_ViewBinding(final PictureListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back_search, "field 'ivBackSearch' and method 'onViewClicked'");
    target.ivBackSearch = Utils.castView(view, R.id.iv_back_search, "field 'ivBackSearch'", ImageView.class);
    viewIvBackSearch = view;
    // All five click listeners forward to the same onViewClicked, so the activity tells them apart
    // by the view passed in. The debouncing base class ignores repeat clicks that arrive before it
    // re-enables itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without click handling are found and cast in one step and are not kept in this object.
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.llKeywordSearch = Utils.findRequiredViewAsType(source, R.id.ll_keyword_search, "field 'llKeywordSearch'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_keyword_search, "field 'rlKeywordSearch' and method 'onViewClicked'");
    target.rlKeywordSearch = Utils.castView(view, R.id.rl_keyword_search, "field 'rlKeywordSearch'", RelativeLayout.class);
    viewRlKeywordSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivTopTight = Utils.findRequiredViewAsType(source, R.id.iv_top_tight, "field 'ivTopTight'", ImageView.class);
    target.rlClassifySearch = Utils.findRequiredViewAsType(source, R.id.rl_classify_search, "field 'rlClassifySearch'", RelativeLayout.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.tvPaixu = Utils.findRequiredViewAsType(source, R.id.tv_paixu, "field 'tvPaixu'", TextView.class);
    target.ivPaixu = Utils.findRequiredViewAsType(source, R.id.iv_paixu, "field 'ivPaixu'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_paixu, "field 'rlPaixu' and method 'onViewClicked'");
    target.rlPaixu = Utils.castView(view, R.id.rl_paixu, "field 'rlPaixu'", RelativeLayout.class);
    viewRlPaixu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvShaixuan = Utils.findRequiredViewAsType(source, R.id.tv_shaixuan, "field 'tvShaixuan'", TextView.class);
    target.ivShaixuan = Utils.findRequiredViewAsType(source, R.id.iv_shaixuan, "field 'ivShaixuan'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_shaixuan, "field 'rlShaixuan' and method 'onViewClicked'");
    target.rlShaixuan = Utils.castView(view, R.id.rl_shaixuan, "field 'rlShaixuan'", RelativeLayout.class);
    viewRlShaixuan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // llCondition is bound as a LinearLayout in this binding, so the activity's field must accept
    // that type.
    target.llCondition = Utils.findRequiredViewAsType(source, R.id.ll_condition, "field 'llCondition'", LinearLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.rlNodata = Utils.findRequiredViewAsType(source, R.id.rl_nodata, "field 'rlNodata'", RelativeLayout.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Reads and clears target first, so a repeated call throws instead of touching a released
    // activity. The view fields are then nulled so the activity no longer holds views of the old
    // layout.
    PictureListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackSearch = null;
    target.tvSearch = null;
    target.llKeywordSearch = null;
    target.rlKeywordSearch = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.ivTopTight = null;
    target.rlClassifySearch = null;
    target.rlTop = null;
    target.tvPaixu = null;
    target.ivPaixu = null;
    target.rlPaixu = null;
    target.tvShaixuan = null;
    target.ivShaixuan = null;
    target.rlShaixuan = null;
    target.llCondition = null;
    target.recyclerview = null;
    target.swiperefresh = null;
    target.iv = null;
    target.tv1 = null;
    target.tv2 = null;
    target.rlNodata = null;
    target.ivSearch = null;

    // Listeners are removed through the saved references because the activity's own fields were
    // nulled just above.
    viewIvBackSearch.setOnClickListener(null);
    viewIvBackSearch = null;
    viewRlKeywordSearch.setOnClickListener(null);
    viewRlKeywordSearch = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewRlPaixu.setOnClickListener(null);
    viewRlPaixu = null;
    viewRlShaixuan.setOnClickListener(null);
    viewRlShaixuan = null;
  }
}
