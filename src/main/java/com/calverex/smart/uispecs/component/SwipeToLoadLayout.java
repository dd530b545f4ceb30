/*
 * Intercepts a downward drag once it passes the touch slop while the target cannot scroll further
 * up. A release after enough travel shows the ProgressBar header and calls the refresh listener.
 * The header then stays until setRefreshing(false) posts a delayed hide. That hide checks the flag
 * again, so a refresh restarted during the delay keeps the header shown.
 */
package com.calverex.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A layout that refreshes its target view when it is pulled down from the top: a pull past the
 * trigger distance starts the refresh (its listener hears it) and shows the refresh header
 * until setRefreshing(false), which hides it after the complete delay. Loading more at the
 * bottom is off unless turned on.
 */
public class SwipeToLoadLayout extends FrameLayout {

    /** Hears a refresh that a pull started. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /** Hears a load-more that a pull up started. */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final ProgressBar header;
    private final int touchSlop;
    /**
     * Pull in pixels that a release needs to start a refresh.
     */
    private final int triggerDistance;

    private View targetView;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * Delay in ms between setRefreshing(false) and the header hiding.
     */
    private int refreshCompleteDelayDuration = 300;

    /**
     * Y of the latest down event; both touch handlers measure the pull from it.
     */
    private float downY;
    /**
     * Set once a downward move passes touchSlop while pulling is allowed. It makes
     * onInterceptTouchEvent take the rest of the gesture from the children.
     */
    private boolean dragging;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 64 dp in pixels; at density 3 this is 192 px.
        triggerDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
        header = new ProgressBar(context);
        header.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.TOP | android.view.Gravity.CENTER_HORIZONTAL);
        addView(header, lp);
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
        // The header was added in the constructor, so views added later would cover it; this
        // raises it to the top of the child order again.
        header.bringToFront();
    }

    public View getTargetView() {
        return targetView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setRefreshCompleteDelayDuration(int ms) {
        this.refreshCompleteDelayDuration = ms;
    }

    /** Shows the refresh header (true), or hides it after the complete delay (false). */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // Cancels any pending hide, so an earlier false cannot hide the header of a new refresh.
        removeCallbacks(hideHeader);
        if (refreshing) {
            header.setVisibility(VISIBLE);
        } else if (header.getVisibility() == VISIBLE) {
            // Posts a hide only while the header shows; when the header is already hidden, false
            // just clears the flag.
            postDelayed(hideHeader, refreshCompleteDelayDuration);
        }
    }

    private final Runnable hideHeader = this::hideHeaderIfDone;

    private void hideHeaderIfDone() {
        // Checked again because setRefreshing(true) may have run during the delay.
        if (!refreshing) {
            header.setVisibility(GONE);
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** The refresh header shows. */
    public boolean isRefreshHeaderShown() {
        return header.getVisibility() == VISIBLE;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    private boolean canPull() {
        // A null target counts as being at its top. canScrollVertically(-1) is true while the
        // target can still scroll up, and pulling waits until it cannot. An ongoing refresh also
        // blocks a new pull.
        return refreshEnabled && !refreshing && (targetView == null || !targetView.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward travel counts; moving up never sets dragging.
                if (canPull() && ev.getY() - downY > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Returning true takes the gesture: later events come to onTouchEvent and the child
        // receives ACTION_CANCEL.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Claims the gesture from its start only when a pull is possible, so the following
                // moves reach this method.
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (canPull() && ev.getY() - downY > touchSlop) {
                    dragging = true;
                }
                return dragging;
            case MotionEvent.ACTION_UP:
                // A refresh starts only if the total drop from downY reaches triggerDistance at
                // release. Shorter pulls just end the drag. canPull also prevents a second refresh
                // while one is running.
                if (dragging && canPull() && ev.getY() - downY >= triggerDistance) {
                    setRefreshing(true);
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
