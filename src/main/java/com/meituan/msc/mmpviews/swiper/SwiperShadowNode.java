/*
 * Sizes the items of a swiper on the shadow tree. Margin, item-count and orientation props are
 * stored as fields, and setMeasureEnabled re-measures each item that was hit or affected by a prop
 * change to an exact size. After each such pass, a UI block asks the native SwiperView to
 * refreshItems, and setEventDispatcher queues prepareItems the same way. Both are skipped unless
 * swiper relayout is enabled in MSCRenderConfig or multiple items are enabled.
 */
package com.meituan.msc.mmpviews.swiper;

import android.view.View;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.util.DimensionUtils;
import com.meituan.msc.uimanager.ExtendedUIImplementation;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.ViewCallback;
import com.meituan.msc.uimanager.ViewHierarchyOptimizer;
import com.meituan.msc.uimanager.events.EventDispatcher;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class SwiperShadowNode extends MPLayoutShadowNode {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(7396059594212236569L);
    }

    /**
     * Both margins are subtracted from the swiper width before it is split among the displayed
     * items, and both default to 0.
     */
    public int previousMargin;
    public int nextMargin;
    public double displayMultipleItems;
    public boolean vertical;
    /**
     * Set by the margin and item-count setters and cleared at the end of setMeasureEnabled; it
     * forces every item to be re-measured in the next pass even without a hit.
     */
    public boolean needsRelayout;
    /**
     * True only when the runtime delegate allows multiple items and the swiper is horizontal;
     * setThemedContext and setVertical both recompute it, so whichever runs last sees both inputs.
     */
    public boolean multipleItemsEnabled;

    public SwiperShadowNode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SwiperShadowNode.changeQuickRedirect;
        // The defaults below are applied only when PatchProxy has no patch for this constructor;
        // otherwise the patch runs instead.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15215383)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15215383);
        } else {
            // 默认值
            displayMultipleItems = 1;
            vertical = false;
            needsRelayout = false;
            multipleItemsEnabled = false;
        }
    }

    public final void collectChildTags(ShadowNode swiperitem, ViewHierarchyOptimizer eventDispatcher) {
        Object[] objArr = {swiperitem, eventDispatcher};
        ChangeQuickRedirect changeQuickRedirect = SwiperShadowNode.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15407186)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15407186);
            return;
        }
        // A null node ends the recursion; children are looked up in the shadow node registry of
        // the themed context.
        if (swiperitem == null) {
            return;
        }
        List<ShadowNode> children = swiperitem.findAllChildren(getThemedContext().getUIManagerModule().getUIImplementation().getShadowNodeRegistry());
        if (children != null) {
            // 递归标记所有子孙节点
            for (ShadowNode child : children) {
                // Each descendant's getNodeCount() value is passed to markForRelayout before its
                // own children are visited, so the whole subtree is marked depth first.
                eventDispatcher.markForRelayout(child.getNodeCount());
                collectChildTags(child, eventDispatcher);
            }
        }
    }

    @Override
    public final void setThemedContext(MSCContext themedContext) {
        Object[] objArr = {themedContext};
        ChangeQuickRedirect changeQuickRedirect = SwiperShadowNode.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14663264)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14663264);
            return;
        }
        super.setThemedContext(themedContext);
        // Multiple items apply only to horizontal swipers. setVertical recomputes this flag as well.
        multipleItemsEnabled = getThemedContext().getRuntimeDelegate().enableSwiperMultiple() && !vertical;
    }

    @Override
    public final void setMeasureEnabled(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = SwiperShadowNode.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 663146)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 663146);
            return;
        }
        // Without the config switch or multiple items, this pass does nothing: no re-measure, no
        // hit reset, no clearing of needsRelayout and no refreshItems block.
        if (!MSCRenderConfig.isSwiperRelayoutEnabled() && !multipleItemsEnabled) {
            return;
        }
        List<ShadowNode> children = findAllChildren(getThemedContext().getUIManagerModule().getUIImplementation().getShadowNodeRegistry());
        if (children != null) {
            ViewHierarchyOptimizer eventDispatcher = getThemedContext().getUIManagerModule().getUIImplementation().getViewHierarchyOptimizer();
            for (ShadowNode child : children) {
                // Children that are not SwiperItemShadowNode are skipped; every item has its hit
                // flag consumed in each pass, whether or not it is re-measured.
                if (child instanceof SwiperItemShadowNode) {
                    // 用于标示该节点是否进行了重新布局
                    if (needsRelayout || ((SwiperItemShadowNode) child).isHit()) {
                        // Marks the swiper's entire subtree, not just this item, before
                        // re-measuring the item. When needsRelayout is set, the marking therefore
                        // repeats once per item.
                        collectChildTags(this, eventDispatcher);
                        relayoutChildren(this, child);
                    }
                    ((SwiperItemShadowNode) child).resetHit();
                }
            }
        }
        // Cleared only after the loop, so every item in this pass sees the same value.
        needsRelayout = false;
        // Queued even when no item was re-measured; it resolves the native view by this node's
        // viewTag and calls refreshItems only if that view is a SwiperView.
        getThemedContext().getUIManagerModule().addUIBlock(new ViewCallback() {
            @Override
            public final void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                View view = nativeViewHierarchyManager.resolveView(SwiperShadowNode.this.viewTag);
                if (view instanceof SwiperView)
                    ((SwiperView) view).refreshItems();
            }
        });
    }

    /**
     * Re-measures one item with EXACTLY specs: the swiper's layout width and height.
     */
    private void relayoutChildren(ShadowNode parent, ShadowNode child) {
        Object[] objArr = {parent, child};
        ChangeQuickRedirect changeQuickRedirect = SwiperShadowNode.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15601653)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15601653);
            return;
        }
        // 容器布局宽高，每个item的最大宽高
        int interval = Math.round(getLayoutWidth());
        // Height is always the rounded layout height of the swiper. Width starts as the rounded
        // layout width and is narrowed only for horizontal swipers with multiple items.
        int size = Math.round(getLayoutHeight());
        // 支持多个轮播项的时候需要自己设置item的宽
        if (multipleItemsEnabled && !vertical) {
            double n = multipleItemsEnabled && !vertical ? displayMultipleItems : 1;
            // Inside this branch, n is always displayMultipleItems. For example, width 375,
            // previousMargin 20, nextMargin 25 and 2 items give (375 - 20 - 25) / 2 = 165. A
            // fractional result such as 100 / 3 = 33.33 is truncated to 33 by the int cast.
            interval = (int) ((Math.round(getLayoutWidth()) - previousMargin - nextMargin) / n);
        }

        // Drops the previous layout so the exact specs below replace it.
        child.clearLayout();
        // 每个item上平均分配宽度
        child.setMeasuredDimension(
                View.MeasureSpec.makeMeasureSpec(interval, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        ((ExtendedUIImplementation) getThemedContext().getUIManagerModule().getUIImplementation()).updateNodeLayout(child.getNodeCount(), null);
    }


    @ReactProp(name = "displayMultipleItems")
    public void setDisplayMultipleItems(Dynamic displayMultipleItems) {
        Object[] objArr = {displayMultipleItems};
        ChangeQuickRedirect changeQuickRedirect = SwiperShadowNode.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13412278)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13412278);
            return;
        }
        this.displayMultipleItems = DimensionUtils.getNumber(displayMultipleItems);
        // A zero or negative count, for example 0 or -2, becomes 1, so relayoutChildren never
        // divides the width by such a value.
        if (this.displayMultipleItems <= 0) {
            this.displayMultipleItems = 1;
        }
        this.needsRelayout = true;
    }

    @ReactProp(name = "nextMargin")
    public void setNextMargin(Dynamic nextMargin) {
        Object[] objArr = {nextMargin};
        ChangeQuickRedirect changeQuickRedirect = SwiperShadowNode.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1045602)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1045602);
            return;
        }
        // The parsed dimension is truncated to int. Together with previousMargin, it shrinks the
        // width shared by the items.
        this.nextMargin = (int) DimensionUtils.parseDimension(nextMargin);
        this.needsRelayout = true;
    }

    @ReactProp(name = "previousMargin")
    public void setPreviousMargin(Dynamic previousMargin) {
        Object[] objArr = {previousMargin};
        ChangeQuickRedirect changeQuickRedirect = SwiperShadowNode.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5124588)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5124588);
            return;
        }
        this.previousMargin = (int) DimensionUtils.parseDimension(previousMargin);
        this.needsRelayout = true;
    }

    @ReactProp(name = "vertical")
    public void setVertical(Dynamic vertical) {
        Object[] objArr = {vertical};
        ChangeQuickRedirect changeQuickRedirect = SwiperShadowNode.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15710098)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15710098);
            return;
        }
        // Unlike the margin and item-count setters, this does not set needsRelayout. It reads
        // getThemedContext(), so it relies on the context already being set.
        this.vertical = DimensionUtils.getBoolean(vertical);
        multipleItemsEnabled = getThemedContext().getRuntimeDelegate().enableSwiperMultiple() && !this.vertical;
    }

    @Override
    public final void setEventDispatcher(EventDispatcher eventDispatcher) {
        Object[] objArr = {eventDispatcher};
        ChangeQuickRedirect changeQuickRedirect = SwiperShadowNode.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8885484)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8885484);
            return;
        }
        // Uses the same gate as setMeasureEnabled; when it passes, a queued UI block calls
        // prepareItems on the resolved view, but only if that view is a SwiperView.
        if (!MSCRenderConfig.isSwiperRelayoutEnabled() && !multipleItemsEnabled) {
            return;
        }
        getThemedContext().getUIManagerModule().addUIBlock(new ViewCallback() {
            @Override
            public final void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                View view = nativeViewHierarchyManager.resolveView(SwiperShadowNode.this.viewTag);
                if (view instanceof SwiperView)
                    ((SwiperView) view).prepareItems();
            }
        });
    }
}
