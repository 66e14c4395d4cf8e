/*
 * Connects the picture detail screen's layout to PictureDetailActivity. The constructor finds each
 * view by resource id inside a given root view, casts it to the field's type and stores it in a
 * field of the activity. It also gives twenty of those views a click listener, and every one of
 * them forwards the click to the activity's single onViewClicked method. unbind reverses this by
 * nulling every activity field and removing each listener. Create the binding once the layout
 * exists, call unbind at most once, and do not touch the activity's view fields after that.
 */
package com.torleza.cloudpicture.activity.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.customview.FlowTagLayout;
import com.torleza.cloudpicture.customview.roundedimageview.RoundedImageView;

/**
 * Holds two kinds of state: the bound activity, and the raw View of each element that got a click
 * listener. unbind needs the raw Views because the activity fields it clears are separate
 * references and cannot be used to detach listeners afterwards.
 */
public class PictureDetailActivity_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and cleared by unbind, so a null here marks a binding that has
     * already been released; unbind relies on this to reject a second call.
     */
    private PictureDetailActivity target;

    /**
     * One field per view that gets a click listener, twenty in all, each kept only so unbind can
     * call setOnClickListener(null) on it and then drop it; views without listeners have no such
     * field.
     */
    private View viewIvBack;
    private View viewRlSample;
    private View viewRlSearch;
    private View viewRlCollect;
    private View viewRlGetPic;
    private View viewIvClose;
    private View viewRlFilter;
    private View viewRlCondition1;
    private View viewRlCondition2;
    private View viewRlCondition3;
    private View viewBtnFilterReset;
    private View viewBtnFilterConfirm;
    private View viewRlPicSearch;
    private View viewIvWenHao;
    private View viewIvYcYcz;
    private View viewTvYcYcz;
    private View viewTvYcAsk;
    private View viewIvGkYcz;
    private View viewTvGkYcz;
    private View viewTvGkAsk;

    /**
     * Runs every lookup in source order and stops at the first failure. ButterKnife's required
     * lookups throw IllegalStateException when an id is absent from source or the view has another
     * type, so a layout change that removes or retypes any of these ids breaks construction rather
     * than leaving a null field. source must be the root of the inflated detail layout.
     */
    public PictureDetailActivity_ViewBinding(final PictureDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType finds the view by id and casts it in one step; the quoted text is
        // used only in the error message, and the id argument alone decides which view is bound.
        target.ivFirst = Utils.findRequiredViewAsType(source, R.id.iv_first, "field 'ivFirst'", RoundedImageView.class);
        target.tvMemo = Utils.findRequiredViewAsType(source, R.id.tv_memo, "field 'tvMemo'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.rlFirst = Utils.findRequiredViewAsType(source, R.id.rl_first, "field 'rlFirst'", RelativeLayout.class);
        target.rcyPic = Utils.findRequiredViewAsType(source, R.id.rcy_pic, "field 'rcyPic'", RecyclerView.class);
        target.rcyRecommend = Utils.findRequiredViewAsType(source, R.id.rcy_recommend, "field 'rcyRecommend'", RecyclerView.class);
        target.llRecommend = Utils.findRequiredViewAsType(source, R.id.ll_recommend, "field 'llRecommend'", LinearLayout.class);
        // Reused for every view that gets a listener; each assignment below overwrites the
        // previous one, so the value must be copied into its own field before the next lookup.
        View view;
        // Clickable views use findRequiredView followed by castView instead of one combined call,
        // so the uncast View stays in hand for the listener and the matching field below.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        // Kept apart from target.ivBack because unbind nulls the activity field before it detaches
        // listeners.
        this.viewIvBack = view;
        // DebouncingOnClickListener drops a click that arrives before the library re-enables
        // clicks on the main thread, so rapid double taps on any bound view reach the activity
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Every listener calls the same onViewClicked with the clicked view, so the
                // activity must tell the sources apart itself, typically by view id; adding a
                // click target here without handling its id there makes the click do nothing.
                target.onViewClicked(view);
            }
        });
        target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
        target.rlShare = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'rlShare'", RelativeLayout.class);
        target.ivSample = Utils.findRequiredViewAsType(source, R.id.iv_sample, "field 'ivSample'", ImageView.class);
        // The sample container is the clickable element; ivSample inside it is bound without a
        // listener, so taps on the icon reach the handler only through the container.
        view = Utils.findRequiredView(source, R.id.rl_sample, "field 'rlSample' and method 'onViewClicked'");
        target.rlSample = Utils.castView(view, R.id.rl_sample, "field 'rlSample'", RelativeLayout.class);
        this.viewRlSample = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_search, "field 'rlSearch' and method 'onViewClicked'");
        target.rlSearch = Utils.castView(view, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
        this.viewRlSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // The collection icon and label are bound plainly, and only rlCollect below receives
        // clicks, which lets the activity update the icon and text while handling the container's
        // click.
        target.ivCollection = Utils.findRequiredViewAsType(source, R.id.iv_collection, "field 'ivCollection'", ImageView.class);
        target.tvCollection = Utils.findRequiredViewAsType(source, R.id.tv_collection, "field 'tvCollection'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_collect, "field 'rlCollect' and method 'onViewClicked'");
        target.rlCollect = Utils.castView(view, R.id.rl_collect, "field 'rlCollect'", RelativeLayout.class);
        this.viewRlCollect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.ivDownload = Utils.findRequiredViewAsType(source, R.id.iv_download, "field 'ivDownload'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_get_pic, "field 'rlGetPic' and method 'onViewClicked'");
        target.rlGetPic = Utils.castView(view, R.id.rl_get_pic, "field 'rlGetPic'", RelativeLayout.class);
        this.viewRlGetPic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // ivClose is bound directly as a clickable ImageView rather than through a wrapping
        // container, unlike the neighbouring filter and share controls.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        this.viewIvClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.ivFilter = Utils.findRequiredViewAsType(source, R.id.iv_filter, "field 'ivFilter'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_filter, "field 'rlFilter' and method 'onViewClicked'");
        target.rlFilter = Utils.castView(view, R.id.rl_filter, "field 'rlFilter'", RelativeLayout.class);
        this.viewRlFilter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // tv1 and view1 belong to the first filter condition; view1 uses findRequiredView without
        // a type, so any View subclass in the layout satisfies it and no cast can fail.
        target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
        target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
        // The three condition rows follow the same pattern: a label, a plain View and a clickable
        // container, with all three containers sent to the same handler.
        view = Utils.findRequiredView(source, R.id.rl_condition1, "field 'rlCondition1' and method 'onViewClicked'");
        target.rlCondition1 = Utils.castView(view, R.id.rl_condition1, "field 'rlCondition1'", RelativeLayout.class);
        this.viewRlCondition1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
        target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
        view = Utils.findRequiredView(source, R.id.rl_condition2, "field 'rlCondition2' and method 'onViewClicked'");
        target.rlCondition2 = Utils.castView(view, R.id.rl_condition2, "field 'rlCondition2'", RelativeLayout.class);
        this.viewRlCondition2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
        target.view3 = Utils.findRequiredView(source, R.id.view3, "field 'view3'");
        view = Utils.findRequiredView(source, R.id.rl_condition3, "field 'rlCondition3' and method 'onViewClicked'");
        target.rlCondition3 = Utils.castView(view, R.id.rl_condition3, "field 'rlCondition3'", RelativeLayout.class);
        this.viewRlCondition3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.llCondition = Utils.findRequiredViewAsType(source, R.id.ll_condition, "field 'llCondition'", LinearLayout.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
        // The field name and the id differ here: tvPicContent is bound to R.id.tv_content.
        // Renaming the id in the layout must be matched in this line, not in the field name.
        target.tvPicContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvPicContent'", TextView.class);
        // ivArrowContent is bound to R.id.iv_condition3_up, so that layout view, not one named
        // after the field, is the one the activity changes.
        target.ivArrowContent = Utils.findRequiredViewAsType(source, R.id.iv_condition3_up, "field 'ivArrowContent'", ImageView.class);
        target.rlPicContent = Utils.findRequiredViewAsType(source, R.id.rl_pic_content, "field 'rlPicContent'", RelativeLayout.class);
        // tvPicFormat and tvPicGender are bound to R.id.tv_format and R.id.tv_gender; the field
        // prefix is not part of the id.
        target.tvPicFormat = Utils.findRequiredViewAsType(source, R.id.tv_format, "field 'tvPicFormat'", TextView.class);
        target.tvPicGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvPicGender'", TextView.class);
        target.tvApply = Utils.findRequiredViewAsType(source, R.id.tv_apply, "field 'tvApply'", TextView.class);
        // Both filter buttons are cast to Button, so replacing either in the layout with a view
        // that is not a Button makes castView throw.
        view = Utils.findRequiredView(source, R.id.btn_filter_reset, "field 'btnFilterReset' and method 'onViewClicked'");
        target.btnFilterReset = Utils.castView(view, R.id.btn_filter_reset, "field 'btnFilterReset'", Button.class);
        this.viewBtnFilterReset = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_filter_confirm, "field 'btnFilterConfirm' and method 'onViewClicked'");
        target.btnFilterConfirm = Utils.castView(view, R.id.btn_filter_confirm, "field 'btnFilterConfirm'", Button.class);
        this.viewBtnFilterConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.rlFilterAll = Utils.findRequiredViewAsType(source, R.id.rl_filter_all, "field 'rlFilterAll'", RelativeLayout.class);
        // The cast targets the custom RoundedImageView class, so the layout must declare that
        // class for iv_search_pic, not a plain ImageView.
        target.ivSearchPic = Utils.findRequiredViewAsType(source, R.id.iv_search_pic, "field 'ivSearchPic'", RoundedImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_pic_search, "field 'rlPicSearch' and method 'onViewClicked'");
        target.rlPicSearch = Utils.castView(view, R.id.rl_pic_search, "field 'rlPicSearch'", RelativeLayout.class);
        this.viewRlPicSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // The four FlowTagLayout fields are bound only here and receive no listeners; any tag
        // selection handling has to be wired elsewhere.
        target.flowTagContent = Utils.findRequiredViewAsType(source, R.id.flowtag_content, "field 'flowTagContent'", FlowTagLayout.class);
        target.flowTagFormat = Utils.findRequiredViewAsType(source, R.id.flowtag_format, "field 'flowTagFormat'", FlowTagLayout.class);
        target.flowTagGender = Utils.findRequiredViewAsType(source, R.id.flowtag_gender, "field 'flowTagGender'", FlowTagLayout.class);
        target.flowTagApply = Utils.findRequiredViewAsType(source, R.id.flowtag_apply, "field 'flowTagApply'", FlowTagLayout.class);
        // The no-data image, two texts and container are bound separately, so the activity can
        // show or hide rlNodata and fill its texts on their own.
        target.ivNodata = Utils.findRequiredViewAsType(source, R.id.iv_nodata, "field 'ivNodata'", ImageView.class);
        target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNodata'", TextView.class);
        target.tvNodata2 = Utils.findRequiredViewAsType(source, R.id.tv_nodata2, "field 'tvNodata2'", TextView.class);
        target.rlNodata = Utils.findRequiredViewAsType(source, R.id.rl_nodata, "field 'rlNodata'", RelativeLayout.class);
        // Bound as a plain View despite the iv prefix, so the activity sees only View methods on
        // ivFirstLine.
        target.ivFirstLine = Utils.findRequiredView(source, R.id.iv_first_line, "field 'ivFirstLine'");
        target.rlAll = Utils.findRequiredViewAsType(source, R.id.rl_all, "field 'rlAll'", RelativeLayout.class);
        // ivWenHao is the one clickable view in this block, and it also goes to onViewClicked.
        view = Utils.findRequiredView(source, R.id.iv_wenhao, "field 'ivWenHao' and method 'onViewClicked'");
        target.ivWenHao = Utils.castView(view, R.id.iv_wenhao, "field 'ivWenHao'", ImageView.class);
        this.viewIvWenHao = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // ivYuanChuan is bound to R.id.iv_recommend_yc; the id and field name share no spelling,
        // so look up the id when tracing this view in the layout.
        target.ivYuanChuan = Utils.findRequiredViewAsType(source, R.id.iv_recommend_yc, "field 'ivYuanChuan'", ImageView.class);
        target.llZpcz = Utils.findRequiredViewAsType(source, R.id.ll_zpcz, "field 'llZpcz'", LinearLayout.class);
        target.ivCz = Utils.findRequiredViewAsType(source, R.id.iv_cz, "field 'ivCz'", ImageView.class);
        target.tvYc = Utils.findRequiredViewAsType(source, R.id.tv_yc, "field 'tvYc'", TextView.class);
        target.tvZz = Utils.findRequiredViewAsType(source, R.id.tv_zz, "field 'tvZz'", TextView.class);
        target.ivLine = Utils.findRequiredViewAsType(source, R.id.iv_line, "field 'ivLine'", ImageView.class);
        target.rlYczp = Utils.findRequiredViewAsType(source, R.id.rl_yczp, "field 'rlYczp'", RelativeLayout.class);
        target.rlGkbq = Utils.findRequiredViewAsType(source, R.id.rl_gkbq, "field 'rlGkbq'", RelativeLayout.class);
        // Three views in the yc group (an icon and two texts) each get their own listener, so the
        // icon and its label are separate click targets that all reach the same handler.
        view = Utils.findRequiredView(source, R.id.iv_yc_ycz, "field 'ivYcYcz' and method 'onViewClicked'");
        target.ivYcYcz = Utils.castView(view, R.id.iv_yc_ycz, "field 'ivYcYcz'", ImageView.class);
        this.viewIvYcYcz = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_yc_ycz, "field 'tvYcYcz' and method 'onViewClicked'");
        target.tvYcYcz = Utils.castView(view, R.id.tv_yc_ycz, "field 'tvYcYcz'", TextView.class);
        this.viewTvYcYcz = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_yc_ask, "field 'tvYcAsk' and method 'onViewClicked'");
        target.tvYcAsk = Utils.castView(view, R.id.tv_yc_ask, "field 'tvYcAsk'", TextView.class);
        this.viewTvYcAsk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // The field names contain Djh while the ids contain dhj; the id in each call decides which
        // view is bound.
        target.ivYcDjh = Utils.findRequiredViewAsType(source, R.id.iv_yc_dhj, "field 'ivYcDjh'", ImageView.class);
        target.tvYcDjh = Utils.findRequiredViewAsType(source, R.id.tv_yc_dhj, "field 'tvYcDjh'", TextView.class);
        target.tvYcDjhContent = Utils.findRequiredViewAsType(source, R.id.tv_yc_dhjcontent, "field 'tvYcDjhContent'", TextView.class);
        target.tvYcZuo = Utils.findRequiredViewAsType(source, R.id.tv_yc_zuo, "field 'tvYcZuo'", TextView.class);
        target.tvYcZhe = Utils.findRequiredViewAsType(source, R.id.tv_yc_zhe, "field 'tvYcZhe'", TextView.class);
        target.tvYcZuoZhe = Utils.findRequiredViewAsType(source, R.id.tv_yc_zuozhe, "field 'tvYcZuoZhe'", TextView.class);
        // viewLine1 and viewLine3 are untyped Views like view1, so their layout class may change
        // freely.
        target.viewLine1 = Utils.findRequiredView(source, R.id.view_line1, "field 'viewLine1'");
        // The gk group repeats the yc pattern: an icon and two texts, each with its own listener.
        view = Utils.findRequiredView(source, R.id.iv_gk_ycz, "field 'ivGkYcz' and method 'onViewClicked'");
        target.ivGkYcz = Utils.castView(view, R.id.iv_gk_ycz, "field 'ivGkYcz'", ImageView.class);
        this.viewIvGkYcz = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_gk_ycz, "field 'tvGkYcz' and method 'onViewClicked'");
        target.tvGkYcz = Utils.castView(view, R.id.tv_gk_ycz, "field 'tvGkYcz'", TextView.class);
        this.viewTvGkYcz = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_gk_ask, "field 'tvGkAsk' and method 'onViewClicked'");
        target.tvGkAsk = Utils.castView(view, R.id.tv_gk_ask, "field 'tvGkAsk'", TextView.class);
        this.viewTvGkAsk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // The rest of the gk fields are bound without listeners; the activity only fills or shows
        // them.
        target.tvGkZc = Utils.findRequiredViewAsType(source, R.id.tv_gk_zc, "field 'tvGkZc'", TextView.class);
        target.tvGkZcContent = Utils.findRequiredViewAsType(source, R.id.tv_gk_zc_content, "field 'tvGkZcContent'", TextView.class);
        target.tvGkZuo = Utils.findRequiredViewAsType(source, R.id.tv_gk_zuo, "field 'tvGkZuo'", TextView.class);
        target.tvGkZhe = Utils.findRequiredViewAsType(source, R.id.tv_gk_zhe, "field 'tvGkZhe'", TextView.class);
        target.tvGkZuoZhe = Utils.findRequiredViewAsType(source, R.id.tv_gk_zuozhe, "field 'tvGkZuoZhe'", TextView.class);
        target.tvGkContact = Utils.findRequiredViewAsType(source, R.id.tv_gk_contact, "field 'tvGkContact'", TextView.class);
        target.tvGkContactContent = Utils.findRequiredViewAsType(source, R.id.tv_gk_contact_content, "field 'tvGkContactContent'", TextView.class);
        target.viewLine3 = Utils.findRequiredView(source, R.id.view_line3, "field 'viewLine3'");
    }

    /**
     * Must run at most once; after it returns, every activity field bound above is null, and
     * listeners no longer reach the activity.
     */
    @Override
    public void unbind() {
        // Copied to a local so the field can be cleared before the activity's fields are reset
        // through the local reference.
        PictureDetailActivity target = this.target;
        // A second call finds target already null and throws IllegalStateException, which surfaces
        // double releases instead of silently ignoring them.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a failure partway through the rest of this method still leaves the
        // binding marked as released.
        this.target = null;

        // Nulling the fields drops the activity's references to views of the released layout, so
        // code that still reads them after unbind gets null and may throw NullPointerException.
        target.ivFirst = null;
        target.tvMemo = null;
        target.tvTime = null;
        target.rlFirst = null;
        target.rcyPic = null;
        target.rcyRecommend = null;
        target.llRecommend = null;
        target.ivBack = null;
        target.ivShare = null;
        target.rlShare = null;
        target.ivSample = null;
        target.rlSample = null;
        target.ivSearch = null;
        target.rlSearch = null;
        target.ivCollection = null;
        target.tvCollection = null;
        target.rlCollect = null;
        target.ivDownload = null;
        target.rlGetPic = null;
        target.ivClose = null;
        target.ivFilter = null;
        target.rlFilter = null;
        target.tv1 = null;
        target.view1 = null;
        target.rlCondition1 = null;
        target.tv2 = null;
        target.view2 = null;
        target.rlCondition2 = null;
        target.tv3 = null;
        target.view3 = null;
        target.rlCondition3 = null;
        target.llCondition = null;
        target.recyclerview = null;
        target.swiperefresh = null;
        target.tvPicContent = null;
        target.ivArrowContent = null;
        target.rlPicContent = null;
        target.tvPicFormat = null;
        target.tvPicGender = null;
        target.tvApply = null;
        target.btnFilterReset = null;
        target.btnFilterConfirm = null;
        target.rlFilterAll = null;
        target.ivSearchPic = null;
        target.rlPicSearch = null;
        target.flowTagContent = null;
        target.flowTagFormat = null;
        target.flowTagGender = null;
        target.flowTagApply = null;
        target.ivNodata = null;
        target.tvNodata = null;
        target.tvNodata2 = null;
        target.rlNodata = null;
        target.ivFirstLine = null;
        target.rlAll = null;
        target.ivWenHao = null;
        target.ivYuanChuan = null;
        target.llZpcz = null;
        target.ivCz = null;
        target.tvYc = null;
        target.tvZz = null;
        target.ivLine = null;
        target.rlYczp = null;
        target.rlGkbq = null;
        target.ivYcYcz = null;
        target.tvYcYcz = null;
        target.tvYcAsk = null;
        target.ivYcDjh = null;
        target.tvYcDjh = null;
        target.tvYcDjhContent = null;
        target.tvYcZuo = null;
        target.tvYcZhe = null;
        target.tvYcZuoZhe = null;
        target.viewLine1 = null;
        target.ivGkYcz = null;
        target.tvGkYcz = null;
        target.tvGkAsk = null;
        target.tvGkZc = null;
        target.tvGkZcContent = null;
        target.tvGkZuo = null;
        target.tvGkZhe = null;
        target.tvGkZuoZhe = null;
        target.tvGkContact = null;
        target.tvGkContactContent = null;
        target.viewLine3 = null;

        // Each anonymous listener captured target, so a view that kept its listener would keep the
        // activity reachable; setting null removes that reference before the stored View itself is
        // dropped.
        this.viewIvBack.setOnClickListener(null);
        this.viewIvBack = null;
        // Done for each of the twenty stored views in the same order as the constructor registered
        // them; a view bound with a listener but missing here would keep its listener after
        // unbind.
        this.viewRlSample.setOnClickListener(null);
        this.viewRlSample = null;
        this.viewRlSearch.setOnClickListener(null);
        this.viewRlSearch = null;
        this.viewRlCollect.setOnClickListener(null);
        this.viewRlCollect = null;
        this.viewRlGetPic.setOnClickListener(null);
        this.viewRlGetPic = null;
        this.viewIvClose.setOnClickListener(null);
        this.viewIvClose = null;
        this.viewRlFilter.setOnClickListener(null);
        this.viewRlFilter = null;
        this.viewRlCondition1.setOnClickListener(null);
        this.viewRlCondition1 = null;
        this.viewRlCondition2.setOnClickListener(null);
        this.viewRlCondition2 = null;
        this.viewRlCondition3.setOnClickListener(null);
        this.viewRlCondition3 = null;
        this.viewBtnFilterReset.setOnClickListener(null);
        this.viewBtnFilterReset = null;
        this.viewBtnFilterConfirm.setOnClickListener(null);
        this.viewBtnFilterConfirm = null;
        this.viewRlPicSearch.setOnClickListener(null);
        this.viewRlPicSearch = null;
        this.viewIvWenHao.setOnClickListener(null);
        this.viewIvWenHao = null;
        this.viewIvYcYcz.setOnClickListener(null);
        this.viewIvYcYcz = null;
        this.viewTvYcYcz.setOnClickListener(null);
        this.viewTvYcYcz = null;
        this.viewTvYcAsk.setOnClickListener(null);
        this.viewTvYcAsk = null;
        this.viewIvGkYcz.setOnClickListener(null);
        this.viewIvGkYcz = null;
        this.viewTvGkYcz.setOnClickListener(null);
        this.viewTvGkYcz = null;
        // The last stored view; once this runs the binding holds no references to the activity or
        // its views.
        this.viewTvGkAsk.setOnClickListener(null);
        this.viewTvGkAsk = null;
    }
}
