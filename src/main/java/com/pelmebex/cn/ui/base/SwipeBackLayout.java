/*
 * Builds swipe-back on a ViewDragHelper. The touch methods decide whether a gesture starts inside
 * the left edge zone and feed it to the helper. DragCallback lets only the attached content view
 * be dragged, clamps it between 0 and the width and reports progress, and computeScroll drives the
 * settle animation after release. attachToFragment must run before any gesture works.
 */
package com.pelmebex.cn.ui.base;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a page's view. With the gesture on, a drag that starts at the left edge moves the page;
 * released past the threshold it slides out and the listeners get onClose, else it settles back.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * How wide the touchable left edge is, as a share of the layout's width.
     */
    public enum EdgeLevel {
        /**
         * On a 1080 px wide layout, MIN makes the first 108 px touchable, MED the first 540 px and
         * MAX the whole width.
         */
        MIN(0.1f), MED(0.5f), MAX(1f);

        private final float share;

        EdgeLevel(float share) {
            this.share = share;
        }
    }

    public interface SwipeListener {
        void onScroll(float percent);

        void onClose();

        void onStateChanged(int state);

        void onEdgeTouch(int orientationEdgeFlag);
    }

    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private View contentView;
    private boolean enableGesture = true;
    /**
     * This is a fraction of the width. With 0.3 on 1080 px, the page must be released beyond 324
     * px to close.
     */
    private float scrollThreshold = 0.3f;
    private int edgeSize;
    private EdgeLevel edgeLevel;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        edgeSize = dragHelper.getEdgeSize();
    }

    public void attachToFragment(Fragment fragment, View view) {
        contentView = view;
        addView(view);
    }

    public void setEdgeLevel(EdgeLevel level) {
        edgeLevel = level;
    }

    /**
     * Switches to a fixed pixel edge and clears the share level, so atEdge uses these pixels.
     */
    public void setEdgeLevel(int pixels) {
        edgeLevel = null;
        edgeSize = pixels;
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void setScrollThreshold(float threshold) {
        scrollThreshold = threshold;
    }

    private boolean atEdge(MotionEvent event) {
        int edge = edgeLevel == null ? edgeSize : (int) (getWidth() * edgeLevel.share);
        return event.getX() <= edge;
    }

    /**
     * A down outside the edge cancels any tracking, so a half-started drag cannot continue, and
     * the stream is left to the children. Otherwise the helper starts intercepting once it
     * captures the page on a drag past touch slop.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enableGesture || contentView == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && !atEdge(event)) {
            dragHelper.cancel();
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    /**
     * Events that reach the layout itself go to the helper, and returning true keeps the rest of
     * the stream coming. A down outside the edge gets FrameLayout's default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture || contentView == null
                || (event.getActionMasked() == MotionEvent.ACTION_DOWN && !atEdge(event))) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    /**
     * settleCapturedViewAt only starts the scroller. Each frame advances it here and requests
     * another frame until it stops.
     */
    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        /**
         * Only the content view can be captured, and every capture tells the listeners EDGE_LEFT.
         */
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            if (child != contentView) {
                return false;
            }
            for (SwipeListener listener : listeners) {
                listener.onEdgeTouch(ViewDragHelper.EDGE_LEFT);
            }
            return true;
        }

        /**
         * A nonzero range lets the helper measure horizontal slop and time the settle.
         */
        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        /**
         * Keeps the page from moving left of its rest position or past the right side: with width
         * 1080, -30 becomes 0 and 1200 becomes 1080.
         */
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(0, Math.min(left, getWidth()));
        }

        /**
         * Reports left divided by width, so 540 of 1080 is 0.5. Reaching the full width means the
         * page is off screen, so the close listeners run over a copy, and one of them may add a
         * listener without breaking the loop.
         */
        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            float percent = (float) left / getWidth();
            for (SwipeListener listener : listeners) {
                listener.onScroll(percent);
            }
            if (left >= getWidth()) {
                for (SwipeListener listener : new ArrayList<>(listeners)) {
                    listener.onClose();
                }
            }
            invalidate();
        }

        /**
         * Velocity is ignored. With width 1080 and threshold 0.3, a release at 400 slides the page
         * out to 1080, and a release at 300 settles it back to 0.
         */
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean close = releasedChild.getLeft() > getWidth() * scrollThreshold;
            dragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            for (SwipeListener listener : listeners) {
                listener.onStateChanged(state);
            }
        }
    }
}
