/*
 * Shows an adapter's items as a vertical wheel five rows tall, with the selected row at the centre
 * between two grey lines. The float position, counted in rows, is the only scroll state. Dragging
 * changes it directly, while a fling and the final easing run a Scroller whose pixel offset is
 * turned back into position frame by frame. Each change rebuilds the child rows through
 * layoutItems, which hands recycled views back to the adapter. Every movement ends in
 * finishMovement, which rounds position to a whole row and tells the end-fling listener.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel: the adapter's item views are stacked one above the other and the item at the
 * centre is the selection. Dragging scrolls, a fling runs on and then snaps to the nearest item,
 * and OnEndFlingListener hears each time the wheel comes to rest (also after setSelection). With
 * scroll cycle on, the list repeats endlessly in both directions.
 */
public class WheelLayout extends ViewGroup {

    public interface OnEndFlingListener {
        void onEndFling(WheelLayout wheel);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    public static class WheelLayoutParams extends LayoutParams {
        public WheelLayoutParams(int width, int height) {
            super(width, height);
        }
    }

    private static final int VISIBLE_ITEMS = 5;

    private BaseAdapter adapter;
    private OnEndFlingListener endFlingListener;
    private boolean scrollCycle;
    /** Scroll position in items: 2.5 means halfway between item 2 and item 3 at the centre. */
    private float position;
    /**
     * Pixel height of every row, taken from item 0 in onMeasure; position times itemHeight is the
     * pixel offset the Scroller works in.
     */
    private int itemHeight;
    /**
     * Views taken down by layoutItems or measured in onMeasure, reused last-in first-out by
     * obtainView.
     */
    private final List<View> recycled = new ArrayList<>();

    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private float lastY;
    /**
     * True from touch down until finishMovement or setSelection; the animator stops when it is
     * false, and the data observer leaves position alone while it is true.
     */
    private boolean moving;
    private final int minFling, maxFling;
    private final Paint linePaint = new Paint();

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            int count = getCount();
            // A shorter list pulls the selection down to its last item, as a list view does.
            if (count > 0 && !moving && Math.round(position) >= count) {
                // For example, position 6.2 rounds to 6, which is past a new count of 5, so
                // position becomes 4.
                position = count - 1;
            }
            // Old views are dropped, not recycled, so the adapter never gets a view built for the
            // previous data as a convert view.
            recycled.clear();
            removeAllViewsInLayout();
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public WheelLayout(Context context) {
        this(context, null);
    }

    public WheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        minFling = config.getScaledMinimumFlingVelocity();
        maxFling = config.getScaledMaximumFlingVelocity();
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        setWillNotDraw(false);
    }

    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter always starts at row 0; calling onChanged directly rebuilds the rows even
        // when the adapter is null.
        position = 0;
        observer.onChanged();
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void setScrollCycle(boolean scrollCycle) {
        this.scrollCycle = scrollCycle;
    }

    public void setOnEndFlingListener(OnEndFlingListener listener) {
        this.endFlingListener = listener;
    }

    /** The item at the centre, or -1 when the adapter is empty. */
    public int getSelectedItemPosition() {
        int count = getCount();
        if (count == 0) {
            return -1;
        }
        int index = Math.round(position);
        // With scroll cycle on, position can lie outside 0..count-1, so it wraps: -1.4 rounds to
        // -1 and mod(-1, 5) gives 4. Without it, the rounded value is clamped.
        return scrollCycle ? mod(index, count) : Math.max(0, Math.min(count - 1, index));
    }

    public void setSelection(int selection) {
        int count = getCount();
        // Stops any fling or easing before the jump; clearing moving also makes an already posted
        // frame return at once.
        scroller.forceFinished(true);
        removeCallbacks(animator);
        moving = false;
        // Clamped even with scroll cycle on, so setSelection(7) on five items selects 4.
        position = count == 0 ? 0 : Math.max(0, Math.min(count - 1, selection));
        layoutItems();
        invalidate();
        notifyEndFling();
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private static int mod(int a, int b) {
        // Java's % keeps the sign of the left operand, so adding b and taking % again gives
        // 0..b-1: mod(-7, 5) is (-2 + 5) % 5 = 3.
        return ((a % b) + b) % b;
    }

    private View obtainView(int index) {
        // Hands the adapter the most recently recycled view as the convert view.
        View convert = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
        View child = adapter.getView(index, convert, this);
        // Ensures the params that layoutItems passes to addViewInLayout are never null.
        if (child.getLayoutParams() == null) {
            child.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return child;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        itemHeight = 0;
        int widest = 0;
        if (getCount() > 0) {
            // The first item sets the row height for every row.
            View first = obtainView(0);
            // Width is capped at the wheel's width unless that is unspecified, and height is left
            // free so the item reports its natural height; only this item's width sets how wide
            // the wheel asks to be.
            first.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = first.getMeasuredHeight();
            widest = first.getMeasuredWidth();
            // Kept so the next obtainView can return it as a convert view.
            recycled.add(first);
        }
        if (itemHeight <= 0) {
            // An empty adapter or a zero-height item falls back to 40dp, for example 80px at
            // density 2, so the later divisions by itemHeight never divide by zero.
            itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        }
        // Rows of 48px with no padding ask for 240px, which resolveSize then fits to the parent's
        // spec.
        int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutItems();
    }

    /** Puts the rows around the centre for the current position, reusing the views taken down. */
    private void layoutItems() {
        // Every current row goes to recycled before new ones are fetched, so each scroll step can
        // hand the same views back as convert views.
        for (int i = 0; i < getChildCount(); i++) {
            recycled.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        int count = getCount();
        if (count == 0 || itemHeight <= 0 || getHeight() == 0) {
            return;
        }
        int centreY = getHeight() / 2;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Rows from the centre to an edge plus two spare, so a partly scrolled edge stays covered:
        // a height of 240 with rows of 48 gives 120 / 48 + 2 = 4, so up to nine rows are placed.
        int half = centreY / itemHeight + 2;
        int centre = (int) Math.floor(position);
        for (int index = centre - half; index <= centre + half; index++) {
            // Rows past either end stay empty; with scroll cycle, mod maps, for example, index -1
            // to the last item.
            if (!scrollCycle && (index < 0 || index >= count)) {
                continue;
            }
            View child = obtainView(mod(index, count));
            addViewInLayout(child, -1, child.getLayoutParams(), true);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            // A row's offset from the centre is its distance from position in rows: at position
            // 2.5, with rows of 48 and a centre of 120, item 2 gets top 96 - 24 = 72 and item 3
            // gets top 96 + 24 = 120.
            int top = centreY - itemHeight / 2 + Math.round((index - position) * itemHeight);
            child.layout(getPaddingLeft(), top, getPaddingLeft() + width, top + itemHeight);
            // Rows fade as they move away from the centre.
            child.setAlpha(Math.max(0.3f, 1f - Math.abs(index - position) * 0.3f));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int centreY = getHeight() / 2;
        canvas.drawLine(0, centreY - itemHeight / 2, getWidth(), centreY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centreY + itemHeight / 2, getWidth(), centreY + itemHeight / 2, linePaint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The wheel takes every gesture, its rows are only for showing.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down event means the rest of the gesture is not delivered here.
        if (!isEnabled() || getCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops a running fling or easing at once, leaving position where it is.
                scroller.forceFinished(true);
                removeCallbacks(animator);
                moving = true;
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive distance, which moves position toward later
                // items.
                scrollByPixels(lastY - event.getY());
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second, capped at the system maximum; the tracker is
                // released so the next gesture obtains a new one.
                velocityTracker.computeCurrentVelocity(1000, maxFling);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // Turns position into the Scroller's pixel offset: position 2.5 with rows of 48
                // starts at 120.
                int start = Math.round(position * itemHeight);
                if (Math.abs(velocity) > minFling) {
                    int min = scrollCycle ? Integer.MIN_VALUE / 2 : 0;
                    int max = scrollCycle ? Integer.MAX_VALUE / 2 : (getCount() - 1) * itemHeight;
                    // Negated because a downward fling, with positive y velocity, moves toward
                    // earlier items; without scroll cycle the fling stays between row 0 and the
                    // last row.
                    scroller.fling(0, start, 0, (int) -velocity, 0, 0, min, max);
                    startAnimating();
                } else {
                    snap();
                }
                break;
        }
        return true;
    }

    private void scrollByPixels(float dy) {
        position += dy / itemHeight;
        if (!scrollCycle) {
            position = Math.max(0, Math.min(getCount() - 1, position));
        }
        layoutItems();
        invalidate();
    }

    /** Eases to the nearest row, or ends the movement when already on one. */
    private void snap() {
        int from = Math.round(position * itemHeight);
        // At position 2.4 with rows of 48, from is 115 and to is 96, so the wheel eases up 19px
        // over 200ms.
        int to = Math.round(position) * itemHeight;
        if (from != to) {
            scroller.startScroll(0, from, 0, to - from, 200);
            startAnimating();
        } else {
            finishMovement();
        }
    }

    /** Runs the fling or the easing frame by frame, then snaps or ends. */
    private final Runnable animator = new Runnable() {
        @Override
        public void run() {
            // setSelection clears moving, so a frame posted before it does nothing.
            if (!moving) {
                return;
            }
            if (scroller.computeScrollOffset()) {
                position = (float) scroller.getCurrY() / itemHeight;
                layoutItems();
                invalidate();
                postOnAnimation(this);
            } else {
                // When a fling ends, snap eases to the nearest row; when that easing lands, the
                // next snap finds no distance and calls finishMovement.
                snap();
            }
        }
    };

    private void startAnimating() {
        // Removing first keeps at most one frame callback queued.
        removeCallbacks(animator);
        postOnAnimation(animator);
    }

    private void finishMovement() {
        moving = false;
        int count = getCount();
        if (count > 0) {
            // Rounds to a whole row and, with scroll cycle, wraps it back into range: position 7
            // on five items becomes 2, so later offsets stay small.
            position = getSelectedItemPosition();
        }
        layoutItems();
        invalidate();
        notifyEndFling();
    }

    private void notifyEndFling() {
        if (endFlingListener != null && getCount() > 0) {
            endFlingListener.onEndFling(this);
        }
    }
}
