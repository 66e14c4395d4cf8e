/*
 * Binds ModifyPasswordActivity's nine view fields and routes taps on the back and save views to
 * its onViewClicked, which either finishes the screen or starts the password-change checks. The
 * constructor fails fast with IllegalStateException if any id is missing or holds the wrong view
 * type. unbind may be called only once: it clears the fields, then detaches the two listeners so
 * the views no longer reach the activity.
 */
package com.torleza.cloudpicture.activity.main;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torleza.cloudpicture.R;

public class ModifyPasswordActivity_ViewBinding implements Unbinder {
  private ModifyPasswordActivity target;

  private View ivBackView;

  private View rlSaveView;

  public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The listener is debounced: taps are ignored until its posted re-enable runs, so a double tap
    // on save calls onViewClicked once and posts the change only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvOld = Utils.findRequiredViewAsType(source, R.id.tv_old, "field 'tvOld'", TextView.class);
    target.etOld = Utils.findRequiredViewAsType(source, R.id.et_old, "field 'etOld'", EditText.class);
    target.tvNew = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'tvNew'", TextView.class);
    target.etNew = Utils.findRequiredViewAsType(source, R.id.et_new, "field 'etNew'", EditText.class);
    target.tvNewAgain = Utils.findRequiredViewAsType(source, R.id.tv_new_again, "field 'tvNewAgain'", TextView.class);
    target.etNewAgain = Utils.findRequiredViewAsType(source, R.id.et_new_again, "field 'etNewAgain'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rl_save, "field 'rlSave' and method 'onViewClicked'");
    target.rlSave = Utils.castView(view, R.id.rl_save, "field 'rlSave'", RelativeLayout.class);
    rlSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ModifyPasswordActivity target = this.target;
    // target doubles as the bound flag, so a second call finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvOld = null;
    target.etOld = null;
    target.tvNew = null;
    target.etNew = null;
    target.tvNewAgain = null;
    target.etNewAgain = null;
    target.rlSave = null;

    // The listeners are removed through the privately kept references, because the activity's
    // fields have already been nulled above.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rlSaveView.setOnClickListener(null);
    rlSaveView = null;
  }
}
