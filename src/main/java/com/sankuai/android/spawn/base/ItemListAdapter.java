/*
 * Base list adapter that serves the count, rows and ids from its own copy of the list passed to
 * setItems. Every method except getItemId first calls PatchProxy.isSupport with its own number;
 * when that returns true, PatchProxy.accessDispatch handles the call and the local body is
 * skipped.
 */
package com.sankuai.android.spawn.base;

import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListAdapter<T> extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ArrayList items;

    /**
     * Copies the list, so later changes to the caller's list don't reach the adapter until
     * setItems runs again; a null list throws NullPointerException.
     */
    public final void setItems(List<T> list) {
        if (!PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, 6091629)) {
            this.items = new ArrayList<>(list);
            notifyDataSetChanged();
            return;
        }
        PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, 6091629);
    }

    /**
     * Returns 0 while items is still null, before any setItems.
     */
    @Override
    public final int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12368487)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12368487)).intValue();
        } else if (this.items != null) {
            return this.items.size();
        } else {
            return 0;
        }
    }

    /**
     * Null before any setItems; otherwise a position outside 0..size-1 throws
     * IndexOutOfBoundsException.
     */
    @Override
    public final T getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, 9614792)) {
            return (T) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, 9614792);
        } else if (this.items == null) {
            return null;
        } else {
            return (T) this.items.get(position);
        }
    }

    /**
     * The id is the position, so ids shift when setItems replaces the rows.
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final void notifyDataSetChanged() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4732933)) {
            super.notifyDataSetChanged();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4732933);
        }
    }
}
