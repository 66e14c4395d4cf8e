/*
 * Binds ReportDetailActivity's widget fields to views found by id under a source view, using
 * ButterKnife, and sends taps on six of them to the activity's one onViewClicked method. The
 * constructor looks up every view and wires the listeners; unbind nulls the same fields and
 * detaches the listeners. The binding keeps the activity and the six clickable views so that
 * unbind can undo both. Every id must exist in the source layout, and unbind may be called only
 * once.
 */
package com.torleza.cloudpicture.activity.trend;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.customview.roundedimageview.RoundedImageView;

public class ReportDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind; when it is already null, unbind throws.
   */
  private ReportDetailActivity target;

  /**
   * This and the next five fields hold the clickable views separately, so unbind can still remove
   * their listeners after the activity's fields are nulled.
   */
  private View viewIvBack;

  private View viewIvLimit;

  private View viewRlBig;

  private View viewRlSmall;

  private View viewRlCollect;

  private View viewRlShare;

  /**
   * Each lookup is required. A missing id, or a view of the wrong class, makes ButterKnife throw
   * IllegalStateException with the quoted field text, so this binding and the layout must change
   * together.
   */
  public ReportDetailActivity_ViewBinding(final ReportDetailActivity target, View source) {
    this.target = target;

    View view;
    // Fetched as a plain View first so one object serves both the typed activity field and the
    // listener cleanup in unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The debounce flag is shared across every DebouncingOnClickListener in the app, so a tap on
    // iv_back and a tap on rl_share within one main-thread frame deliver only the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six listeners call the same onViewClicked, passing the tapped view so the handler
        // can branch on it. The listener holds the captured target parameter, which unbind's
        // nulling of this.target does not reach.
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    // The three line views and viewLineLike are found with no cast, so any View type is accepted
    // for those ids.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.tvTitleReport = Utils.findRequiredViewAsType(source, R.id.tv_title_report, "field 'tvTitleReport'", TextView.class);
    target.tvTheme = Utils.findRequiredViewAsType(source, R.id.tv_theme, "field 'tvTheme'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivTime = Utils.findRequiredViewAsType(source, R.id.iv_time, "field 'ivTime'", ImageView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.ivCount = Utils.findRequiredViewAsType(source, R.id.iv_count, "field 'ivCount'", ImageView.class);
    target.tvSeason = Utils.findRequiredViewAsType(source, R.id.tv_season, "field 'tvSeason'", TextView.class);
    target.rlInfo = Utils.findRequiredViewAsType(source, R.id.rl_info, "field 'rlInfo'", RelativeLayout.class);
    // The cast to RoundedImageView throws if the layout puts a different class under the id iv.
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", RoundedImageView.class);
    target.viewLine1 = Utils.findRequiredView(source, R.id.view_line1, "field 'viewLine1'");
    target.viewLine2 = Utils.findRequiredView(source, R.id.view_line2, "field 'viewLine2'");
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    // ivLimit is the only clickable view between the info block and the bottom bar's four
    // containers. Its neighbour rlLimitNoLogin is bound with no listener.
    view = Utils.findRequiredView(source, R.id.iv_limit, "field 'ivLimit' and method 'onViewClicked'");
    target.ivLimit = Utils.castView(view, R.id.iv_limit, "field 'ivLimit'", ImageView.class);
    viewIvLimit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlLimitNoLogin = Utils.findRequiredViewAsType(source, R.id.rl_limit_no_login, "field 'rlLimitNoLogin'", RelativeLayout.class);
    target.viewLineLike = Utils.findRequiredView(source, R.id.view_line_like, "field 'viewLineLike'");
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
    target.rlLikeTop = Utils.findRequiredViewAsType(source, R.id.rl_like_top, "field 'rlLikeTop'", RelativeLayout.class);
    target.rcyLike = Utils.findRequiredViewAsType(source, R.id.rcy_like, "field 'rcyLike'", RecyclerView.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
    target.ivBig = Utils.findRequiredViewAsType(source, R.id.iv_big, "field 'ivBig'", ImageView.class);
    target.tvBig = Utils.findRequiredViewAsType(source, R.id.tv_big, "field 'tvBig'", TextView.class);
    // rlBig, rlSmall, rlCollect and rlShare are each bound with an icon and a label that get no
    // listeners; only the container receives clicks.
    view = Utils.findRequiredView(source, R.id.rl_big, "field 'rlBig' and method 'onViewClicked'");
    target.rlBig = Utils.castView(view, R.id.rl_big, "field 'rlBig'", RelativeLayout.class);
    viewRlBig = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivSmall = Utils.findRequiredViewAsType(source, R.id.iv_small, "field 'ivSmall'", ImageView.class);
    target.tvSmall = Utils.findRequiredViewAsType(source, R.id.tv_small, "field 'tvSmall'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_small, "field 'rlSmall' and method 'onViewClicked'");
    target.rlSmall = Utils.castView(view, R.id.rl_small, "field 'rlSmall'", RelativeLayout.class);
    viewRlSmall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
    target.tvCollect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'tvCollect'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_collect, "field 'rlCollect' and method 'onViewClicked'");
    target.rlCollect = Utils.castView(view, R.id.rl_collect, "field 'rlCollect'", RelativeLayout.class);
    viewRlCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_share, "field 'rlShare' and method 'onViewClicked'");
    target.rlShare = Utils.castView(view, R.id.rl_share, "field 'rlShare'", RelativeLayout.class);
    viewRlShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llBottomBar = Utils.findRequiredViewAsType(source, R.id.ll_bottom_bar, "field 'llBottomBar'", LinearLayout.class);
    target.rlNodata = Utils.findRequiredViewAsType(source, R.id.rl_nodata, "field 'rlNodata'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ReportDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the binding's reference first makes any repeat call fail at the check above before
    // it touches the fields again.
    this.target = null;

    // This list must mirror the constructor's assignments; a binding added there without a
    // matching line here stays referenced after unbind.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvSave = null;
    target.viewLine = null;
    target.tvTitleReport = null;
    target.tvTheme = null;
    target.tvAuthor = null;
    target.tvTime = null;
    target.ivTime = null;
    target.tvCount = null;
    target.ivCount = null;
    target.tvSeason = null;
    target.rlInfo = null;
    target.iv = null;
    target.viewLine1 = null;
    target.viewLine2 = null;
    target.recyclerview = null;
    target.ivLimit = null;
    target.rlLimitNoLogin = null;
    target.viewLineLike = null;
    target.tvLike = null;
    target.ivLike = null;
    target.rlLikeTop = null;
    target.rcyLike = null;
    target.scrollview = null;
    target.ivBig = null;
    target.tvBig = null;
    target.rlBig = null;
    target.ivSmall = null;
    target.tvSmall = null;
    target.rlSmall = null;
    target.ivCollect = null;
    target.tvCollect = null;
    target.rlCollect = null;
    target.ivShare = null;
    target.tvShare = null;
    target.rlShare = null;
    target.llBottomBar = null;
    target.rlNodata = null;

    // Removing the listeners breaks the link from each view to the activity captured by its
    // listener; the stored references are then dropped.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvLimit.setOnClickListener(null);
    viewIvLimit = null;
    viewRlBig.setOnClickListener(null);
    viewRlBig = null;
    viewRlSmall.setOnClickListener(null);
    viewRlSmall = null;
    viewRlCollect.setOnClickListener(null);
    viewRlCollect = null;
    viewRlShare.setOnClickListener(null);
    viewRlShare = null;
  }
}
