/*
 * Binds the four text fields of LoginOrRegisterActivity and sends taps on the login, register and
 * back views to its onViewClicked. Back is a click target with no field, so it is looked up only
 * for its listener and kept solely so unbind can remove it. unbind clears the fields and
 * listeners, and it throws if called a second time.
 */
package com.torleza.cloudpicture.activity.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torleza.cloudpicture.R;

public class LoginOrRegisterActivity_ViewBinding implements Unbinder {
  private LoginOrRegisterActivity target;

  private View tvLoginView;

  private View tvRegisterView;

  private View backView;

  public LoginOrRegisterActivity_ViewBinding(LoginOrRegisterActivity target, View source) {
    this.target = target;

    target.tvWelcome = Utils.findRequiredViewAsType(source, R.id.tv_welcome, "field 'tvWelcome'", TextView.class);
    target.tvYuntu = Utils.findRequiredViewAsType(source, R.id.tv_yuntu, "field 'tvYuntu'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    // The listener is debounced: extra taps are ignored until its posted re-enable runs, so one
    // double tap starts at most one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onViewClicked'");
    target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
    tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The description names only the method, so if iv_back is missing from the layout, the error
    // message refers to onViewClicked rather than to a field.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginOrRegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWelcome = null;
    target.tvYuntu = null;
    target.tvLogin = null;
    target.tvRegister = null;

    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
