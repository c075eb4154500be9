package com.meituan.msc.mmpviews.scroll;

import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.uimanager.ShadowNode;

/**
 * Lookups for scroll-into-view.
 */
public final class ScrollUtil {

    private ScrollUtil() {
    }

    /** Tag of the node (the given one or a descendant) whose element id is id, or -1. */
    public static int findChildTag(String id, ShadowNode node) {
        if (id == null || node == null) {
            return -1;
        }
        if (node instanceof MPLayoutShadowNode && id.equals(((MPLayoutShadowNode) node).getElementId())) {
            return node.getNodeCount();
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            int tag = findChildTag(id, node.getChildAt(i));
            if (tag > 0) {
                return tag;
            }
        }
        return -1;
    }
}
