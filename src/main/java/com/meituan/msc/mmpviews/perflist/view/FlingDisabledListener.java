/*
 * RecyclerView fling listener that never consumes a fling, so the default fling handling always
 * runs.
 */
package com.meituan.msc.mmpviews.perflist.view;

import android.support.v7.widget.RecyclerView;

/**
 * 不处理fling，交给RecyclerView的默认逻辑
 */
public final class FlingDisabledListener extends RecyclerView.OnFlingListener {
    // fling回调，始终返回false
    @Override
    public boolean onFling(int velocityX, int velocityY) {
        return false;
    }
}
