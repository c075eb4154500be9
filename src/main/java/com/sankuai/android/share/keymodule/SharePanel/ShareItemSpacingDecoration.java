/*
 * Item decoration that adds 8 dp before the first app and after the last one in the share list,
 * and leaves the other items without extra space.
 */
package com.sankuai.android.share.keymodule.SharePanel;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.common.util.ShareDisplayUtils;

/**
 * 分享应用列表间隔, 第一个item左间隔, 最后一个右间隔
 */
public final class ShareItemSpacingDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(8575480757026375745L);
    }

    public ShareItemSpacingDecoration() {
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, 6101652)) {
            PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, 6101652);
            return;
        }
        int pos = parent.getChildAdapterPosition(view);
        // Because of the else-if, a one-item list gets only the left 8 dp, since position 0
        // matches first; in a five-item list, position 0 gets the left margin and position 4 the
        // right.
        if (pos == 0) {
            outRect.left = ShareDisplayUtils.dip2px(view.getContext(), 8);
        } else if (pos == parent.getAdapter().getItemCount() - 1) {
            outRect.right = ShareDisplayUtils.dip2px(view.getContext(), 8);
        }
    }
}
