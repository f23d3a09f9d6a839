/*
 * Turns raw MotionEvents into drag, fling and pinch-scale callbacks on an OnGestureListener.
 * create picks an implementation by SDK level and assigns the listener that every subclass calls;
 * callers then feed each touch event to onTouchEvent. The implementations stack on each other. The
 * base tracks one pointer for drag and fling. The multi-pointer subclass chooses which pointer
 * index that tracking reads and hands off when the followed finger lifts. The top subclass also
 * runs a ScaleGestureDetector before delegating.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public abstract class TouchGestureDetector {

    // ************************************手势事件监听接口**************************************
    public interface OnGestureListener {
        void onDrag(float dx, float dy); // 拖拽

        void onScale2(float scaleFactor, float focusX, float focusY);    // 缩放

        void onFling(float startX, float startY, float velocityX, float velocityY); // 快速拖动
    }

    /**
     * API levels below 5 get single-pointer tracking and levels below 8 get multi-pointer
     * tracking; anything newer adds scale detection.
     */
    public static TouchGestureDetector create(Context context, OnGestureListener listener) {
        TouchGestureDetector touchGestureDetector;
        final int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
            touchGestureDetector = new CupcakeGestureDetector(context);
        } else if (sdkVersion < Build.VERSION_CODES.FROYO) {
            touchGestureDetector = new MultiPointerGestureDetector(context);
        } else {
            touchGestureDetector = new ScaleGestureImpl(context);
        }
        touchGestureDetector.listener = listener;

        return touchGestureDetector;
    }

    /**
     * Assigned only by create, so detectors must be obtained there for callbacks to reach a
     * listener.
     */
    OnGestureListener listener;

    public abstract boolean onTouchEvent(MotionEvent ev);

    public abstract boolean isInProgress();

    private static class CupcakeGestureDetector extends TouchGestureDetector {

        /**
         * Position of the last reported drag point; each onDrag delta is measured from here.
         */
        float lastTouchX;
        float lastTouchY;
        /**
         * Scaled distance in pixels that the finger must move from the down point before dragging
         * starts.
         */
        final float touchSlop;
        final float minimumFlingVelocity;
        private boolean isDragging;

        /**
         * Obtained on each down and recycled on up or cancel, so it is null between gestures.
         */
        private VelocityTracker velocityTracker;

        public CupcakeGestureDetector(Context context) {
            final ViewConfiguration configuration = ViewConfiguration
                .get(context);
            minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            touchSlop = configuration.getScaledTouchSlop();
        }

        @Override
        public boolean isInProgress() {
            return false;
        }

        /**
         * Subclasses override these two methods to read the active pointer instead of the primary
         * one.
         */
        float getActiveX(MotionEvent ev) {
            return ev.getX();
        }

        float getActiveY(MotionEvent ev) {
            return ev.getY();
        }

        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // A fresh tracker for each gesture, so fling velocity covers only this
                    // gesture.
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);

                    lastTouchX = getActiveX(event);
                    lastTouchY = getActiveY(event);
                    isDragging = false;
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    final float x = getActiveX(event);
                    final float y = getActiveY(event);
                    final float dx = x - lastTouchX;
                    final float dy = y - lastTouchY;

                    // Until the slop is passed, lastTouch stays at the down point, so the distance
                    // is cumulative. Example: with slop 8 and a down at (0,0), moves to (3,4) and
                    // then (6,8) give distances 5 and 10. Dragging starts on the second move with
                    // onDrag(6,8).
                    if (!isDragging) {
                        // Use Pythagoras to see if drag length is larger than
                        // touch slop
                        isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                    }

                    if (isDragging) {
                        listener.onDrag(dx, dy);
                        lastTouchX = x;
                        lastTouchY = y;

                        if (null != velocityTracker) {
                            // Moves below the slop are not added; only the down event and the
                            // dragging moves feed the velocity.
                            velocityTracker.addMovement(event);
                        }
                    }
                    break;
                }

                case MotionEvent.ACTION_CANCEL: {
                    // Recycle Velocity Tracker
                    if (null != velocityTracker) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    if (isDragging) {
                        if (null != velocityTracker) {
                            lastTouchX = getActiveX(event);
                            lastTouchY = getActiveY(event);

                            // Compute velocity within the last 1000ms
                            velocityTracker.addMovement(event);
                            // A unit of 1000 gives velocity in pixels per second, which is
                            // comparable to the scaled minimum fling velocity.
                            velocityTracker.computeCurrentVelocity(1000);
                            final float vX = velocityTracker.getXVelocity();
                            final float vY = velocityTracker.getYVelocity();

                            // If the velocity is greater than minVelocity,
                            // perform a fling
                            if (Math.max(Math.abs(vX), Math.abs(vY)) >= minimumFlingVelocity) {
                                // Velocities are negated before the call, so the listener receives
                                // the opposite of the finger's direction.
                                listener.onFling(lastTouchX, lastTouchY, -vX, -vY);
                            }
                        }
                    }

                    // 回收VelocityTracker
                    if (null != velocityTracker) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                }

                default:
                    break;
            }
            return true;
        }
    }

    @TargetApi(5)
    private static class MultiPointerGestureDetector extends CupcakeGestureDetector {
        /**
         * Id of the pointer being followed, or INVALID_POINTER_ID between gestures.
         */
        private int activePointerId = MotionEvent.INVALID_POINTER_ID;

        /**
         * Index of that pointer in the current event, recomputed before each event reaches the
         * base class.
         */
        private int activePointerIndex = 0;

        public MultiPointerGestureDetector(Context context) {
            super(context);
        }

        @Override
        float getActiveX(MotionEvent ev) {
            float x;
            // If reading at the stored index throws, for example for index -1 when the id was not
            // found, the primary pointer is read instead.
            try {
                x = ev.getX(activePointerIndex);
            } catch (Exception e) {
                x = ev.getX();
            }
            return x;
        }

        @Override
        float getActiveY(MotionEvent ev) {
            float y;
            try {
                y = ev.getY(activePointerIndex);
            } catch (Exception e) {
                y = ev.getY();
            }
            return y;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Masking strips the pointer index bits so the actions compare equal to the plain
            // constants below.
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    activePointerId = ev.getPointerId(0);
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // The lifting pointer's index sits in the high byte of the action. Example:
                    // action 0x0106 masks to 0x0100 and shifts to index 1.
                    final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = ev.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        // When the followed finger lifts, tracking moves to index 0, or to index 1
                        // if index 0 is the one lifting. lastTouch resets to that finger so the
                        // next delta does not jump.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        activePointerId = ev.getPointerId(newPointerIndex);
                        lastTouchX = ev.getX(newPointerIndex);
                        lastTouchY = ev.getY(newPointerIndex);
                    }
                    break;
            }

            // The index is resolved after the id may have changed above; with no active id,
            // pointer id 0 is looked up.
            activePointerIndex = ev.findPointerIndex(
                activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId : 0);
            // The base class then does the slop, drag and fling handling using the updated index.
            return super.onTouchEvent(ev);
        }
    }

    @TargetApi(8)
    private static class ScaleGestureImpl extends MultiPointerGestureDetector {
        private final ScaleGestureDetector scaleDetector;

        /**
         * Reports each scale step with its factor and focus point. Returning true from onScale
         * makes the detector reset the factor, so each callback carries only the change since the
         * previous one. onScaleBegin returns true so the gesture proceeds.
         */
        private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
                listener.onScale2(scaleGestureDetector.getScaleFactor(),
                    scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {

            }
        };

        public ScaleGestureImpl(Context context) {
            super(context);
            scaleDetector = new ScaleGestureDetector(context, scaleListener);
        }

        @Override
        public boolean isInProgress() {
            // Reports only the scale gesture; the base classes return false here, so a drag alone
            // never counts as in progress.
            return scaleDetector.isInProgress();
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // The scale detector sees every event first, and the same event then reaches the drag
            // and fling tracking, so a pinch can also produce drags.
            scaleDetector.onTouchEvent(ev);
            return super.onTouchEvent(ev);
        }
    }
}
