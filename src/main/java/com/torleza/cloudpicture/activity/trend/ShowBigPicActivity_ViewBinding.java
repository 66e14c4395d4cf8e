/*
 * Wires ShowBigPicActivity's fields and click handler to the views under a root view, and clears
 * them again in unbind. The constructor looks up each required view by id, casts it into the
 * activity's field, and routes the back, collect and download views to onViewClicked through
 * debouncing listeners. Those three views are kept so unbind can remove their listeners. unbind
 * can run only once: a second call throws because target is already null.
 */
package com.torleza.cloudpicture.activity.trend;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.customview.HackyViewPager;

public class ShowBigPicActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private ShowBigPicActivity target;

  private View ivBackView;

  private View ivCollectView;

  private View ivDownloadView;

  public ShowBigPicActivity_ViewBinding(final ShowBigPicActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the text names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvBannerCount = Utils.findRequiredViewAsType(source, R.id.tv_banner_count, "field 'tvBannerCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_collect, "field 'ivCollect' and method 'onViewClicked'");
    target.ivCollect = Utils.castView(view, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
    ivCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rl_top = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_top'", RelativeLayout.class);
    target.viewPagerShowBigPic = Utils.findRequiredViewAsType(source, R.id.viewPager_show_big_pic, "field 'viewPagerShowBigPic'", HackyViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_download, "field 'ivDownload' and method 'onViewClicked'");
    target.ivDownload = Utils.castView(view, R.id.iv_download, "field 'ivDownload'", ImageView.class);
    ivDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tv_brand, "field 'tvBrand'", TextView.class);
    target.rlBrand = Utils.findRequiredViewAsType(source, R.id.rl_brand, "field 'rlBrand'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ShowBigPicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvBannerCount = null;
    target.ivCollect = null;
    target.rl_top = null;
    target.viewPagerShowBigPic = null;
    target.ivDownload = null;
    target.tvBrand = null;
    target.rlBrand = null;

    // Listeners are removed so the views no longer hold anonymous classes that point at the
    // activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivCollectView.setOnClickListener(null);
    ivCollectView = null;
    ivDownloadView.setOnClickListener(null);
    ivDownloadView = null;
  }
}
