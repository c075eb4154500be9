/*
 * Bridges the page's view tree onto a PerfListView. Each child the page adds or removes at an
 * index is forwarded to the list's cell list, and child count and child lookup read that same
 * list, so the page's indices and the adapter's positions stay equal. Returning true from
 * needsCustomLayoutForChildren leaves the placing of the children to the list.
 */
package com.meituan.msc.mmpviews.perflist.view;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.msc.lib.interfaces.IFileModule;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.uimanager.MSCContext;

/**
 * Manager of the performance list. The page's child views become the list's cells; the list lays
 * them out itself.
 */
public class PerfListViewManager extends MPShellDelegateViewGroupManager<PerfListView> {
    protected static final String REACT_CLASS = "MSCPerfListView";

    // resolves the file sources of the list's images
    public final IFileModule fileModule;

    public PerfListViewManager(IFileModule fileModule) {
        this.fileModule = fileModule;
    }

    @NonNull
    @Override
    public final String getName() {
        return REACT_CLASS;
    }

    @NonNull
    @Override
    public final View createViewInstance(@NonNull MSCContext context) {
        return new PerfListView(context);
    }

    @Override
    public final boolean needsCustomLayoutForChildren() {
        // True keeps the page's computed frames from positioning the cells, so the RecyclerView's
        // layout manager places them.
        return true;
    }

    @Override
    public final void addViewAt(PerfListView parent, View child, int index) {
        // addCell clamps an index past the end to an append, so a too-large index does not throw.
        parent.addCell(child, index);
    }

    @Override
    public final void removeViewAt(PerfListView parent, int index) {
        // removeCellAt removes straight from an ArrayList, so an index outside the cells throws
        // IndexOutOfBoundsException.
        parent.removeCellAt(index);
    }

    @Override
    public final int getChildCount(PerfListView parent) {
        return parent.cells.size();
    }

    @Override
    public final View getChildAt(PerfListView parent, int index) {
        return parent.cells.get(index);
    }
}
