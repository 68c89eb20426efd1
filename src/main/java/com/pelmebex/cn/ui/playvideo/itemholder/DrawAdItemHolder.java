/*
 * Row holder for PlayState items that exposes the video_layout FrameLayout as videoContainer. Its
 * bindData does nothing, and clearContainer empties the container.
 */
package com.pelmebex.cn.ui.playvideo.itemholder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmebex.cn.R;
import com.pelmebex.cn.ui.playvideo.baseadapter.BaseViewHolder;

import app.model.PlayState;

public class DrawAdItemHolder extends BaseViewHolder<PlayState> {
    public FrameLayout videoContainer;

    public DrawAdItemHolder(View rootView) {
        super(rootView);
        videoContainer = rootView.findViewById(R.id.video_layout);

    }
    @Override
    public void bindData(PlayState data, int position, RecyclerView.Adapter adapter) {

    }

    public void clearContainer(PlayState data, Context context) {

        // Removing every child leaves the container empty for whatever is added next.
        videoContainer.removeAllViews();


    }
}
