/*
 * Works out where the owning MSCCustomScrollController's list must scroll to bring the child with
 * a given id into view. run finds the first item in owner.itemTags whose shadow subtree holds that
 * child. It then measures items from the start up to that item, and one list height further. It
 * adds the child's offset inside its item and posts a ScrollOffsetTask through owner.postDeferred
 * to apply the layout and scroll. Item tags, reuseCache, nodeStates and lastOffset all live on the
 * owner.
 */
package com.meituan.msc.mmpviews.scroll.custom.manager;

import com.meituan.msc.mmpviews.scroll.ScrollUtil;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.uimanager.ReactShadowNodeImpl;
import com.meituan.msc.uimanager.ShadowNode;

import java.util.ArrayList;
import java.util.HashSet;

public final class ScrollIntoViewTask implements Runnable {
    public final double delta;
    public final MSCCustomScrollController owner;
    public final String val$childId;

    public ScrollIntoViewTask(MSCCustomScrollController mSCCustomScrollController, String str, double d) {
        this.owner = mSCCustomScrollController;
        this.val$childId = str;
        this.delta = d;
    }

    @Override
    public final void run() {
        int itemIndex = 0;
        int childTag = -1;
        ShadowNode itemNode;
        // find the item that contains the child with the requested id
        while (true) {
            if (itemIndex >= this.owner.itemTags.size()) {
                itemNode = null;
                itemIndex = -1;
                break;
            }
            int intValue = this.owner.itemTags.get(itemIndex);
            itemNode = this.owner.reactContext.getUIManagerModule().getUIImplementation().resolveShadowNode(intValue);
            if (itemNode != null) {
                childTag = ScrollUtil.findChildTag(this.val$childId, itemNode);
                // Only a tag above 0 counts as found. Items whose shadow node doesn't resolve are
                // skipped.
                if (childTag > 0) {
                    break;
                }
            }
            itemIndex++;
        }
        if (childTag < 0) {
            return;
        }
        ReactShadowNodeImpl listNode = (MPLayoutShadowNode) this.owner.uiImpl.resolveShadowNode(this.owner.parentTag);
        int listWidth = (int) listNode.getLayoutWidth();
        Object layoutContext = null;
        int listHeight = (int) listNode.getLayoutHeight();
        // Unless owner.allowEmptyHeight is set, a list height of 0 or less is reported through the
        // runtime delegate and the scroll is abandoned.
        if (!this.owner.allowEmptyHeight && listHeight <= 0) {
            this.owner.reactContext.getRuntimeDelegate().reportMessage("scrollViewHeight error dispatchCustomViewUpdatesWhenScrollIntoView");
            return;
        }
        MSCCustomScrollController.LayoutCursor layoutCursor = new MSCCustomScrollController.LayoutCursor(0);
        int[] iArr = new int[this.owner.columnCount];
        ArrayList<MSCCustomScrollController.CustomItem> arrayList = new ArrayList<>();
        int targetEnd = 0;
        // lay out items up to the target item and then one more viewport height
        for (int i6 = 0; i6 < this.owner.itemTags.size() && (i6 <= itemIndex || layoutCursor.offset < targetEnd); i6++) {
            int intValue2 = this.owner.itemTags.get(i6);
            MSCCustomScrollController.CustomItem customItem = new MSCCustomScrollController.CustomItem(intValue2, i6);
            this.owner.fillItemMetrics(customItem);
            // Items in reuseCache take their size from their existing shadow node layout; the
            // others are dispatched for layout at the list width.
            if (this.owner.reuseCache.containsKey(intValue2)) {
                ShadowNode itemShadowNode = this.owner.uiImpl.resolveShadowNode(intValue2);
                customItem.width = (int) itemShadowNode.getLayoutWidth();
                customItem.height = (int) itemShadowNode.getLayoutHeight();
                customItem.measured = true;
            } else {
                this.owner.dispatchCustomItem(i6, customItem, listWidth, layoutContext, 2, null);
            }
            if (!this.owner.useListNodes) {
                // Every item tag needs a nodeStates entry here. Its childTags are copied into a
                // new set.
                customItem.visibleChildren = new HashSet<>(this.owner.nodeStates.get(Integer.valueOf(customItem.tag)).childTags);
                customItem.cachedReuse = this.owner.reuseCache.get(customItem.tag);
            }
            this.owner.measureItem(customItem, layoutCursor, iArr);
            arrayList.add(customItem);
            if (i6 == itemIndex) {
                targetEnd = layoutCursor.offset + listHeight;
            }
        }
        this.owner.lastOffset = layoutCursor.offset;
        ShadowNode childNode = this.owner.reactContext.getUIManagerModule().getUIImplementation().resolveShadowNode(childTag);
        int childOffset = 0;
        // offset of the child inside its item
        for (; childNode != null && childNode != itemNode; childNode = childNode.getParent()) {
            // Adds up getLayoutY of the child and of each ancestor below itemNode. For example, a
            // child at y 20 inside a box at y 30 gives 50.
            childOffset = (int) childNode.getLayoutY() + childOffset;
        }
        int sumHeightUpTo = this.owner.sumHeightUpTo(itemIndex, arrayList) + childOffset;
        this.owner.trimItemRects(arrayList);
        // ScrollOffsetTask receives, in this order, the scroll position, itemIndex and
        // childOffset, and stores them in val$scrollPos, val$targetNeedOffset and val$targetIndex.
        this.owner.postDeferred(new ScrollOffsetTask(this, arrayList, sumHeightUpTo, itemIndex, childOffset));
    }
}
