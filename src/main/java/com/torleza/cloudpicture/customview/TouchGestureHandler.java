/*
 * Turns raw MotionEvents into drag, pinch-scale and fling callbacks on a GestureListener. create
 * picks the most capable handler for the platform and attaches the listener. Each event then
 * passes down the subclass chain: ScaleGestureHandler feeds the scale detector, MultiTouchHandler
 * tracks which pointer drives dragging, and BaseTouchHandler turns that pointer's movement into
 * drags and a release into a fling. BaseTouchHandler reads coordinates through getTouchX and
 * getTouchY, which the multi-touch subclass overrides to follow the tracked pointer.
 */
package com.torleza.cloudpicture.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public abstract class TouchGestureHandler {
    GestureListener listener;

    
    public static TouchGestureHandler create(Context context, GestureListener listener) {
        TouchGestureHandler gestureHandler;
        // Below Eclair only single-touch events exist, and ScaleGestureDetector needs Froyo, so
        // each level gets the richest handler it can run.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR)
            gestureHandler = new BaseTouchHandler(context);
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
        	gestureHandler = new MultiTouchHandler(context);
        else
            gestureHandler = new ScaleGestureHandler(context);
        // The listener is set only after construction, so it is still null inside the handler
        // constructors.
        gestureHandler.listener = listener;
        return gestureHandler;
    }

    public abstract boolean onTouchEvent(MotionEvent event);

    public abstract boolean isScaling();

    public interface GestureListener {
        void onDrag(float dx, float dy);

        void onScale(float scale, float focusX, float focusY);

        void onFling(float startX, float startY, float velocityX, float velocityY);
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private static class MultiTouchHandler extends BaseTouchHandler {

        /**
         * Id of the pointer that drives dragging, or -1 when no gesture is active.
         */
        private int activePointerId = -1;
        /**
         * Index of the active pointer in the current event, recomputed before each call into the
         * base handler so getTouchX and getTouchY read the right finger.
         */
        private int pointerIndex = 0;

        public MultiTouchHandler(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    activePointerId = event.getPointerId(0);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    activePointerId = -1;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = event.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        // When the driving finger lifts, dragging moves to the other finger (index
                        // 1 if index 0 lifted, else 0). lastX and lastY are reset to its position
                        // so the next move does not jump by the gap between the fingers.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        activePointerId = event.getPointerId(newPointerIndex);
                        lastX = event.getX(newPointerIndex);
                        lastY = event.getY(newPointerIndex);
                    }
                    break;
            }

            pointerIndex = event.findPointerIndex(activePointerId != -1 ? activePointerId : 0);
            return super.onTouchEvent(event);
        }

        float getTouchX(MotionEvent event) {
            try {
                return event.getX(pointerIndex);
            } catch (Exception e) {
                return event.getX();
            }

        }

        float getTouchY(MotionEvent event) {
            try {
                return event.getY(pointerIndex);
            } catch (Exception e) {
                return event.getY();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    private static class ScaleGestureHandler extends MultiTouchHandler {
        private final ScaleGestureDetector detector;
        private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {

            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous scale event; e.g. fingers going from 200
                // px to 220 px apart give 1.1, applied around the focus point.
                ScaleGestureHandler.this.listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        };

        public ScaleGestureHandler(Context context) {
            super(context);
            detector = new ScaleGestureDetector(context, scaleListener);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The detector sees every event before the drag logic, so a pinch also produces drag
            // callbacks for the tracked pointer.
            detector.onTouchEvent(event);
            return super.onTouchEvent(event);
        }

        @Override
        public boolean isScaling() {
            return detector.isInProgress();
        }
    }

    static private class BaseTouchHandler extends TouchGestureHandler {
        /**
         * Density-scaled platform thresholds: the minimum fling speed in pixels per second and the
         * distance a touch must travel before it counts as a drag.
         */
        final float minFlingVelocity, touchSlop;
        float lastX, lastY;
        private boolean isDragging;
        /**
         * Obtained on ACTION_DOWN and recycled on ACTION_UP or ACTION_CANCEL; null between
         * gestures.
         */
        private VelocityTracker velocityTracker;

        public BaseTouchHandler(Context context) {
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            touchSlop = configuration.getScaledTouchSlop();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    velocityTracker = VelocityTracker.obtain();
                    if (null != velocityTracker)
                        velocityTracker.addMovement(event);
                    lastX = getTouchX(event);
                    lastY = getTouchY(event);
                    isDragging = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    final float x = getTouchX(event), y = getTouchY(event);
                    final float dx = x - lastX, dy = y - lastY;
                    // Until the slop is crossed, lastX and lastY stay at the down point, so
                    // distance is measured from there. Example: slop 8 with dx 6 and dy 6 gives
                    // sqrt(72) ≈ 8.49, so dragging starts and the full 6, 6 is reported at once.
                    if (!isDragging)
                        isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                    if (isDragging) {
                        listener.onDrag(dx, dy);
                        lastX = x;
                        lastY = y;
                        // Only moves made while dragging reach the tracker, so jitter below the
                        // slop does not count toward fling speed.
                        if (null != velocityTracker)
                            velocityTracker.addMovement(event);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    if (isDragging) {
                        if (null != velocityTracker) {
                            lastX = getTouchX(event);
                            lastY = getTouchY(event);
                            velocityTracker.addMovement(event);
                            // 1000 gives velocities in pixels per second, the unit of
                            // minFlingVelocity.
                            velocityTracker.computeCurrentVelocity(1000);
                            final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();
                            // A fling needs either axis to be fast enough, and the velocities are
                            // passed negated. Example: vX -1200, vY 300 and a minimum of 50 give
                            // onFling(x, y, 1200, -300).
                            if ((Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity))
                                listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }

                // ACTION_UP has no break and falls through here, so the tracker is recycled after
                // both a release and a cancel.
                case MotionEvent.ACTION_CANCEL:
                    if (null != velocityTracker) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
            }
            return true;
        }

        float getTouchX(MotionEvent event) {
            return event.getX();
        }

        float getTouchY(MotionEvent event) {
            return event.getY();
        }

        @Override
        public boolean isScaling() {
            return false;
        }
    }
}
