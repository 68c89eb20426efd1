/*
 * Wraps a fragment's root view in a SwipeBackLayout that is created in onCreate, before any view
 * exists. Subclasses return wrapWithSwipe or wrapWithSwipeEdge from onCreateView.
 * onActivityCreated gives the wrapped page view the theme's window background when it has none and
 * makes it clickable. Each setter passes straight through to the swipe layout, so each needs
 * onCreate to have run first.
 */
package com.pelmebex.cn.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class SwipeBackFragment extends Fragment {

	public boolean swipeEnabled = false;

	private SwipeBackLayout swipeLayout;

	private void createSwipeLayout() {
		// Built in onCreate, when the activity is already attached; it fills the parent with a
		// transparent background so only the page view shows.
		swipeLayout = new SwipeBackLayout(getActivity());
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		swipeLayout.setLayoutParams(layoutParams);
		swipeLayout.setBackgroundColor(Color.TRANSPARENT);
	}

	public View wrapWithSwipe(View child) {
		swipeLayout.attachToFragment(this, child);
		return swipeLayout;
	}

	public View wrapWithSwipeEdge(View child, SwipeBackLayout.EdgeLevel edgeLevel) {
		swipeLayout.attachToFragment(this, child);
		swipeLayout.setEdgeLevel(edgeLevel);
		return swipeLayout;
	}

	public SwipeBackLayout getSwipeLayout() {
		return swipeLayout;
	}

	public int getWindowBackgroundRes() {
		final Activity context = getActivity();
		TypedArray windowBackground = context.getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.windowBackground });
		// Yields 0 when the theme's windowBackground is not a resource reference; the TypedArray
		// must be recycled after reading.
		int backgroundRes = windowBackground.getResourceId(0, 0);
		windowBackground.recycle();
		return backgroundRes;
	}

	/**
	 * if a root view have no background, we attach a window background to it
	 */
	public void setWindowBackground(View childView) {
		if (childView != null && childView.getBackground() == null) {
			// When the resource id is 0, setBackgroundResource(0) leaves the view without a
			// background.
			childView.setBackgroundResource(getWindowBackgroundRes());
		}
	}

    public void setEdgeLevelValue(int pixels) {
        swipeLayout.setEdgeLevel(pixels);
    }

	public void setEdgeLevel(SwipeBackLayout.EdgeLevel level) {
		swipeLayout.setEdgeLevel(level);
	}

	public void setGestureEnabled(boolean enabled){
		swipeLayout.setEnableGesture(enabled);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View childView = getView();
		wrapChildBackground(childView);
		if(childView != null) {
			// Clickable so that touches on the page are consumed here instead of reaching views
			// underneath it.
			childView.setClickable(true);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	private void wrapChildBackground(View childView) {
		if(childView instanceof SwipeBackLayout){
			// When the root is the swipe layout, the background goes on its first child, the
			// page's own view, so the swipe layout itself stays transparent.
			childView = ((SwipeBackLayout) childView).getChildAt(0);
		}
		setWindowBackground(childView);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        createSwipeLayout();
	}
}
