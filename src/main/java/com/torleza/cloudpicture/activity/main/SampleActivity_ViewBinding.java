/*
 * Connects a SampleActivity to the views of its inflated layout. The constructor looks up each
 * required view id under source, casts the view to the type of the matching activity field and
 * stores it there. For twelve clickable views it also installs a debouncing click listener that
 * forwards to the activity's single onViewClicked(View). unbind() reverses all of this by clearing
 * every activity field and detaching the listeners. The constructor must run before the activity
 * uses those fields, and unbind() may run only once afterwards, because a second call throws.
 */
package com.torleza.cloudpicture.activity.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.customview.ColorPlateView;
import com.torleza.cloudpicture.customview.VerticalSeekBar;

/**
 * Holds the activity and its clickable views between binding and unbinding. Implementing Unbinder
 * lets the caller undo the binding through that one interface.
 */
public class SampleActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind(). A null value here means unbinding has
     * already happened.
     */
    private SampleActivity target;

    /**
     * Each viewXxx field keeps one clickable view separately from the activity's field. unbind()
     * can then still reach that view to detach its listener after the activity fields have been
     * nulled.
     */
    private View viewIvBack;
    private View viewIvTopTight;
    private View viewBtnFull;
    private View viewBtnPart;
    private View viewIvMinus;
    private View viewIvPlus;
    private View viewBtnReset;
    private View viewBtnCancel;
    private View viewBtnConfirm;
    private View viewRlColorAll;
    private View viewBtnBgColor;
    private View viewRlXise;

    /**
     * Every lookup is required. If an id is absent under source, Utils throws an
     * IllegalStateException whose message names the field. castView also throws if the found view
     * is not of the expected class. A layout change that drops or retypes one of these ids
     * therefore fails here, not later as a null field.
     */
    public SampleActivity_ViewBinding(final SampleActivity target, View source) {
        this.target = target;

        View view;
        // Clickable views follow a fixed pattern: find the view, cast it into the activity field,
        // remember it in a viewXxx field, then attach the listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so a
        // fast double tap normally reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All twelve listeners share this one entry point. onViewClicked receives the
                // clicked view and must branch on it to tell the sources apart.
                target.onViewClicked(v);
            }
        });
        // Views without a click handler are found and cast in one call and need no viewXxx field.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_top_tight, "field 'ivTopTight' and method 'onViewClicked'");
        target.ivTopTight = Utils.castView(view, R.id.iv_top_tight, "field 'ivTopTight'", ImageView.class);
        viewIvTopTight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // viewBgColor, view1 and view2 are bound as plain View, so no cast or type check happens
        // for them.
        target.viewBgColor = Utils.findRequiredView(source, R.id.view_bg_color, "field 'viewBgColor'");
        target.ivDesign = Utils.findRequiredViewAsType(source, R.id.iv_design, "field 'ivDesign'", ImageView.class);
        target.view1 = Utils.findRequiredView(source, R.id.view_1, "field 'view1'");
        target.view2 = Utils.findRequiredView(source, R.id.view_2, "field 'view2'");
        target.ivStyle = Utils.findRequiredViewAsType(source, R.id.iv_style, "field 'ivStyle'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_full, "field 'btnFull' and method 'onViewClicked'");
        target.btnFull = Utils.castView(view, R.id.btn_full, "field 'btnFull'", Button.class);
        viewBtnFull = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_part, "field 'btnPart' and method 'onViewClicked'");
        target.btnPart = Utils.castView(view, R.id.btn_part, "field 'btnPart'", Button.class);
        viewBtnPart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llSampleType = Utils.findRequiredViewAsType(source, R.id.ll_sample_type, "field 'llSampleType'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_minus, "field 'ivMinus' and method 'onViewClicked'");
        target.ivMinus = Utils.castView(view, R.id.iv_minus, "field 'ivMinus'", ImageView.class);
        viewIvMinus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_plus, "field 'ivPlus' and method 'onViewClicked'");
        target.ivPlus = Utils.castView(view, R.id.iv_plus, "field 'ivPlus'", ImageView.class);
        viewIvPlus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlSlider = Utils.findRequiredViewAsType(source, R.id.rl_slider, "field 'rlSlider'", RelativeLayout.class);
        target.rcyTop = Utils.findRequiredViewAsType(source, R.id.rcy_top, "field 'rcyTop'", RecyclerView.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_reset, "field 'btnReset' and method 'onViewClicked'");
        target.btnReset = Utils.castView(view, R.id.btn_reset, "field 'btnReset'", Button.class);
        viewBtnReset = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
        target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
        viewBtnCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
        target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
        viewBtnConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // mViewPlate and seekbar must be ColorPlateView and VerticalSeekBar instances in the
        // layout, otherwise the cast throws.
        target.mViewPlate = Utils.findRequiredViewAsType(source, R.id.mViewPlate, "field 'mViewPlate'", ColorPlateView.class);
        target.mPalteCursor = Utils.findRequiredViewAsType(source, R.id.mPalteCursor, "field 'mPalteCursor'", ImageView.class);
        target.ivColor = Utils.findRequiredViewAsType(source, R.id.iv_color, "field 'ivColor'", ImageView.class);
        target.ivColorUp = Utils.findRequiredViewAsType(source, R.id.iv_color_up, "field 'ivColorUp'", ImageView.class);
        // rlColorAll and rlXise are RelativeLayouts, not buttons, yet take clicks the same way as
        // the buttons.
        view = Utils.findRequiredView(source, R.id.rl_color_all, "field 'rlColorAll' and method 'onViewClicked'");
        target.rlColorAll = Utils.castView(view, R.id.rl_color_all, "field 'rlColorAll'", RelativeLayout.class);
        viewRlColorAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlAll = Utils.findRequiredViewAsType(source, R.id.rl_all, "field 'rlAll'", RelativeLayout.class);
        target.rlRcyTop = Utils.findRequiredViewAsType(source, R.id.rl_rcy_top, "field 'rlRcyTop'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_bg_color, "field 'btnBgColor' and method 'onViewClicked'");
        target.btnBgColor = Utils.castView(view, R.id.btn_bg_color, "field 'btnBgColor'", Button.class);
        viewBtnBgColor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlChoice = Utils.findRequiredViewAsType(source, R.id.rl_choice, "field 'rlChoice'", RelativeLayout.class);
        target.ivColorDown = Utils.findRequiredViewAsType(source, R.id.iv_color_down, "field 'ivColorDown'", ImageView.class);
        target.ivXiguan = Utils.findRequiredViewAsType(source, R.id.iv_xiguan, "field 'ivXiguan'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_xise, "field 'rlXise' and method 'onViewClicked'");
        target.rlXise = Utils.castView(view, R.id.rl_xise, "field 'rlXise'", RelativeLayout.class);
        viewRlXise = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivDesignPart = Utils.findRequiredViewAsType(source, R.id.iv_design_part, "field 'ivDesignPart'", ImageView.class);
        target.rlCanvas = Utils.findRequiredViewAsType(source, R.id.rl_canvas, "field 'rlCanvas'", RelativeLayout.class);
        target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", VerticalSeekBar.class);
        target.rlSeekbar = Utils.findRequiredViewAsType(source, R.id.rl_seekbar, "field 'rlSeekbar'", RelativeLayout.class);
    }

    /**
     * Undoes the constructor's work. It nulls each of the activity's bound fields and removes each
     * click listener, since every listener holds a reference to the activity.
     */
    @Override
    public void unbind() {
        SampleActivity target = this.target;
        // A second call finds target already null and throws here, before it would fail on the
        // viewXxx fields, which are null by then.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before the view fields are written, using the local copy, so the
        // object counts as unbound from this point.
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.ivTopTight = null;
        target.viewBgColor = null;
        target.ivDesign = null;
        target.view1 = null;
        target.view2 = null;
        target.ivStyle = null;
        target.btnFull = null;
        target.btnPart = null;
        target.llSampleType = null;
        target.ivMinus = null;
        target.ivPlus = null;
        target.rlSlider = null;
        target.rcyTop = null;
        target.recyclerview = null;
        target.btnReset = null;
        target.btnCancel = null;
        target.btnConfirm = null;
        target.mViewPlate = null;
        target.mPalteCursor = null;
        target.ivColor = null;
        target.ivColorUp = null;
        target.rlColorAll = null;
        target.rlAll = null;
        target.rlRcyTop = null;
        target.btnBgColor = null;
        target.rlChoice = null;
        target.ivColorDown = null;
        target.ivXiguan = null;
        target.rlXise = null;
        target.ivDesignPart = null;
        target.rlCanvas = null;
        target.seekbar = null;
        target.rlSeekbar = null;

        // Passing null removes the anonymous listener that captured target. Left in place, it
        // would keep the activity reachable through the view.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewIvTopTight.setOnClickListener(null);
        viewIvTopTight = null;
        viewBtnFull.setOnClickListener(null);
        viewBtnFull = null;
        viewBtnPart.setOnClickListener(null);
        viewBtnPart = null;
        viewIvMinus.setOnClickListener(null);
        viewIvMinus = null;
        viewIvPlus.setOnClickListener(null);
        viewIvPlus = null;
        viewBtnReset.setOnClickListener(null);
        viewBtnReset = null;
        viewBtnCancel.setOnClickListener(null);
        viewBtnCancel = null;
        viewBtnConfirm.setOnClickListener(null);
        viewBtnConfirm = null;
        viewRlColorAll.setOnClickListener(null);
        viewRlColorAll = null;
        viewBtnBgColor.setOnClickListener(null);
        viewBtnBgColor = null;
        viewRlXise.setOnClickListener(null);
        viewRlXise = null;
    }
}
