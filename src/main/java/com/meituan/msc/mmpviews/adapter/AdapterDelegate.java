/*
 * Contract that DelegatingAdapter forwards to: item count, view type per position, and holder
 * creation and binding.
 */
package com.meituan.msc.mmpviews.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface AdapterDelegate<T extends RecyclerView.ViewHolder> {

    int getItemCount();

    int getItemViewType(int position);

    T createViewHolder(ViewGroup viewGroup, int i);

    void bindViewHolder(T viewHolder, int i);
}
