/*
 * Touch listener that dims an item view to half opacity on press and restores full opacity on
 * release or cancel.
 */
package com.sankuai.android.share.keymodule.SharePanel;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 按下时半透明，抬起或取消时恢复
 */
public final class ShareItemTouchListener implements View.OnTouchListener {

    public final RecyclerView.ViewHolder viewHolder;

    public ShareItemTouchListener(RecyclerView.ViewHolder viewHolder) {

        this.viewHolder = viewHolder;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        RecyclerView.ViewHolder viewHolder = this.viewHolder;
        Object[] args = {viewHolder, v, event};
        boolean handled = false;
        // The patch check uses SharePanelAdapter's redirect field, and only a patch can make the
        // return value true.
        ChangeQuickRedirect changeQuickRedirect = SharePanelAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 594477)) {
            handled = (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 594477);
        } else {
            int action = event.getAction();
            // Moves and other actions leave the alpha as it is.
            if (action != MotionEvent.ACTION_DOWN) {
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    viewHolder.itemView.setAlpha(1.0F);
                }
            } else {
                viewHolder.itemView.setAlpha(0.5F);
            }
        }
        // Returning false leaves the event unconsumed, so the view still handles it and its click
        // listener keeps firing.
        return handled;
    }
}
