/*
 * Maps tags to the shadow nodes of one page and keeps a separate set of root tags. Every method is
 * synchronized on the registry, so calls from different threads are serialized.
 */
package com.meituan.msc.uimanager;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

/**
 * 页面的 shadow node 表：按 tag 保存节点，并记住哪些是根节点
 */
public class ShadowNodeRegistry {
    private final SparseArray<ShadowNode> tagsToNodes = new SparseArray<>();
    private final SparseBooleanArray rootTags = new SparseBooleanArray();

    public synchronized void addRootNode(ShadowNode node) {
        int tag = node.getTag();
        tagsToNodes.put(tag, node);
        rootTags.put(tag, true);
    }

    public synchronized void addNode(ShadowNode node) {
        tagsToNodes.put(node.getTag(), node);
    }

    public synchronized void removeNode(int tag) {
        // A root tag must go through removeRootNode, which clears both tables. An unknown tag
        // reads as non-root and is removed without error.
        if (rootTags.get(tag)) {
            throw new IllegalViewOperationException("Trying to remove root node " + tag + " without using removeRootNode!");
        }
        tagsToNodes.remove(tag);
    }

    public synchronized void removeRootNode(int tag) {
        tagsToNodes.remove(tag);
        rootTags.delete(tag);
    }

    public synchronized ShadowNode getNode(int tag) {
        return tagsToNodes.get(tag);
    }

    public synchronized boolean isRootNode(int tag) {
        return rootTags.get(tag);
    }

    public synchronized int getRootNodeCount() {
        return rootTags.size();
    }

    /** 第 index 个根节点的 tag */
    public synchronized int getRootTag(int index) {
        // index runs from 0 to getRootNodeCount() - 1, and roots come back in ascending tag order.
        return rootTags.keyAt(index);
    }
}
