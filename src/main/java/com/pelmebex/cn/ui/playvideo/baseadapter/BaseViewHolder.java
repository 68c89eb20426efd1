/*
 * Base row holder that keeps its root view and makes subclasses bind an item of type T. The
 * one-argument constructor also gives the row a ripple background, while the two-argument one
 * leaves the background as inflated.
 */
package com.pelmebex.cn.ui.playvideo.baseadapter;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmebex.cn.R;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View rootView) {
        super(rootView);
        this.rootView = rootView;
        rootView.setBackgroundResource(R.drawable.ripple_bg);
    }

    public BaseViewHolder(View rootView, int index) {
        super(rootView);
        this.rootView = rootView;

    }

    public View rootView;

    private SparseArray<View> viewCache = new SparseArray<>();


    public abstract void bindData(T item, int position, RecyclerView.Adapter adapter);


}
