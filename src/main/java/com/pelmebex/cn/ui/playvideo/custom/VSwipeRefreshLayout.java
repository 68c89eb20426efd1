/*
 * SwipeRefreshLayout that stops intercepting a gesture once it moves sideways, so children that
 * scroll horizontally receive it and a side swipe does not start a pull-to-refresh. The choice is
 * made during moves and is kept for the rest of the gesture until the next DOWN resets it.
 */
package com.pelmebex.cn.ui.playvideo.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class VSwipeRefreshLayout extends SwipeRefreshLayout {

    private float initialX, initialY;
    private boolean isHorizontalScroll;
    /**
     * touchSlop is the platform's scaled minimum distance a touch must travel before it counts as
     * a scroll.
     */
    private final int touchSlop;

    public VSwipeRefreshLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public VSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // 判断是否是横向滑动
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialX = event.getX();
                initialY = event.getY();
                // Each new gesture starts out undecided.
                isHorizontalScroll = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isHorizontalScroll) {
                    // 已经判断出本次滑动是横向滑动, 不拦截
                    return false;
                }

                final float currentX = event.getX();
                final float currentY = event.getY();

                final float deltaX = Math.abs(initialX - currentX);
                final float deltaY = Math.abs(initialY - currentY);

                // Horizontal needs both conditions. With a slop of 8, dx 12 and dy 5 counts as
                // horizontal, while dx 6 stays under the slop and falls through to the parent.
                if (deltaX > touchSlop && deltaX > deltaY) {
                    // 已经判断出是横向滑动
                    isHorizontalScroll = true;
                    return false;
                }

                break;

            case MotionEvent.ACTION_CANCEL:
                isHorizontalScroll = false;
                break;
        }

        // Every other case, including vertical moves, uses SwipeRefreshLayout's own interception.
        return super.onInterceptTouchEvent(event);
    }
}
