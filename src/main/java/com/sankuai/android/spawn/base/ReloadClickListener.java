/*
 * Click listener for a BaseListFragment that hides the list with setListShown(false), then calls
 * refreshData, in that order.
 */
package com.sankuai.android.spawn.base;

import android.view.View;

public final class ReloadClickListener implements View.OnClickListener {
    public final BaseListFragment fragment;

    @Override
    public final void onClick(View view) {
        this.fragment.setListShown(false);
        this.fragment.refreshData();
    }

    public ReloadClickListener(BaseListFragment fragment) {
        this.fragment = fragment;
    }
}
