/*
 * Hands out the ViewHolder whose item view is drawn as a RecyclerView's sticky item, always built
 * by the RecyclerView's own adapter with the RecyclerView's parent as the parent group. Whether
 * MultiStickyManager enables multi-sticky for the context is read once in the constructor and
 * picks one of three paths in getStickyViewHolder. Without it, one holder is kept and rebuilt only
 * when the adapter reports a different view type. With it, holders are cached per sticky index, or
 * a new holder is built on every call when disableReuse was passed. Every returned item view is
 * tagged true under R.id.sticky_tag.
 */
package com.meituan.msc.mmpviews.list.sticky;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.mmpviews.scroll.sticky.MultiStickyManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;

import java.util.HashMap;

/**
 * Provides the ViewHolder used to draw the sticky item of a RecyclerView.
 * Without multi-sticky support a single holder is shared and recreated only when the view type changes;
 * with it, holders are cached per sticky index, or a new one is created on every call when disableReuse is set.
 */
public final class StickyHolderProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Raw map from the boxed sticky index to the holder built for it; entries are never removed,
     * so a holder lives as long as this provider.
     */
    public HashMap holderCache;
    public RecyclerView recyclerView;
    public RecyclerView.ViewHolder stickyHolder;
    /**
     * View type of stickyHolder; -1 means no holder has been built yet.
     */
    public int lastViewType;
    public boolean stickyEnabled;
    public boolean reuseEnabled;

    static {
        PaladinReporter.reportId(-2133174751534566943L);
    }

    /**
     * Same as passing disableReuse as false, so multi-sticky mode always caches per index.
     */
    public StickyHolderProvider(RecyclerView recyclerView) {
        this(recyclerView, false);
        Object[] args = {recyclerView};
        ChangeQuickRedirect redirect = StickyHolderProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2214017)) {
            PatchProxy.accessDispatch(args, this, redirect, 2214017);
        }
    }

    public StickyHolderProvider(RecyclerView recyclerView, boolean disableReuse) {
        Object[] args = new Object[2];
        args[0] = recyclerView;
        // The Robust patch argument array carries the boolean as a Byte, 1 for true and 0 for
        // false.
        args[1] = new Byte(disableReuse ? (byte) 1 : (byte) 0);
        ChangeQuickRedirect redirect = StickyHolderProvider.changeQuickRedirect;
        // When a Robust patch is registered for this id the patched code runs instead and the
        // fields below are never set.
        if (PatchProxy.isSupport(args, this, redirect, 6784995)) {
            PatchProxy.accessDispatch(args, this, redirect, 6784995);
            return;
        }
        holderCache = new HashMap();
        this.recyclerView = recyclerView;
        lastViewType = -1;
        // Read only here, so a later change in MultiStickyManager does not affect an existing
        // provider.
        stickyEnabled = MultiStickyManager.isEnabledFor(recyclerView.getContext());
        // a new holder is created on every call only when multi-sticky is enabled and disableReuse is set
        reuseEnabled = stickyEnabled && disableReuse;
    }

    /**
     * The second argument is used as an adapter position: each branch passes it to
     * getItemViewType, and the result is the view type the holder is built with.
     */
    public final RecyclerView.ViewHolder getStickyViewHolder(int sFirstViewIndex, int viewType) {
        Object[] args = {new Integer(sFirstViewIndex), new Integer(viewType)};
        ChangeQuickRedirect redirect = StickyHolderProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14188710)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(args, this, redirect, 14188710);
        }
        if (stickyEnabled) {
            if (reuseEnabled) {
                return createViewHolder(viewType);
            } else {
                //cached ViewHolder of this sticky index
                if (holderCache.containsKey(sFirstViewIndex)) {
                    // A hit ignores the second argument, so the same index keeps its first holder
                    // even if the item at that position now has another type.
                    return (RecyclerView.ViewHolder) holderCache.get(sFirstViewIndex);
                }

                // create new view holder
                int viewType2 = recyclerView.getAdapter().getItemViewType(viewType);
                RecyclerView.ViewHolder vh = recyclerView.getAdapter().createViewHolder((ViewGroup) recyclerView.getParent(), viewType2);
                vh.itemView.setTag(R.id.sticky_tag, true);
                holderCache.put(sFirstViewIndex, vh);
                return vh;
            }
        } else {
            // Example: types 3, 3, 5 on successive calls build a holder, reuse it, then build a
            // new one, and lastViewType ends at 5.
            if (lastViewType != recyclerView.getAdapter().getItemViewType(viewType)) {
                lastViewType = recyclerView.getAdapter().getItemViewType(viewType);
                stickyHolder = recyclerView.getAdapter().createViewHolder((ViewGroup) recyclerView.getParent(), lastViewType);
            }
            // The tag is set on every call, including when the existing holder is reused.
            stickyHolder.itemView.setTag(R.id.sticky_tag, true);
            return stickyHolder;
        }
    }

    //返回一个新的Sticky ViewHolder
    private RecyclerView.ViewHolder createViewHolder(int startPosition) {
        Object[] args = {new Integer(startPosition)};
        ChangeQuickRedirect redirect = StickyHolderProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5237170)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(args, this, redirect, 5237170);
        }
        int viewType = recyclerView.getAdapter().getItemViewType(startPosition);
        RecyclerView.ViewHolder stickyViewHolder = recyclerView.getAdapter().createViewHolder((ViewGroup) recyclerView.getParent(), viewType);
        stickyViewHolder.itemView.setTag(R.id.sticky_tag, true);
        return stickyViewHolder;
    }
}
