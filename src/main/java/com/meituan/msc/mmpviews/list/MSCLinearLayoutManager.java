package com.meituan.msc.mmpviews.list;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The linear layout manager of the MSC lists; the sticky managers extend it.
 */
public class MSCLinearLayoutManager extends LinearLayoutManager {

    public MSCLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
