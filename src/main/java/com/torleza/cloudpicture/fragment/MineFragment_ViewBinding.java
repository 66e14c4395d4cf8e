/*
 * Connects MineFragment's @BindView fields and its @OnClick handler to the views of an inflated
 * layout, and undoes that on unbind. The constructor looks each id up in the source view, casts it
 * to the field's type and stores it on the target. For the seven clickable ids, it also installs a
 * debouncing listener that forwards to onViewClicked and keeps that view in a field of its own.
 * unbind nulls every target field and detaches those listeners; it works once, and a second call
 * throws.
 */
package com.torleza.cloudpicture.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.customview.roundedimageview.RoundedImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and null from then on marks that the bindings are gone.
   */
  private MineFragment target;

  /**
   * Clickable views are kept here as well as on the target, because unbind nulls the target fields
   * before it removes the listeners.
   */
  private View viewIvSetting;

  private View viewIvVipApply;

  private View viewRlPicture;

  private View viewRlZhuti;

  private View viewRl1;

  private View viewRl2;

  private View viewRl3;

  /**
   * source must be the root of a layout that holds every listed id. findRequiredView throws when
   * one is missing, so a view removed from the layout fails at bind time rather than later. The
   * description strings name the field and method, so the error says which binding failed.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // For clickable ids the view is found untyped first, so one lookup serves the cast field, the
    // saved reference and the listener.
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'onViewClicked'");
    target.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    viewIvSetting = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler use the combined find-and-cast helper.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", RoundedImageView.class);
    target.tvAccountName = Utils.findRequiredViewAsType(source, R.id.tv_account_name, "field 'tvAccountName'", TextView.class);
    target.rlNormal = Utils.findRequiredViewAsType(source, R.id.rl_normal, "field 'rlNormal'", RelativeLayout.class);
    target.ivVipLogo = Utils.findRequiredViewAsType(source, R.id.iv_vip_logo, "field 'ivVipLogo'", ImageView.class);
    target.rlVip = Utils.findRequiredViewAsType(source, R.id.rl_vip, "field 'rlVip'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_vip_apply, "field 'ivVipApply' and method 'onViewClicked'");
    target.ivVipApply = Utils.castView(view, R.id.iv_vip_apply, "field 'ivVipApply'", ImageView.class);
    viewIvVipApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMineCollect = Utils.findRequiredViewAsType(source, R.id.tv_mine_collect, "field 'tvMineCollect'", TextView.class);
    target.tvPicture = Utils.findRequiredViewAsType(source, R.id.tv_picture, "field 'tvPicture'", TextView.class);
    target.ivPictureLine = Utils.findRequiredViewAsType(source, R.id.iv_picture_line, "field 'ivPictureLine'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_picture, "field 'rlPicture' and method 'onViewClicked'");
    target.rlPicture = Utils.castView(view, R.id.rl_picture, "field 'rlPicture'", RelativeLayout.class);
    viewRlPicture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvZhuti = Utils.findRequiredViewAsType(source, R.id.tv_zhuti, "field 'tvZhuti'", TextView.class);
    target.ivZhutiLine = Utils.findRequiredViewAsType(source, R.id.iv_zhuti_line, "field 'ivZhutiLine'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_zhuti, "field 'rlZhuti' and method 'onViewClicked'");
    target.rlZhuti = Utils.castView(view, R.id.rl_zhuti, "field 'rlZhuti'", RelativeLayout.class);
    viewRlZhuti = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llChoiceCollect = Utils.findRequiredViewAsType(source, R.id.ll_choice_collect, "field 'llChoiceCollect'", LinearLayout.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'iv1'", ImageView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    target.tv1Count = Utils.findRequiredViewAsType(source, R.id.tv_1_count, "field 'tv1Count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl1, "field 'rl1' and method 'onViewClicked'");
    target.rl1 = Utils.castView(view, R.id.rl1, "field 'rl1'", RelativeLayout.class);
    viewRl1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv_2, "field 'iv2'", ImageView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
    target.tv2Count = Utils.findRequiredViewAsType(source, R.id.tv_2_count, "field 'tv2Count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl2, "field 'rl2' and method 'onViewClicked'");
    target.rl2 = Utils.castView(view, R.id.rl2, "field 'rl2'", RelativeLayout.class);
    viewRl2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll1, "field 'll1'", LinearLayout.class);
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv_3, "field 'iv3'", ImageView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tv3'", TextView.class);
    target.tv3Count = Utils.findRequiredViewAsType(source, R.id.tv_3_count, "field 'tv3Count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl3, "field 'rl3' and method 'onViewClicked'");
    target.rl3 = Utils.castView(view, R.id.rl3, "field 'rl3'", RelativeLayout.class);
    viewRl3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iv4 = Utils.findRequiredViewAsType(source, R.id.iv_4, "field 'iv4'", ImageView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv_4, "field 'tv4'", TextView.class);
    target.tv4Count = Utils.findRequiredViewAsType(source, R.id.tv_4_count, "field 'tv4Count'", TextView.class);
    // rl4 is bound as a field only. It gets no listener, because its id is not in the @OnClick
    // list.
    target.rl4 = Utils.findRequiredViewAsType(source, R.id.rl4, "field 'rl4'", RelativeLayout.class);
    target.ll2 = Utils.findRequiredViewAsType(source, R.id.ll2, "field 'll2'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is set to null. The null check
    // makes a second unbind fail loudly.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on MineFragment sees null in these fields, and its HTTP callback checks for that
    // before updating views.
    target.ivSetting = null;
    target.ivHead = null;
    target.tvAccountName = null;
    target.rlNormal = null;
    target.ivVipLogo = null;
    target.rlVip = null;
    target.ivVipApply = null;
    target.tvMineCollect = null;
    target.tvPicture = null;
    target.ivPictureLine = null;
    target.rlPicture = null;
    target.tvZhuti = null;
    target.ivZhutiLine = null;
    target.rlZhuti = null;
    target.llChoiceCollect = null;
    target.iv1 = null;
    target.tv1 = null;
    target.tv1Count = null;
    target.rl1 = null;
    target.iv2 = null;
    target.tv2 = null;
    target.tv2Count = null;
    target.rl2 = null;
    target.ll1 = null;
    target.iv3 = null;
    target.tv3 = null;
    target.tv3Count = null;
    target.rl3 = null;
    target.iv4 = null;
    target.tv4 = null;
    target.tv4Count = null;
    target.rl4 = null;
    target.ll2 = null;

    // Removing the listeners means no later click can reach onViewClicked, whose fields are now
    // null.
    viewIvSetting.setOnClickListener(null);
    viewIvSetting = null;
    viewIvVipApply.setOnClickListener(null);
    viewIvVipApply = null;
    viewRlPicture.setOnClickListener(null);
    viewRlPicture = null;
    viewRlZhuti.setOnClickListener(null);
    viewRlZhuti = null;
    viewRl1.setOnClickListener(null);
    viewRl1 = null;
    viewRl2.setOnClickListener(null);
    viewRl2 = null;
    viewRl3.setOnClickListener(null);
    viewRl3 = null;
  }
}
