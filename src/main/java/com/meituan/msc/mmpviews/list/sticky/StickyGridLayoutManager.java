package com.meituan.msc.mmpviews.list.sticky;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.meituan.msc.mmpviews.scroll.sticky.StickyOffsets;

/**
 * Passes its overridden callbacks on to the sticky handler, and registers itself as that handler's
 * layout listener.
 */
public class StickyGridLayoutManager<T> extends GridLayoutManager implements StickyLayoutListener, StickyOffsets {

    public boolean reverseLayout = false;

    public AbsStickyHandlerProxy<T> stickyHandler;

    /**
     * handler must be non-null because it is dereferenced here. The reverseLayout argument only
     * goes to super; the field stays false until setReverseLayout is called.
     */
    public StickyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout, AbsStickyHandlerProxy<T> handler) {
        super(context, spanCount, orientation, reverseLayout);
        stickyHandler = handler;
        handler.setLayoutListener(this);
    }

    @Override
    public int B0(int dy, RecyclerView.s recycler, RecyclerView.State state) {
        int scrolled = super.B0(dy, recycler, state);
        // A zero result from super skips the header update. In reverse layout the handler is given
        // 0 instead of the value, together with the flag.
        if (Math.abs(scrolled) > 0) {
            stickyHandler.updateHeaderState(reverseLayout ? 0 : scrolled, reverseLayout, AbsStickyHandlerProxy.UpdateHeaderScene.SCROLL_VERTICALLY);
        }
        return scrolled;
    }

    @Override
    public final void setStickyEnabled(boolean enabled) {
        // Only a StickyHandler can be switched on or off; any other handler type ignores the call.
        if (stickyHandler instanceof StickyHandler) {
            ((StickyHandler) stickyHandler).setStickyEnabled2(enabled);
        }
    }


    @Override
    public final void postStickyUpdate(Runnable callback) {
        stickyHandler.updateHeaderWithCallback(callback, AbsStickyHandlerProxy.UpdateHeaderScene.BDC);
    }

    @Override
    public final void b0(RecyclerView view) {
        stickyHandler.attach(view);
    }

    @Override
    public void m0(RecyclerView.s recycler, RecyclerView.State state) {
        // super runs first, so the header update sees the state super leaves behind.
        super.m0(recycler, state);
        stickyHandler.updateHeaderWithCallback(null, AbsStickyHandlerProxy.UpdateHeaderScene.ON_LAYOUT_CHILDREN);
    }

    @Override
    public final void s0(@NonNull RecyclerView.s recycler) {
        super.s0(recycler);
        stickyHandler.updateHeader(AbsStickyHandlerProxy.UpdateHeaderScene.REMOVE_AND_RECYCLE_ALL_VIEWS);
    }

    @Override
    public final void c0(RecyclerView view, RecyclerView.s recycler) {
        stickyHandler.detach();
    }

    @Override
    public final void resetReverseLayout() {
        this.reverseLayout = false;
    }

    @Override
    public final void setReverseLayout() {
        this.reverseLayout = true;
    }
}
