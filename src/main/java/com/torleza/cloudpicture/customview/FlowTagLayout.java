/*
 * Turns each item of a ListAdapter into a child view and places the children left to right,
 * starting a new row when the next one would pass the right padding edge. setAdapter registers a
 * DataSetObserver, so both change and invalidation calls from the adapter go to reloadData, which
 * drops all children and builds fresh ones, each wired to report its position to the tag click
 * listener. onMeasure and onLayout apply the same wrapping test, one to size the layout and one to
 * place the children, and the layout params overrides make every child carry margins for both.
 */
package com.torleza.cloudpicture.customview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Lays out one child per adapter item in rows that wrap at the right edge. The children are
 * rebuilt from the adapter whenever it reports a change.
 */
public class FlowTagLayout extends ViewGroup {

    /**
     * Current source of tags; reloadData leaves the layout empty while it is null.
     */
    private ListAdapter adapter;
    /**
     * Kept so the observer can be unregistered from this adapter when another one replaces it.
     */
    private DataSetObserver dataSetObserver;
    /**
     * Read when a tag is clicked, not when the children are built, so it can be set before or
     * after setAdapter; while it is null, clicks do nothing.
     */
    private TagClickListener onTagClickListener;

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTagClickListener(TagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /**
     * Replaces the adapter, stops observing the previous one and builds the children at once.
     */
    public void setAdapter(ListAdapter adapter) {
        // Without this, changes in the old adapter would still trigger reloadData, which rebuilds
        // the children from the new adapter.
        if (this.adapter != null && dataSetObserver != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            dataSetObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    reloadData();
                }

                @Override
                public void onInvalidated() {
                    reloadData();
                }
            };
            adapter.registerDataSetObserver(dataSetObserver);
        }
        // Also runs when the new adapter is null, which just clears the existing children.
        reloadData();
    }

    private void reloadData() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied to a final local so each click listener reports its own index.
            final int position = i;
            // convertView is always null, so the adapter creates a new view for every item on each
            // reload and no views are reused.
            View child = adapter.getView(i, null, this);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(FlowTagLayout.this, v, position);
                    }
                }
            });
            addView(child);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit from the parent, a row never wraps and all tags sit on one row.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0, lineHeight = 0, usedWidth = 0, usedHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // A widthUsed of 0 passes the layout's full width spec to each child, so one child may
            // be as wide as the layout; the cast below relies on the layout params overrides.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // lineWidth > 0 lets a child wider than a whole row sit on the empty row instead of
            // leaving an empty row before it. With maxLineWidth 300 and tags 120, 120 and 100
            // wide: 120, then 240, fit; 340 exceeds 300, so the third tag starts row two,
            // usedWidth becomes 240 and usedHeight gains the first row's tallest tag.
            if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                // the tag does not fit: start a new row
                usedWidth = Math.max(usedWidth, lineWidth);
                usedHeight += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // The last row is never closed inside the loop, so it is added here; with no visible
        // children both stay 0 and only the padding is measured.
        usedWidth = Math.max(usedWidth, lineWidth);
        usedHeight += lineHeight;

        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(usedHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right padding edge in this view's own coordinates; left starts at the left padding, so
        // this wrap test matches the one onMeasure applied.
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // As in onMeasure, a row that holds nothing yet always accepts the next child.
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            // Margins offset the child inside its slot, while left advances by the full width
            // including both margins.
            int childLeft = left + lp.leftMargin;
            int childTop = top + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            left += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    /**
     * These four overrides make children carry MarginLayoutParams, which the casts in onMeasure
     * and onLayout need; params of another class are converted when a child is added.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
