/*
 * Turns a LinearLayoutManager into a one-page-at-a-time pager. A PagerSnapHelper snaps scrolling
 * to whole pages, the layout, scroll-state and child-detach callbacks become listener events, and
 * the last vertical scroll delta tells which way a departing page left.
 */
package com.pelmebex.cn.ui.playvideo.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.ItemClickListener;

/**
 * One page per screen. Tells the listener onClick once the first page is laid out,
 * onItemSelected(position, isLast, view) when a swipe settles on a page, and
 * onItemChanged(isNext, position, view) when a page leaves the screen.
 */
public class PagerLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private ItemClickListener itemClickListener;
    /**
     * Set once the first page has been reported and never reset, so that report happens only once
     * per manager.
     */
    private boolean firstPageShown;
    // 最近一次纵向滚动的方向，大于等于 0 为下一页
    private int lastDelta;

    public PagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Removing before adding keeps a re-attached RecyclerView from holding this listener twice.
     */
    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        view.removeOnChildAttachStateChangeListener(this);
        view.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Waits for a layout that has children and a listener, so a listener set late still gets
        // the first page.
        if (!firstPageShown && getChildCount() > 0 && itemClickListener != null) {
            firstPageShown = true;
            itemClickListener.onClick(getChildAt(0));
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Reports only when scrolling stops; the snap view is the page the helper settled on, and
        // with 10 items position 9 is the last. It fires on every idle, even when a swipe returned
        // to the same page.
        if (state != RecyclerView.SCROLL_STATE_IDLE || itemClickListener == null) {
            return;
        }
        View page = snapHelper.findSnapView(this);
        if (page != null) {
            int position = getPosition(page);
            itemClickListener.onItemSelected(position, position == getItemCount() - 1, page);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A positive dy moves toward the next page; only vertical scrolling updates this value.
        lastDelta = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
    }

    /**
     * A page leaving after an upward swipe of dy 40 is reported with isNext true. Before any
     * scroll, lastDelta is 0 and also counts as next.
     */
    @Override
    public void onChildViewDetachedFromWindow(View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemChanged(lastDelta >= 0, getPosition(view), view);
        }
    }
}
