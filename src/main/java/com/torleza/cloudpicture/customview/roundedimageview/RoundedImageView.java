/*
 * Clips the ImageView's own drawing to a rounded rectangle the size of the view, rebuilt from the
 * current radius on every draw; a radius of zero or less leaves drawing to ImageView untouched.
 */
package com.torleza.cloudpicture.customview.roundedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose content is clipped to rounded corners of the radius last set (0, square
 * corners, until setCornerRadius is called).
 */
public class RoundedImageView extends ImageView {

    private float cornerRadius = 0;
    private final Path clipPath = new Path();
    /**
     * Reused across draws: onDraw resets and refills both each time, so a new size or radius takes
     * effect on the next draw.
     */
    private final RectF clipRect = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Radius in pixels.
     */
    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius <= 0) {
            super.onDraw(canvas);
            return;
        }
        clipRect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW);
        // The clip is undone after ImageView draws, so later drawing on this canvas is not cut to
        // the rounded shape.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
