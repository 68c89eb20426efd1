/*
 * FrameLayout that, from each of its constructors, inflates layout_no_net, casts the result to a
 * ViewStub and adds it as a child. It also keeps a RefreshListener that callers set.
 */
package com.pelmebex.cn.ui.playvideo.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.pelmebex.cn.R;

import app.util.AppLog;

public class NoNetFrameLayout extends FrameLayout {
    private Context context;
    private View placeholderView;
    private ViewStub stubView;
    private boolean hasLoadedNoNet;
    private RefreshListener refreshListener;

    public NoNetFrameLayout(Context context) {
        super(context);
        this.context = context;

        initView();
    }

    public NoNetFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();

    }

    public NoNetFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
    }

    private void initView() {
        AppLog.debug("danwu", "NoNetFrameLayout init");

        // The null check stops a second call from adding another copy of the stub.
        if (stubView == null) {
            // The layout is inflated without a parent and then added by hand. Its root must be a
            // ViewStub, or the cast throws ClassCastException.
            stubView = (ViewStub) LayoutInflater.from(context).inflate(R.layout.layout_no_net, null,false);
            addView(stubView);
        }

    }


    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface RefreshListener {
        void onRefresh();
    }
}
