/*
 * Marker interface that narrows AdapterDelegate to RecyclerView view holders; it declares no
 * members.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import android.support.v7.widget.RecyclerView;

import com.meituan.msc.mmpviews.adapter.AdapterDelegate;

public interface GridScrollAdapter<T extends RecyclerView.ViewHolder> extends AdapterDelegate<T> {
}
