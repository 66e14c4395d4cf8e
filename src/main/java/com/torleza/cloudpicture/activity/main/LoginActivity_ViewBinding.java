/*
 * Connects LoginActivity's fields to the views of its layout and routes taps on seven of those
 * views to the activity's onViewClicked. The constructor looks up every view by id in the given
 * root and assigns it to the matching field. For each clickable view it also keeps a private
 * reference, so that unbind can later detach the listener. unbind may run only once and undoes
 * both steps.
 */
package com.torleza.cloudpicture.activity.main;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torleza.cloudpicture.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can clear the activity's fields. It becomes null after unbind, which is
   * how a second unbind call is detected.
   */
  private LoginActivity target;

  /**
   * Each of these seven references is kept only to remove its click listener in unbind, because
   * the activity's own fields are nulled before the listeners are detached.
   */
  private View ivBackView;

  private View ivPasswordViewRef;

  private View rlUserAgreementView;

  private View tvForgetView;

  private View rlCommitView;

  private View rlGotoRegisterView;

  private View ctvView;

  /**
   * source is the root to search. Every lookup is required, so the constructor throws
   * IllegalStateException, naming the field in its message, if the layout lacks any of these ids
   * or holds a view of another type.
   */
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    View view;
    // For a view that is both a field and a click target, the plain View is found first and then
    // cast, so one reference serves the field, the stored copy and the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops further clicks until a runnable it posts to the main thread
    // re-enables them, so a quick double tap reaches onViewClicked once. The activity tells the
    // seven views apart by the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only and input views get a field but no listener, so they need no stored reference.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvWelcome = Utils.findRequiredViewAsType(source, R.id.tv_welcome, "field 'tvWelcome'", TextView.class);
    target.tvAccountName = Utils.findRequiredViewAsType(source, R.id.tv_account_name, "field 'tvAccountName'", TextView.class);
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_password_view, "field 'ivPasswordView' and method 'onViewClicked'");
    target.ivPasswordView = Utils.castView(view, R.id.iv_password_view, "field 'ivPasswordView'", ImageView.class);
    ivPasswordViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAgree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'tvAgree'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_user_agreement, "field 'rlUserAgreement' and method 'onViewClicked'");
    target.rlUserAgreement = Utils.castView(view, R.id.rl_user_agreement, "field 'rlUserAgreement'", RelativeLayout.class);
    rlUserAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget, "field 'tvForget' and method 'onViewClicked'");
    target.tvForget = Utils.castView(view, R.id.tv_forget, "field 'tvForget'", TextView.class);
    tvForgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_commit, "field 'rlCommit' and method 'onViewClicked'");
    target.rlCommit = Utils.castView(view, R.id.rl_commit, "field 'rlCommit'", RelativeLayout.class);
    rlCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvHave = Utils.findRequiredViewAsType(source, R.id.tv_have, "field 'tvHave'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_goto_register, "field 'rlGotoRegister' and method 'onViewClicked'");
    target.rlGotoRegister = Utils.castView(view, R.id.rl_goto_register, "field 'rlGotoRegister'", RelativeLayout.class);
    rlGotoRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlRegister = Utils.findRequiredViewAsType(source, R.id.rl_register, "field 'rlRegister'", RelativeLayout.class);
    // ctv is a CheckedTextView, but its tap goes to the same onViewClicked as the others. This
    // listener does not change its checked state.
    view = Utils.findRequiredView(source, R.id.ctv, "field 'ctv' and method 'onViewClicked'");
    target.ctv = Utils.castView(view, R.id.ctv, "field 'ctv'", CheckedTextView.class);
    ctvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Copies target into a local and clears the field before anything else, so a second call throws
   * instead of touching a released activity.
   */
  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its view references once the binding is released.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvWelcome = null;
    target.tvAccountName = null;
    target.etPhoneNum = null;
    target.etPassword = null;
    target.ivPasswordView = null;
    target.tvAgree = null;
    target.rlUserAgreement = null;
    target.tvForget = null;
    target.rlCommit = null;
    target.tvHave = null;
    target.rlGotoRegister = null;
    target.rlRegister = null;
    target.ctv = null;

    // The anonymous listeners capture the activity, so each one is removed to stop the views from
    // keeping it reachable. The stored references are then dropped as well.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivPasswordViewRef.setOnClickListener(null);
    ivPasswordViewRef = null;
    rlUserAgreementView.setOnClickListener(null);
    rlUserAgreementView = null;
    tvForgetView.setOnClickListener(null);
    tvForgetView = null;
    rlCommitView.setOnClickListener(null);
    rlCommitView = null;
    rlGotoRegisterView.setOnClickListener(null);
    rlGotoRegisterView = null;
    ctvView.setOnClickListener(null);
    ctvView = null;
  }
}
