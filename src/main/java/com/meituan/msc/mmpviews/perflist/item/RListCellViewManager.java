package com.meituan.msc.mmpviews.perflist.item;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.uimanager.MSCContext;

/**
 * Manager of a cell of the performance list: a container whose children are placed by the page's
 * layout and which keeps the page's size inside the list.
 */
public class RListCellViewManager extends MPShellDelegateViewGroupManager<RListCellView> {
    protected static final String REACT_CLASS = "MSCRListCell";

    @NonNull
    @Override
    public final String getName() {
        return REACT_CLASS;
    }

    @Override
    public final View createCustomView(MSCContext context) {
        return new RListCellView(context);
    }
}
