/*
 * Marks a node updated through the shared registry and records its tag. Tags that don't resolve to
 * a node are ignored.
 */
package com.meituan.msc.uimanager;

import java.util.HashSet;
import java.util.Set;

/**
 * 记录需要重新布局的节点：标记后节点重新带上新布局，下一批 dispatchViewUpdates 会把它的位置再次下发
 */
public class ViewHierarchyOptimizer {
    private final ShadowNodeRegistry shadowNodeRegistry;
    /**
     * A set, so marking the same tag more than once keeps a single entry.
     */
    private final Set<Integer> relayoutTags = new HashSet<>();

    public ViewHierarchyOptimizer(ShadowNodeRegistry shadowNodeRegistry) {
        this.shadowNodeRegistry = shadowNodeRegistry;
    }

    public void markForRelayout(int tag) {
        ShadowNode node = shadowNodeRegistry.getNode(tag);
        if (node != null) {
            node.markUpdated();
            relayoutTags.add(tag);
        }
    }
}
