/*
 * Links ForgetPasswordActivity's views to its fields and its click handling. The constructor looks
 * up each view by id under source, assigns it to the matching field, and gives the back, get-code
 * and save views a listener that forwards the click to onViewClicked. unbind undoes all of this
 * and may run only once.
 */
package com.torleza.cloudpicture.activity.main;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torleza.cloudpicture.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder{
    /**
     * Set to null by unbind, which uses that as the sign that bindings are already cleared.
     */
    private ForgetPasswordActivity target;

    /**
     * The three clickable views are kept so unbind can remove their listeners.
     */
    private View ivBackView;
    private View btnGetCodeView;
    private View rlSaveView;

    public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source){
        this.target = target;
        View view;
        // The description text names the field and method in the error raised when the id is not
        // found under source.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // DebouncingOnClickListener drops a click that arrives right after another one before
        // forwarding it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without click handling are only looked up and cast to their type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
        target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", EditText.class);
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
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.rl_save, "field 'rlSave' and method 'onViewClicked'");
        target.rlSave = Utils.castView(view, R.id.rl_save, "field 'rlSave'", RelativeLayout.class);
        rlSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ForgetPasswordActivity activity = this.target;
        // A second call to unbind throws instead of clearing anything again.
        if (activity == null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The activity's view fields are nulled so it no longer holds these views.
        activity.ivBack = null;
        activity.tvTitle = null;
        activity.etAccount = null;
        activity.etPhoneNum = null;
        activity.etSmsCode = null;
        activity.btnGetCode = null;
        activity.etPassword = null;
        activity.rlSave = null;

        // Listeners are removed so these views no longer reference the activity through the
        // forwarding listeners.
        this.ivBackView.setOnClickListener(null);
        this.ivBackView = null;
        this.btnGetCodeView.setOnClickListener(null);
        this.btnGetCodeView = null;
        this.rlSaveView.setOnClickListener(null);
        this.rlSaveView = null;
    }
}
