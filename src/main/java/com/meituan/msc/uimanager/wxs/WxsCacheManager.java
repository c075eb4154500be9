/*
 * Rebuilds the list of child entries for one view and stores it in the UI implementation's
 * children cache under that view id. interceptManageChildren starts from the view's current shadow
 * children, drops those at the removed indices and then appends the added tags.
 * interceptSetChildren either stores the given tags as they are, or, when the append-children fix
 * flag is on, stores the given tags followed by entries for the existing shadow children. Both
 * methods catch any exception and log it, so a failure leaves the cache without a new entry for
 * that view.
 */
package com.meituan.msc.uimanager.wxs;

import android.support.annotation.Nullable;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.MSCWritableArray;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.WritableArray;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.uimanager.ShadowNode;

public final class WxsCacheManager {

    public static void interceptManageChildren(
            final ReactContext reactContext,
            int viewId,
            final @Nullable ReadableArray indicesToMove,
            final @Nullable ReadableArray tagsToMove,
            final @Nullable ReadableArray viewTagsToAdd,
            final @Nullable ReadableArray indicesToAddAt,
            final @Nullable ReadableArray indicesToRemove
    ) {
        try {
            WritableArray cacheViewTags = new MSCWritableArray();
            ShadowNode shadowNode = reactContext.getUIImplementation().resolveShadowNode(viewId);

            // A value of -1 means nothing is to be removed, because no child index can equal it.
            int nextRemoveIndex = -1;
            if (indicesToRemove != null && indicesToRemove.size() > 0) {
                nextRemoveIndex = indicesToRemove.getInt(0);
            }

            // 跳过待移除下标上的子节点，其余子节点的 tag 依次保留
            int count = 0;
            // The loop walks the children with a cursor into indicesToRemove, so those indices
            // must be ascending. For example, with 4 children and removal indices [1,3], indices 0
            // and 2 are kept: index 1 matches and moves the cursor to 3, and index 3 matches and
            // ends the cursor.
            for (int viewIndex = 0; viewIndex < shadowNode.getChildCount(); viewIndex++) {
                if (nextRemoveIndex == viewIndex) {
                    count++;
                    if (count < indicesToRemove.size()) {
                        nextRemoveIndex = indicesToRemove.getInt(count);
                    }
                } else {
                    // Each kept entry is the value of the child's getNodeCount().
                    cacheViewTags.pushInt(shadowNode.getChildOrNull(viewIndex).getNodeCount());
                }
            }

            // Added tags go after all the kept entries, in the order given.
            if (viewTagsToAdd != null) {
                for (int i = 0; i < viewTagsToAdd.size(); i++) {
                    cacheViewTags.pushInt(viewTagsToAdd.getInt(i));
                }
            }
            reactContext.getUIImplementation().getChildrenCache().putChildren(viewId, cacheViewTags);
        } catch (Exception e) {
            MSCLogger.logException("[WxsCacheManager@interceptManageChildren]", e);
        }
    }

    public static void interceptSetChildren(
            final ReactContext reactContext,
            int viewId,
            final ReadableArray childrenTags
    ) {
        try {
            // The flag is true only when the context is non-null and the feature check passes;
            // false is the default.
            boolean shouldFixAppendChildren = null != reactContext && MSCRenderPageConfig.isFeatureEnabled(reactContext, false,
                    WxsAppendChildrenFixConfig.INSTANCE);

            if (shouldFixAppendChildren) {
                WritableArray cacheViewTags = new MSCWritableArray();
                ShadowNode shadowNode = reactContext.getUIImplementation().resolveShadowNode(viewId);
                // The new tags come first, then one entry per existing shadow child. For example,
                // tags [7,8] and 2 existing children give four entries: 7, 8, and then the
                // getNodeCount() of each child.
                for (int viewIndex = 0; viewIndex < childrenTags.size(); viewIndex++) {
                    cacheViewTags.pushInt(childrenTags.getInt(viewIndex));
                }
                for (int currentCount = 0; currentCount < shadowNode.getChildCount(); currentCount++) {
                    cacheViewTags.pushInt(shadowNode.getChildOrNull(currentCount).getNodeCount());
                }
                reactContext.getUIImplementation().getChildrenCache().putChildren(viewId, cacheViewTags);
            } else {
                reactContext.getUIImplementation().getChildrenCache().putChildren(viewId, childrenTags);
            }
        } catch (Exception e) {
            MSCLogger.logException("[WxsCacheManager@interceptSetChildren]", e);
        }
    }

    /**
     * Pairs a view id with a children array, kept in public fields.
     */
    public static final class ChildrenUpdate {
        public int viewId;
        public ReadableArray children;

        public ChildrenUpdate(int viewId, ReadableArray children) {
            this.viewId = viewId;
            this.children = children;
        }
    }
}
