// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout), not served by any registry:
// hosts a header (id swipe_refresh_header), a target (id swipe_target) and a footer (id
// swipe_load_more_footer), looked up by the app's ids (or, failing that, the header and footer by
// their trigger interfaces and the target as the remaining child). Pulling the target down past
// the header's height starts a refresh, pulling it up past the footer's height loads more; the
// header/footer are told each stage through SwipeTrigger and the listeners are called.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeToLoadLayout extends ViewGroup {
    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_SWIPING_TO_REFRESH = 1;
    private static final int STATUS_REFRESHING = 2;
    private static final int STATUS_SWIPING_TO_LOAD_MORE = 3;
    private static final int STATUS_LOADING_MORE = 4;

    private View header;
    private View target;
    private View footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled = true;
    private int status = STATUS_DEFAULT;
    private int dragOffset;
    private float downY;
    private final int touchSlop;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View childById(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = childById("swipe_refresh_header");
        target = childById("swipe_target");
        footer = childById("swipe_load_more_footer");
        // Besides these ids, this stub falls back to taking the header and footer by their trigger
        // interfaces and the target as the child left over, whereas the library looks its children
        // up by these ids alone.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (header == null && child instanceof SwipeRefreshTrigger) {
                header = child;
            } else if (footer == null && child instanceof SwipeLoadMoreTrigger) {
                footer = child;
            } else if (target == null && child != header && child != footer) {
                target = child;
            }
        }
        if (header != null) {
            header.bringToFront();
        }
        if (footer != null) {
            footer.bringToFront();
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enable) {
        loadMoreEnabled = enable;
    }

    /**
     * The stub jumps straight to the refreshing offset, and on false goes straight back to rest
     * right after onComplete; the library scrolls there with an animation and waits a short delay
     * before resetting.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (status == STATUS_DEFAULT) {
                trigger(header).onPrepare();
                startRefresh(true);
            }
        } else if (status == STATUS_REFRESHING || status == STATUS_SWIPING_TO_REFRESH) {
            trigger(header).onComplete();
            finish(header);
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (loadMoreEnabled && status == STATUS_DEFAULT) {
                trigger(footer).onPrepare();
                startLoadMore(true);
            }
        } else if (status == STATUS_LOADING_MORE || status == STATUS_SWIPING_TO_LOAD_MORE) {
            trigger(footer).onComplete();
            finish(footer);
        }
    }

    private static final SwipeTrigger NO_TRIGGER = new NoTrigger();

    private static SwipeTrigger trigger(View v) {
        return v instanceof SwipeTrigger ? (SwipeTrigger) v : NO_TRIGGER;
    }

    /** A SwipeTrigger that does nothing, for a header or footer without one. */
    private static class NoTrigger implements SwipeTrigger {
        public void onPrepare() {
        }

        public void onMove(int y, boolean isComplete, boolean automatic) {
        }

        public void onRelease() {
        }

        public void onComplete() {
        }

        public void onReset() {
        }
    }

    private void startRefresh(boolean automatic) {
        status = STATUS_REFRESHING;
        trigger(header).onMove(header == null ? 0 : header.getMeasuredHeight(), false, automatic);
        if (header instanceof SwipeRefreshTrigger) {
            ((SwipeRefreshTrigger) header).onRefresh();
        }
        requestLayout();
        post(new Runnable() {
            @Override
            public void run() {
                if (status == STATUS_REFRESHING && refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
    }

    private void startLoadMore(boolean automatic) {
        status = STATUS_LOADING_MORE;
        trigger(footer).onMove(footer == null ? 0 : -footer.getMeasuredHeight(), false, automatic);
        if (footer instanceof SwipeLoadMoreTrigger) {
            ((SwipeLoadMoreTrigger) footer).onLoadMore();
        }
        requestLayout();
        post(new Runnable() {
            @Override
            public void run() {
                if (status == STATUS_LOADING_MORE && loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    private void finish(View trigger) {
        status = STATUS_DEFAULT;
        dragOffset = 0;
        trigger(trigger).onReset();
        requestLayout();
    }

    private int offset() {
        switch (status) {
            case STATUS_REFRESHING:
                return header == null ? 0 : header.getMeasuredHeight();
            case STATUS_LOADING_MORE:
                return footer == null ? 0 : -footer.getMeasuredHeight();
            case STATUS_SWIPING_TO_REFRESH:
            case STATUS_SWIPING_TO_LOAD_MORE:
                return dragOffset;
            default:
                return 0;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        for (View v : new View[]{header, footer}) {
            if (v != null) {
                measureChild(v, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + offset();
        int height = b - t - getPaddingTop() - getPaddingBottom();
        if (target != null) {
            target.layout(left, top, left + target.getMeasuredWidth(), top + height);
        }
        if (header != null) {
            header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        }
        if (footer != null) {
            footer.layout(left, top + height, left + footer.getMeasuredWidth(), top + height + footer.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only a missing target or a busy status stops a pull here, since this stub has no switch
        // to turn refreshing off, unlike the library's setRefreshEnabled.
        if (target == null || status != STATUS_DEFAULT) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && header != null && !target.canScrollVertically(-1)) {
                    status = STATUS_SWIPING_TO_REFRESH;
                    trigger(header).onPrepare();
                    return true;
                }
                if (dy < -touchSlop && footer != null && loadMoreEnabled && !target.canScrollVertically(1)) {
                    status = STATUS_SWIPING_TO_LOAD_MORE;
                    trigger(footer).onPrepare();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (status != STATUS_SWIPING_TO_REFRESH && status != STATUS_SWIPING_TO_LOAD_MORE) {
            return super.onTouchEvent(ev);
        }
        boolean refresh = status == STATUS_SWIPING_TO_REFRESH;
        View trigger = refresh ? header : footer;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Half of the finger's travel, and never past the start in the other direction.
                int y = (int) ((ev.getY() - downY) / 2);
                dragOffset = refresh ? Math.max(0, y) : Math.min(0, y);
                trigger(trigger).onMove(dragOffset, false, false);
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                trigger(trigger).onRelease();
                boolean far = Math.abs(dragOffset) >= trigger.getMeasuredHeight() && ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (far && refresh) {
                    startRefresh(false);
                } else if (far) {
                    startLoadMore(false);
                } else {
                    finish(trigger);
                }
                return true;
            default:
                return true;
        }
    }
}
