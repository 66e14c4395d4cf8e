/*
 * Connects RegisterActivity's view fields to the views under a given root view by id, and routes
 * clicks on seven of those views to onViewClicked. Each lookup throws if the id is missing or the
 * view has another type, and its description string is used in the error. The constructor keeps
 * its own reference to each clickable view, so unbind can still remove that view's listener after
 * it clears the activity's fields. A second unbind throws because target is already null.
 */
package com.torleza.cloudpicture.activity.main;

import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torleza.cloudpicture.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    /**
     * The activity that receives the views; it is nulled on unbind and marks whether the bindings
     * are still active.
     */
    private RegisterActivity target;

    /**
     * These references are kept only so unbind can remove the listeners once the target's fields
     * have been set to null.
     */
    private View ivBackView;
    private View ivImgCodeView;
    private View btnGetCodeView;
    private View ctvView;
    private View rlUserAgreementView;
    private View rlRegisterView;
    private View rlGotoLoginView;

    public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
        this.target = target;

        // One local is reused for every clickable view: looked up, cast into the target field,
        // stored, then given a listener.
        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // The debouncing listener drops a repeat click that arrives in the same frame, and the
        // doClick methods in this constructor hand the view to the shared onViewClicked switch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views with no click handling are looked up and cast in one step, and no reference to
        // them is stored here.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
        target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", EditText.class);
        target.etImgCode = Utils.findRequiredViewAsType(source, R.id.et_img_code, "field 'etImgCode'", EditText.class);

        view = Utils.findRequiredView(source, R.id.iv_img_code, "field 'ivImgCode' and method 'onViewClicked'");
        target.ivImgCode = Utils.castView(view, R.id.iv_img_code, "field 'ivImgCode'", ImageView.class);
        ivImgCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.etSmsCode = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'etSmsCode'", EditText.class);

        view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode' and method 'onViewClicked'");
        target.btnGetCode = Utils.castView(view, R.id.btn_get_code, "field 'btnGetCode'", Button.class);
        btnGetCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.ctv, "field 'ctv' and method 'onViewClicked'");
        target.ctv = Utils.castView(view, R.id.ctv, "field 'ctv'", CheckedTextView.class);
        ctvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        target.tvAgree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'tvAgree'", TextView.class);

        view = Utils.findRequiredView(source, R.id.rl_user_agreement, "field 'rlUserAgreement' and method 'onViewClicked'");
        target.rlUserAgreement = Utils.castView(view, R.id.rl_user_agreement, "field 'rlUserAgreement'", RelativeLayout.class);
        rlUserAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_register, "field 'rlRegister' and method 'onViewClicked'");
        target.rlRegister = Utils.castView(view, R.id.rl_register, "field 'rlRegister'", RelativeLayout.class);
        rlRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.tvHave = Utils.findRequiredViewAsType(source, R.id.tv_have, "field 'tvHave'", TextView.class);

        view = Utils.findRequiredView(source, R.id.rl_goto_login, "field 'rlGotoLogin' and method 'onViewClicked'");
        target.rlGotoLogin = Utils.castView(view, R.id.rl_goto_login, "field 'rlGotoLogin'", RelativeLayout.class);
        rlGotoLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // The last field is bound here, so every @BindView field is set once the constructor
        // returns, or the constructor has thrown.
        target.rlLogin = Utils.findRequiredViewAsType(source, R.id.rl_login, "field 'rlLogin'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // A local copy is taken before the field is cleared, so the target can still be reached
        // while its fields are nulled.
        RegisterActivity target = this.target;
        // Guards against a second unbind, which would otherwise fail on the view references that
        // are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's view fields lets the views be released even if the activity
        // object stays referenced.
        target.ivBack = null;
        target.tvTitle = null;
        target.etAccount = null;
        target.etPhoneNum = null;
        target.etImgCode = null;
        target.ivImgCode = null;
        target.etSmsCode = null;
        target.btnGetCode = null;
        target.ctv = null;
        target.etPassword = null;
        target.tvAgree = null;
        target.rlUserAgreement = null;
        target.rlRegister = null;
        target.tvHave = null;
        target.rlGotoLogin = null;
        target.rlLogin = null;

        // Listeners are removed through the stored references, because the matching target fields
        // were nulled above.
        ivBackView.setOnClickListener(null);
        ivBackView = null;

        ivImgCodeView.setOnClickListener(null);
        ivImgCodeView = null;

        btnGetCodeView.setOnClickListener(null);
        btnGetCodeView = null;

        ctvView.setOnClickListener(null);
        ctvView = null;

        rlUserAgreementView.setOnClickListener(null);
        rlUserAgreementView = null;

        rlRegisterView.setOnClickListener(null);
        rlRegisterView = null;

        rlGotoLoginView.setOnClickListener(null);
        rlGotoLoginView = null;
    }
}
