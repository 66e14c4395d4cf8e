/*
 * Connects SettingActivity to its layout views in the form ButterKnife generates. The constructor
 * looks up each id in the source view and stores cast views in the activity's fields. Clickable
 * views also get a debouncing listener that calls onViewClicked, and a reference to each one is
 * kept so unbind can detach it. unbind reverses all of this once, nulling the activity fields and
 * the kept references; a second call throws.
 */
package com.torleza.cloudpicture.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torleza.cloudpicture.R;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, and a null value marks the bindings as cleared.
     */
    private SettingActivity target;

    /**
     * These references are held only so unbind can remove the listeners. rlUserAgreement1View has
     * no matching field in the activity.
     */
    private View ivBackView;
    private View rlServiceView;
    private View rlModifyPasswordView;
    private View rlCleanView;
    private View rlUserAgreementView;
    private View btnExitView;
    private View rlUserAgreement1View;

    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from source, with a message naming the
        // field and method that needed it. castView then checks that the view is an ImageView.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // DebouncingOnClickListener ignores clicks that follow the previous one too quickly, so a
        // fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views with no click handler are found and type-checked in a single call.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivTopTight = Utils.findRequiredViewAsType(source, R.id.iv_top_tight, "field 'ivTopTight'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_service, "field 'rlService' and method 'onViewClicked'");
        target.rlService = Utils.castView(view, R.id.rl_service, "field 'rlService'", RelativeLayout.class);
        rlServiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_modify_password, "field 'rlModifyPassword' and method 'onViewClicked'");
        target.rlModifyPassword = Utils.castView(view, R.id.rl_modify_password, "field 'rlModifyPassword'", RelativeLayout.class);
        rlModifyPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_clean, "field 'rlClean' and method 'onViewClicked'");
        target.rlClean = Utils.castView(view, R.id.rl_clean, "field 'rlClean'", RelativeLayout.class);
        rlCleanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_user_agreement, "field 'rlUserAgreement' and method 'onViewClicked'");
        target.rlUserAgreement = Utils.castView(view, R.id.rl_user_agreement, "field 'rlUserAgreement'", RelativeLayout.class);
        rlUserAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_exit, "field 'btnExit' and method 'onViewClicked'");
        target.btnExit = Utils.castView(view, R.id.btn_exit, "field 'btnExit'", Button.class);
        btnExitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This view is bound for its click only: the activity keeps no field for it, so nothing is
        // cast or assigned.
        view = Utils.findRequiredView(source, R.id.rl_user_agreement1, "method 'onViewClicked'");
        rlUserAgreement1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy keeps the activity reachable for clearing its fields after this.target is
        // nulled.
        SettingActivity target = this.target;
        // This check makes a repeated unbind fail loudly instead of passing silently.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.ivTopTight = null;
        target.rlService = null;
        target.rlModifyPassword = null;
        target.rlClean = null;
        target.rlUserAgreement = null;
        target.tvVersion = null;
        target.btnExit = null;

        // Removing the listeners matters because each anonymous listener holds a reference to the
        // activity; clearing them lets the views stop keeping it alive.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        rlServiceView.setOnClickListener(null);
        rlServiceView = null;
        rlModifyPasswordView.setOnClickListener(null);
        rlModifyPasswordView = null;
        rlCleanView.setOnClickListener(null);
        rlCleanView = null;
        rlUserAgreementView.setOnClickListener(null);
        rlUserAgreementView = null;
        btnExitView.setOnClickListener(null);
        btnExitView = null;
        rlUserAgreement1View.setOnClickListener(null);
        rlUserAgreement1View = null;
    }
}
