package com.torleza.cloudpicture.customview.nestedscrollview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Horizontal "pull for more" container: it holds one horizontally scrolling child (a
 * RecyclerView) and adds an AnimatorView after it. When the child is at its right end, further
 * left drags move this container instead and uncover the AnimatorView (at most maxPullWidth
 * pixels); released past maxPullWidth / 2 (the point where the hint turns to 松开看看) it calls
 * the listener, then springs back.
 */
public class DZStickyNavLayouts extends LinearLayout {

    /**
     * Widest the AnimatorView is uncovered, in pixels; read by AnimatorView.
     */
    public static int maxPullWidth;

    private AnimatorView animatorView;
    private OnStartListener onStartListener;

    public interface OnStartListener {
        void onStart();
    }

    public DZStickyNavLayouts(Context context) {
        super(context);
        init(context);
    }

    public DZStickyNavLayouts(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DZStickyNavLayouts(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        maxPullWidth = (int) (80 * context.getResources().getDisplayMetrics().density);
        // only AnimatorView's one-argument constructor builds its content
        animatorView = new AnimatorView(context);
    }

    public void setOnStartListener(OnStartListener onStartListener) {
        this.onStartListener = onStartListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(animatorView, new LayoutParams(maxPullWidth, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // the scrolling child fills this view; the AnimatorView lies to its right, off screen
        View content = getChildAt(0);
        if (content != null && content != animatorView) {
            content.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & SCROLL_AXIS_HORIZONTAL) != 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        boolean pullOut = dx > 0 && !target.canScrollHorizontally(1);
        boolean pushBack = dx < 0 && getScrollX() > 0;
        if (pullOut || pushBack) {
            int newScrollX = Math.max(0, Math.min(maxPullWidth, getScrollX() + dx));
            int delta = newScrollX - getScrollX();
            scrollTo(newScrollX, 0);
            animatorView.setRefresh(delta);
            consumed[0] = dx;
        }
    }

    @Override
    public void onStopNestedScroll(View child) {
        super.onStopNestedScroll(child);
        if (getScrollX() == 0) {
            return;
        }
        if (getScrollX() > maxPullWidth / 2 && onStartListener != null) {
            onStartListener.onStart();
        }
        // spring back
        ValueAnimator animator = ValueAnimator.ofInt(getScrollX(), 0);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int scrollX = (Integer) animation.getAnimatedValue();
                animatorView.setRefresh(scrollX - getScrollX());
                scrollTo(scrollX, 0);
            }
        });
        animator.start();
    }
}
