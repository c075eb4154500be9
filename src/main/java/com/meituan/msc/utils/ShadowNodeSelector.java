/*
 * Parses the selector into a set of id names, then asks the root for all descendants whose id name
 * is in that set. A selector with no usable "#id" part returns an empty set without walking the
 * tree.
 */
package com.meituan.msc.utils;

import com.meituan.msc.uimanager.NodeFilter;
import com.meituan.msc.uimanager.ReactShadowNodeImpl;
import com.meituan.msc.uimanager.ShadowNode;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 在 shadow node 树里按选择器查找节点。支持 "#id"，多个选择器以逗号分隔；
 * 只查找 root 的后代，结果按深度优先（父节点在前）的顺序排列
 */
public final class ShadowNodeSelector {

    private ShadowNodeSelector() {
    }

    public static Set<ShadowNode> querySelectorAll(ShadowNode root, String selector) {
        if (root == null || selector == null) {
            return Collections.emptySet();
        }
        final Set<String> ids = new LinkedHashSet<>();
        for (String part : selector.split(",")) {
            String item = part.trim();
            // Parts such as ".cls", "tag" or a lone "#" are ignored; "#a, #b" yields the ids a and
            // b.
            if (item.length() > 1 && item.charAt(0) == '#') {
                ids.add(item.substring(1));
            }
        }
        if (ids.isEmpty()) {
            return Collections.emptySet();
        }
        // The LinkedHashSet keeps the order in which findAllChildren returned the nodes.
        return new LinkedHashSet<ShadowNode>(root.findAllChildren(new NodeFilter() {
            @Override
            public boolean accept(ShadowNode node) {
                // Only ReactShadowNodeImpl nodes can match, since only they carry an id name here.
                return node instanceof ReactShadowNodeImpl && ids.contains(((ReactShadowNodeImpl) node).getIdName());
            }
        }));
    }
}
