package com.meituan.msc.mmpviews.scroll.custom;

import android.support.v7.widget.RecyclerView;

/**
 * The list view a MSCCustomScrollController drives (a CustomScrollView).
 */
public interface ListHost extends GridScrollAdapter<RecyclerView.ViewHolder> {
}
