/*
 * Shows one picture through an ImageView matrix built from two parts: a base transform that fits
 * the drawable inside the view and a user transform that gathers pinch and drag input from
 * TouchGestureHandler. Each change rebuilds the drawn matrix as base followed by user and pushes
 * it with setImageMatrix; after a pinch or drag, the picture is pulled back so it leaves no gap at
 * an edge it overflows. A new drawable clears the user transform, a size change refits only the
 * base, and canScrollHorizontally tells the surrounding pager whether a drag still belongs to the
 * picture.
 */
package com.torleza.cloudpicture.customview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Big-picture ImageView: the picture is fitted to the view, can be pinched (1x to 4x) and dragged
 * through TouchGestureHandler, and a single tap reports onBigPicClose(view, true).
 */
public class ScaleView extends ImageView implements TouchGestureHandler.GestureListener {

    /**
     * Upper bound of the user zoom; onScale holds the lower bound at 1, the fitted size.
     */
    private static final float MAX_SCALE = 4.0f;

    /**
     * baseMatrix fits the drawable into the view; userMatrix holds the pinch and drag on top of it.
     */
    private Matrix baseMatrix;
    private Matrix userMatrix;
    /**
     * drawMatrix and displayRect are scratch objects reused on each recompute instead of being
     * allocated per touch event.
     */
    private Matrix drawMatrix;
    private final RectF displayRect = new RectF();

    private TouchGestureHandler gestureHandler;
    private GestureDetector tapDetector;
    private ScaleViewListeners.OnBigPicCloseListener onBigPicCloseListener;

    public ScaleView(Context context) {
        super(context);
        init(context);
    }

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        baseMatrix = new Matrix();
        userMatrix = new Matrix();
        drawMatrix = new Matrix();
        // The MATRIX scale type is needed for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        gestureHandler = TouchGestureHandler.create(context, this);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onBigPicCloseListener != null) {
                    onBigPicCloseListener.onBigPicClose(ScaleView.this, true);
                }
                return true;
            }
        });
        // At construction the view has no size yet, so this leaves baseMatrix as identity until
        // onSizeChanged runs.
        updateBaseMatrix();
    }

    public void setOnBigPicCloseListener(ScaleViewListeners.OnBigPicCloseListener listener) {
        this.onBigPicCloseListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetMatrix();
    }

    /**
     * A new picture starts unzoomed. The setters also run from ImageView's constructor, before
     * init, when the matrices do not exist yet.
     */
    private void resetMatrix() {
        if (baseMatrix != null) {
            userMatrix.reset();
            updateBaseMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the fit is redone; userMatrix keeps the current zoom and offset.
        updateBaseMatrix();
    }

    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth(), viewHeight = getHeight();
        baseMatrix.reset();
        // A view or drawable with no size yet, or a drawable without an intrinsic size such as a
        // plain colour, leaves the base as identity.
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // CENTER scales uniformly to fit and then centres: a 1000 x 500 picture in a 500 x 500
            // view is scaled by 0.5 to 500 x 250 and moved down by 125.
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies userMatrix after the fit, so pinch focus points and drag distances
        // are in view pixels.
        drawMatrix.postConcat(userMatrix);
        setImageMatrix(drawMatrix);
    }

    private float getUserScale() {
        float[] values = new float[9];
        userMatrix.getValues(values);
        // userMatrix only ever gets uniform scales and translations, so its X scale is the zoom
        // level, 1 after a reset.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Keeps the picture on screen: centred on an axis where it is smaller than the view, with no
     * gap at the edges where it is larger.
     */
    private void checkBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // Maps the drawable's own rectangle through the current matrices to find where it lies on
        // screen right now.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(userMatrix);
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        float dx = offset(displayRect.left, displayRect.right, getWidth());
        float dy = offset(displayRect.top, displayRect.bottom, getHeight());
        userMatrix.postTranslate(dx, dy);
    }

    /**
     * Gives the shift along one axis. Smaller than the view: centre it, e.g. start 100 and end 400
     * in a 500 view give (500 - 300) / 2 - 100 = 0. Larger: close a gap, e.g. start 20 and end 800
     * in a 500 view give -20.
     */
    private float offset(float start, float end, int viewSize) {
        if (end - start <= viewSize) {
            return (viewSize - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }

    @Override
    public void onDrag(float dx, float dy) {
        userMatrix.postTranslate(dx, dy);
        checkBounds();
        applyMatrix();
    }

    @Override
    public void onScale(float scale, float focusX, float focusY) {
        float current = getUserScale();
        // Clamps the resulting zoom to [1, MAX_SCALE] and applies only the part that fits: at zoom
        // 3.5 a pinch of 1.5 would give 5.25, so the target is 4 and the factor is 4 / 3.5, about
        // 1.14.
        float target = Math.max(1.0f, Math.min(MAX_SCALE, current * scale));
        float factor = target / current;
        userMatrix.postScale(factor, factor, focusX, focusY);
        checkBounds();
        applyMatrix();
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // no fling: the picture stops where the drag ends
    }

    /**
     * A zoomed picture that can still move in this direction keeps the drag from the pager.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        Drawable drawable = getDrawable();
        // A missing or unzoomed picture never scrolls, so the pager gets every horizontal drag.
        if (drawable == null || getUserScale() <= 1.0f) {
            return false;
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(userMatrix);
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        // Negative direction: content is still hidden past the left edge; positive: past the right
        // edge.
        return direction < 0 ? displayRect.left < 0 : displayRect.right > getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With two or more fingers down, the parent is told not to intercept, so a pinch is not
        // taken as a page swipe.
        if (event.getPointerCount() > 1 && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Every event goes to both detectors: the tap detector for confirmed single taps, the
        // gesture handler for the GestureListener calls above.
        tapDetector.onTouchEvent(event);
        gestureHandler.onTouchEvent(event);
        // Returning true keeps this view receiving the rest of each gesture after its first event.
        return true;
    }
}
