/*
 * Pull-to-see-more indicator. setRefresh accumulates a pull distance, sizes the inflated bubble
 * content to that width, swaps its hint text, then requests layout. onLayout records the view and
 * bubble sizes, and onDraw fills a curved shape from them.
 */
package com.torleza.cloudpicture.customview.nestedscrollview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torleza.cloudpicture.R;

public class AnimatorView extends RelativeLayout {
    private TextView hintView;

    private int viewHeight;
    /**
     * Pull distance in pixels, kept within 0..DZStickyNavLayouts.maxPullWidth by setRefresh.
     */
    private int scrollOffset;
    /**
     * Size of the bubble_dragsource layout, refreshed on every layout pass.
     */
    private int contentHeight, contentWidth;
    private Path wavePath;
    private Paint wavePaint;

    private LinearLayout bubbleLayout;
    private View contentView;

    public AnimatorView(Context context) {
        super(context);
        // A view group skips onDraw unless told otherwise, and the wave is drawn there.
        setWillNotDraw(false);

        wavePath = new Path();
        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setColor(0xFFebebeb);

        contentView = View.inflate(context, R.layout.bubble_content, null);
        bubbleLayout = contentView.findViewById(R.id.bubble_dragsource);
        hintView = contentView.findViewById(R.id.bubble_hint);
        addView(contentView);
    }

    public AnimatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void resetOffset() {
        // Only the field is zeroed; the content width and hint text keep their values until the
        // next setRefresh.
        scrollOffset = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        wavePath.reset();
        // The shape starts at the bubble's top edge, vertically centered and shifted left by the
        // bubble width. It curves toward x 0 at mid-height and returns to the bubble's bottom
        // edge, and the fill closes it. Example: view height 400 and bubble height 100 give start
        // y 150, control y 200 and end y 250.
        wavePath.moveTo(scrollOffset - contentWidth, (viewHeight - contentHeight) / 2);
        wavePath.quadTo(0, viewHeight / 2, scrollOffset - contentWidth, (viewHeight - contentHeight) / 2 + contentHeight);
        canvas.drawPath(wavePath, wavePaint);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        viewHeight = this.getHeight();
        contentHeight = bubbleLayout.getHeight();
        contentWidth = bubbleLayout.getWidth();
    }

    /**
     * Adds the delta to the offset, clamped to 0..DZStickyNavLayouts.maxPullWidth; the content
     * width follows the offset. The hint changes once the offset passes half that bound, e.g. 101
     * with a bound of 200.
     */
    public void setRefresh(int delta) {
        scrollOffset += delta;
        if (scrollOffset < 0)
            scrollOffset = 0;
        else if (scrollOffset > DZStickyNavLayouts.maxPullWidth)
            scrollOffset = DZStickyNavLayouts.maxPullWidth;
        // The params are edited in place; the requestLayout below makes the new width take effect.
        contentView.getLayoutParams().width = scrollOffset;
        contentView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        if (scrollOffset > DZStickyNavLayouts.maxPullWidth /2)
            hintView.setText("松开看看");
        else
            hintView.setText("查看更多");
        requestLayout();
    }
}
