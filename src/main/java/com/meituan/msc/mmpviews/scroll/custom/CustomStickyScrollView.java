/*
 * Scroll view that keeps a GroupStickyHeader describing its sticky headers, sizes item containers
 * for a staggered grid and places sticky items as they are bound. New header data enters through
 * applyStickyHeader: syncStickyHeaders first flags the current headers as hidden or removed
 * against it, and then the layout manager's posted update swaps it into stickyData. onItemBound
 * reads stickyData to attach and position sticky containers. getStickyData gives the sticky
 * handler proxy a non-null group, a placeholder if none exists yet. Sticky-state changes go out as
 * StickyTopChangeEvents through postStickyUpdate.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.mmpviews.list.sticky.AbsStickyHandlerProxy;
import com.meituan.msc.mmpviews.list.sticky.StickyLayoutListener;
import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController;
import com.meituan.msc.mmpviews.scroll.custom.manager.SpanLocation;
import com.meituan.msc.mmpviews.scroll.sticky.GroupStickyHeader;
import com.meituan.msc.mmpviews.scroll.sticky.MSCStickyHandlerProxy;
import com.meituan.msc.mmpviews.scroll.sticky.MultiStickyHeader;
import com.meituan.msc.mmpviews.scroll.sticky.StickyDataSource;
import com.meituan.msc.mmpviews.scroll.sticky.StickyTarget;
import com.meituan.msc.uimanager.ListEventData;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.utils.ViewVisibilityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class CustomStickyScrollView extends CustomScrollView<GroupStickyHeader> implements StickyDataSource<GroupStickyHeader>, StickyTarget {

    /**
     * Shared redirect checked by every method here, and also read by CustomScrollLayoutRunnable.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cached proxy from getStickyHeaderProxy, rebuilt on every call when stickyRebindEnabled is
     * set.
     */
    public MSCStickyHandlerProxy stickyHandler;
    /**
     * Current header group; null until the first posted update from applyStickyHeader runs, and
     * replaced only there.
     */
    public GroupStickyHeader stickyData;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-8264700215710001672L);
    }

    public CustomStickyScrollView(int id, MSCContext context, boolean sticky, ListEventData eventData) {
        super(id, context, sticky, eventData);
        Object[] objArr = {Integer.valueOf(id), context, Byte.valueOf(sticky ? (byte) 1 : (byte) 0), eventData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3835441)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3835441);
            return;
        }
        this.stickyData = null;
    }

    @Override
    public void applyStickyHeader(GroupStickyHeader data, boolean requestLayout) {
        Object[] objArr = {data, Byte.valueOf(requestLayout ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10971481)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10971481);
            return;
        }
        // Data is ignored when no layout is requested or the layout manager cannot take a posted
        // update. The sync must come first because it compares against the stickyData that is
        // still in place.
        if (requestLayout && this.currentLayoutManager instanceof StickyLayoutListener) {
            syncStickyHeaders(data);
            // The new group is installed when the layout manager runs the posted update.
            ((StickyLayoutListener) this.currentLayoutManager).postStickyUpdate(new Runnable() {
                @Override
                public void run() {
                    stickyData = data;
                }
            });
        }
    }

    @Override
    public final void layoutMasonryItem(int position, MSCCustomScrollController.CustomItem item, View child, FrameLayout container) {
        Object[] objArr = {Integer.valueOf(position), item, child, container};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13961930)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13961930);
            return;
        }
        int itemWidth;
        int itemHeight;
        // Outside staggered-sticky mode, and for unpinned items, the container takes the child's
        // measured width plus horizontal inset, and its height plus the top offset.
        if (!this.staggeredStickyEnabled) {
            itemWidth = child.getMeasuredWidth() + item.layout.getHorizontalInset();
            itemHeight = item.layout.getTopOffset() + child.getMeasuredHeight();
        } else if (item.pinned) {
            Rect rect2;
            Rect rect3;
            Rect rect4;
            // A missing padding or margin rect counts as zero on every side.
            if (item.layout.paddingRect != null) {
                rect2 = item.layout.paddingRect;
            } else {
                rect2 = new Rect();
            }
            if (item.layout.marginRect != null) {
                rect3 = item.layout.marginRect;
            } else {
                rect3 = new Rect();
            }
            rect4 = item.layout.insetRect;
            int vMargins = rect3.top + rect3.bottom;
            // A pinned item gets one column's width, the content width divided by columnCount with
            // truncation: (1080 − 30 − 30) / 2 = 510.
            itemWidth = (getMeasuredWidth() - getPaddingLeft()) - getPaddingRight();
            itemWidth /= this.columnCount;
            // Height is always item.height plus the top and bottom margins. START adds top padding
            // and top inset, END adds offsetY and bottom padding and inset, and any other location
            // adds only offsetY. For example, 200 + 16 + 10 + 4 = 230 at START.
            if (item.spanStart == SpanLocation.START) {
                itemHeight = (((item.height + vMargins) + rect2.top) + rect4.top);
            } else if (item.spanStart == SpanLocation.END) {
                itemHeight = ((((item.height + vMargins) + item.layout.offsetY) + rect2.bottom) + rect4.bottom);
            } else {
                itemHeight = (item.height + vMargins) + item.layout.offsetY;
            }
        } else {
            itemWidth = child.getMeasuredWidth() + item.layout.getHorizontalInset();
            itemHeight = item.layout.getTopOffset() + child.getMeasuredHeight();
        }
        StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(itemWidth, itemHeight);
        // Sticky positions span every column of the StaggeredGridLayoutManager instead of one.
        lp.setFullSpan(isStickyItem(position));
        container.setLayoutParams(lp);
    }

    @Override
    public final void onItemBound(final MSCCustomScrollController.CustomItem item, CustomViewHolder holder, FrameLayout container) {
        Object[] objArr = {item, holder, container};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9838584)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9838584);
            return;
        }
        // The reset to 0 for non-sticky items clears a raised z left on a container by an earlier
        // sticky binding.
        if (this.gridStickyEnabled) {
            if (item.isSticky) {
                container.setTranslationZ(100.0f);
            } else {
                container.setTranslationZ(0.0f);
            }
        }
        ViewVisibilityUtils.setVisible(container, true);
        if (item.isSticky) {
            GroupStickyHeader stickyData2 = this.stickyData;
            // Without a group that has headers, a sticky item gets no header position, and outside
            // grid mode it gets no raised z.
            if (stickyData2 == null || !stickyData2.hasHeaders()) {
                return;
            }
            Rect rect2 = item.layout.getPaddingRect();
            // The header rect starts at the item's left padding plus the view's left padding, with
            // top 0 and the item's size. Padding 12 and view padding 16 give (28, 0, 28 + width,
            // height).
            int left2 = rect2.left + getPaddingLeft();
            if (this.gridStickyEnabled) {
                // In grid mode the child is attached before layoutHeader. Otherwise nothing is
                // attached and z is raised after layout.
                this.stickyData.attachChild(item, holder, container);
            }
            this.stickyData.layoutHeader(item, new Rect(left2, 0, left2 + item.width, item.height));
            if (!this.gridStickyEnabled) {
                container.setTranslationZ(100.0f);
            }
        }
    }

    public final void syncStickyHeaders(GroupStickyHeader data) {
        boolean fixesEnabled;
        Object[] objArr = {data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 989188)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 989188);
            return;
        }
        // Without an MSC context the flag is treated as off.
        if (this.mscContext != null) {
            fixesEnabled = MSCRenderPageConfig.isFeatureEnabled(this.mscContext, false, CustomStickyNoHeaderFixSwitch.INSTANCE);
        } else {
            fixesEnabled = false;
        }
        if (data != null) {
            // With the flag off, data that has no headers leaves the old headers untouched. With
            // it on, the diff still runs, so old headers whose key is absent from data are marked
            // removed and hidden.
            if (fixesEnabled || data.hasHeaders()) {
                GroupStickyHeader stickyData2 = this.stickyData;
                // Only headers of the current group are updated; headers that are new in data
                // arrive when the posted update swaps stickyData.
                if (stickyData2 != null && stickyData2.hasHeaders()) {
                    for (Map.Entry<Integer, MultiStickyHeader> entry : this.stickyData.getHeaders().entrySet()) {
                        MultiStickyHeader oldHeader = entry.getValue();
                        MultiStickyHeader newHeader = data.findHeader(oldHeader.key);
                        if (newHeader == null) {
                            oldHeader.removed = true;
                            oldHeader.hidden = true;
                        } else {
                            // A matched header whose new index is past the last item keeps its old
                            // flags; with 10 items, index 10 exceeds 9 and is skipped.
                            if (newHeader.index > this.controller.getItemCount() - 1) {
                                continue;
                            }
                            // A header whose location changed is hidden; otherwise it takes the
                            // new hidden flag.
                            if (newHeader.location != oldHeader.location) {
                                oldHeader.hidden = true;
                            } else {
                                oldHeader.hidden = newHeader.hidden;
                            }
                        }
                    }
                }
            }
        }
    }

    public final void postStickyUpdate(View stickyView, int position, boolean sticky) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{stickyView, Integer.valueOf(position), Byte.valueOf(sticky ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect2, 8227742)) {
            PatchProxy.accessDispatch(new Object[]{stickyView, Integer.valueOf(position), Byte.valueOf(sticky ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect2, 8227742);
            return;
        }
        // The runnable captures these arguments now and dispatches the event when it runs.
        UiThreadUtil.runOnUiThreadSafe(new CustomScrollLayoutRunnable(this, stickyView, position, sticky));
    }

    @Override
    public AbsStickyHandlerProxy<GroupStickyHeader> getStickyHeaderProxy() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 4932121)) {
            return (AbsStickyHandlerProxy) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 4932121);
        }
        // Without stickyRebindEnabled, the proxy is built once from the orientation and
        // staggeredStickyEnabled values at that time. With it, every call builds a new proxy and
        // drops the state of the previous one.
        if (this.stickyHandler == null || this.stickyRebindEnabled) {
            this.stickyHandler = new MSCStickyHandlerProxy(this.orientation, this.staggeredStickyEnabled, this);
            this.stickyHandler.setStickyTarget(this);
        }
        return this.stickyHandler;
    }

    @Override
    @NonNull
    public GroupStickyHeader getStickyData() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 13215303)) {
            return (GroupStickyHeader) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 13215303);
        }
        GroupStickyHeader stickyData2 = this.stickyData;
        // Without data, each call builds a fresh placeholder, so changes made to it are not kept.
        return stickyData2 == null ? new GroupStickyHeader(null, null, -1, true) : stickyData2;
    }

    @Override
    public final int getStickyIndex(int position) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect2, 15262617)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect2, 15262617)).intValue();
        }
        // The controller maps the position to its grid index.
        return this.controller.getGridIndex(position);
    }
}
