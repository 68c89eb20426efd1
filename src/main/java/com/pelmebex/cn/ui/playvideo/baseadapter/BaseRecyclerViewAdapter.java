/*
 * Connects a paged data source to a RecyclerView, showing a sentinel "footer" item as a fixed
 * footer row and passing every other position to subclass hooks. getItemCount and getItemViewType
 * read the data source, and onCreateViewHolder then uses the view type to choose the footer holder
 * or the subclass's createItemViewHolder. A full bind goes to bindItemViewHolder, while a bind
 * with payloads calls the holder's own bindData with the current item.
 */
package com.pelmebex.cn.ui.playvideo.baseadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmebex.cn.R;

import app.video.common.paging.PagedDataAdapter;

import java.util.List;

import androidx.annotation.NonNull;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {


    public Context context;

    /**
     * getItemCount treats a null source as empty.
     */
    public PagedDataAdapter dataSource;

    public BaseRecyclerViewAdapter(Context context, PagedDataAdapter dataSource) {
        this.context = context;
        this.dataSource = dataSource;
    }

    public abstract int getDataViewType(int position);

    public abstract BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    public abstract void bindItemViewHolder(BaseViewHolder holder, int position);


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // A non-empty payload list marks a partial update, so the holder rebinds itself from the
        // current item and the subclass's full bind is skipped.
        if (payloads != null && !payloads.isEmpty()) {
            holder.bindData(dataSource.getItem(position), position, this);
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // 100000 is the type getItemViewType gives the "footer" item, so getDataViewType must not
        // return it, or those rows would be built as footers.
        if (viewType == 100000) {
            return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.recyclerview_footer_no_more_data, parent, false));
        } else {
            return createItemViewHolder(parent, viewType);
        }

    }

    @Override
    public int getItemCount() {
        if (dataSource == null) return 0;
        return dataSource.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {

        // a "footer" item is shown as the "no more data" row
        if ("footer".equals(dataSource.getItem(position))) return 100000;
        // Every other item, including null, takes the subclass's view type.
        return getDataViewType(position);
    }

    public class FooterViewHolder extends BaseViewHolder {
        public FooterViewHolder(View rootView) {
            super(rootView);
        }

        /**
         * The footer row has no data to show, so binding does nothing.
         */
        @Override
        public void bindData(Object item, int position, RecyclerView.Adapter adapter) {

        }
    }


}
