package com.meituan.msc.mmpviews.scroll.custom;

import android.support.v7.widget.RecyclerView;

/**
 * Adapter side of a CustomScrollView: DelegatingAdapter forwards binds to onBindViewHolder.
 */
public interface BindingListHost extends ListHost {

    void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position);

    @Override
    default void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        onBindViewHolder(viewHolder, position);
    }
}
