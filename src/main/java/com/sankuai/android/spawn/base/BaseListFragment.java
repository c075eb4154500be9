package com.sankuai.android.spawn.base;

import android.support.v4.app.ListFragment;

/** A list page whose data can be loaded again (e.g. the reload button of its error view). */
public abstract class BaseListFragment extends ListFragment {
    /** Loads the data of the list again. */
    public abstract void refreshData();
}
