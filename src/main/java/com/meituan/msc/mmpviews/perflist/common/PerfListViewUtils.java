/*
 * Finds the shadow node for a node of a list item's node tree, and finds which item nodes in a
 * list match a selector. findNode and findNodeOrSearch first try a direct lookup by tag. When that
 * misses, searchNodeView indexes the item tree with buildNodeMap and climbs from the target to the
 * nearest ancestor that already has a shadow node. Below that ancestor it tries an id match among
 * image nodes, then replays the recorded child indices downward, checking view classes. queryNodes
 * and queryNodesWithFallback pick the list item at an adapter position and use matchNodes to
 * collect node ids. Every method first offers the call to PatchProxy and returns its result when
 * supported.
 */
package com.meituan.msc.mmpviews.perflist.common;

import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.mmpviews.perflist.node.ListNode;
import com.meituan.msc.mmpviews.perflist.node.NodeTree;
import com.meituan.msc.mmpviews.perflist.view.PerfListView;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.UIImplementation;
import com.meituan.msc.uimanager.rlist.RListNativeViewHierarchyManager;
import com.meituan.msc.uimanager.rlist.RListUIImplementation;
import com.meituan.msc.uimanager.rlist.RListUIViewOperationQueue;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PerfListViewUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns null whenever listNode is null, even if nodeId would resolve directly; otherwise a
     * registered shadow node for nodeId wins, and the tree search runs only when that lookup
     * misses.
     */
    public static ShadowNode findNodeOrSearch(RListUIImplementation rListUIImplementation, ListNode listNode, int nodeId, boolean useRegistryChildren) {
        Object[] args = {rListUIImplementation, listNode, Integer.valueOf(nodeId), Byte.valueOf(useRegistryChildren ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 9239885)) {
            return (ShadowNode) PatchProxy.accessDispatch(args, null, redirect, 9239885);
        } else if (listNode == null) {
            return null;
        } else {
            ShadowNode shadowNode = rListUIImplementation.resolveShadowNode(nodeId);
            if (shadowNode != null) {
                return shadowNode;
            }
            return searchNodeView(rListUIImplementation, listNode, nodeId, useRegistryChildren);
        }
    }

    /**
     * One row of the id index built by searchNodeView: the node, its own id, its parent's id and
     * its position among the parent's children. The root of the searched tree gets parent id -1
     * and index 0, so climbing past the root looks up -1, which ends the climb unless some node
     * uses that id.
     */
    public static final class NodeEntry {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int index;
        public ListNode node;
        public int nodeId;
        public int parentId;

        public NodeEntry(ListNode listNode, int nodeId, int parentId, int index) {
            Object[] args = {listNode, Integer.valueOf(nodeId), Integer.valueOf(parentId), Integer.valueOf(index)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 10949317)) {
                PatchProxy.accessDispatch(args, this, redirect, 10949317);
                return;
            }
            this.nodeId = nodeId;
            this.node = listNode;
            this.parentId = parentId;
            this.index = index;
        }
    }

    static {
        PaladinReporter.reportId(-9023874651251222980L);
    }

    public static ShadowNode searchNodeView(UIImplementation uIImplementation, ListNode listNode, int nodeId, boolean useRegistryChildren) {
        Object[] args = {uIImplementation, listNode, Integer.valueOf(nodeId), Byte.valueOf(useRegistryChildren ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 5687695)) {
            return (ShadowNode) PatchProxy.accessDispatch(args, null, redirect, 5687695);
        }
        if (listNode == null) {
            return null;
        }
        HashMap<Integer, NodeEntry> hashMap = new HashMap<>();
        // The root is added here because buildNodeMap only records children of the node it is
        // given.
        hashMap.put(listNode.id, new NodeEntry(listNode, listNode.id, -1, 0));
        buildNodeMap(listNode, hashMap);

        // Nearest node on the path to the root that already has a shadow node
        Object[] args2 = {uIImplementation, hashMap, Integer.valueOf(nodeId)};
        ChangeQuickRedirect redirect2 = changeQuickRedirect;
        ShadowNode anchorNode;
        if (PatchProxy.isSupport(args2, null, redirect2, 15923307)) {
            anchorNode = (ShadowNode) PatchProxy.accessDispatch(args2, null, redirect2, 15923307);
        } else {
            // The climb ends at the first entry whose id resolves to a shadow node, or at null if
            // the target is not in the map or nothing on its path to the root resolves. Example:
            // target T under P under A, where only A is registered: T and P fail, A resolves and
            // becomes the anchor.
            NodeEntry nodeEntry = hashMap.get(nodeId);
            while (nodeEntry != null && uIImplementation.resolveShadowNode(nodeEntry.nodeId) == null) {
                nodeEntry = hashMap.get(nodeEntry.parentId);
            }
            // After the loop a non-null entry always resolves, so this only tells found from not
            // found.
            if (nodeEntry != null && uIImplementation.resolveShadowNode(nodeEntry.nodeId) != null) {
                anchorNode = uIImplementation.resolveShadowNode(nodeEntry.node.id);
            } else {
                anchorNode = null;
            }
        }
        if (anchorNode == null) {
            return null;
        }

        // anchorNode is non-null only when the climb started from an entry for nodeId, so this
        // lookup is present.
        ListNode targetNode = hashMap.get(nodeId).node;
        String targetId;
        // An "id" key in attributes wins even when its value is empty; props are then not
        // consulted and the id shortcut is skipped. optString yields an empty string for a missing
        // key.
        if (targetNode.attributes != null && targetNode.attributes.has("id")) {
            targetId = targetNode.attributes.optString("id");
        } else {
            targetId = targetNode.props == null ? null : targetNode.props.optString("id");
        }
        // Only MSCImage nodes can match by id (see findNodeById), so for other targets this is
        // normally null and the path walk decides.
        ShadowNode foundById = !TextUtils.isEmpty(targetId) ? findNodeById(anchorNode, targetId) : null;
        if (foundById != null) {
            return foundById;
        }

        // Walk down from the anchor along the recorded child indices, checking the view class at each step
        Object[] args3 = {uIImplementation, anchorNode, hashMap, Integer.valueOf(nodeId), Byte.valueOf(useRegistryChildren ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect3 = changeQuickRedirect;
        ShadowNode pathNode = null;
        if (PatchProxy.isSupport(args3, null, redirect3, 1790399)) {
            pathNode = (ShadowNode) PatchProxy.accessDispatch(args3, null, redirect3, 1790399);
        } else {
            // Walking up from the target to the anchor and inserting at the front yields
            // (viewClass, index) steps in anchor-to-target order. Example: P is child 1 of anchor
            // A and T is child 2 of P, so the path becomes [(P's class, 1), (T's class, 2)].
            ArrayList<Pair> path = new ArrayList<>();
            NodeEntry nodeEntry = hashMap.get(nodeId);
            if (nodeEntry != null) {
                while (nodeEntry != null && nodeEntry.nodeId != anchorNode.getReactTag()) {
                    path.add(0, new Pair(nodeEntry.node.viewClass, Integer.valueOf(nodeEntry.index)));
                    nodeEntry = hashMap.get(nodeEntry.parentId);
                }
                ShadowNode current = anchorNode;
                boolean matched = true;
                // Each step descends to the child at the recorded index, taken from the registry
                // children or the direct children, and requires that child's view class to equal
                // the recorded one. An out-of-range index or a null or differing class ends the
                // walk with null. An empty path, where the target is the anchor itself, returns
                // the anchor.
                for (Pair pair : path) {
                    int childIndex = ((Integer) pair.second).intValue();
                    if (useRegistryChildren) {
                        List children = current.getRegistryChildren(uIImplementation.getShadowNodeRegistry());
                        if (children == null || childIndex < 0 || childIndex >= children.size()) {
                            matched = false;
                            break;
                        }
                        current = (ShadowNode) children.get(childIndex);
                    } else {
                        if (childIndex < 0 || childIndex >= current.getChildCount()) {
                            matched = false;
                            break;
                        }
                        current = current.getChildAt(childIndex);
                    }
                    if (pair.first == null || !((String) pair.first).equals(current.getViewClass())) {
                        matched = false;
                        break;
                    }
                }
                if (matched) {
                    pathNode = current;
                }
            }
        }
        return pathNode;
    }

    /**
     * Pre-order depth-first search over getChildAt children that returns the first node whose view
     * class is MSCImage and whose non-empty element id equals id; shadowNode must not be null.
     */
    public static ShadowNode findNodeById(ShadowNode shadowNode, String id) {
        Object[] args = {shadowNode, id};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 15427944)) {
            return (ShadowNode) PatchProxy.accessDispatch(args, null, redirect, 15427944);
        }
        Object[] args2 = {shadowNode, id};
        ChangeQuickRedirect redirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args2, null, redirect2, 6790647) ? ((Boolean) PatchProxy.accessDispatch(args2, null, redirect2, 6790647)).booleanValue() : "MSCImage".equals(shadowNode.getViewClass()) && !TextUtils.isEmpty(shadowNode.getElementId()) && shadowNode.getElementId().equals(id)) {
            return shadowNode;
        }
        if (shadowNode.getChildCount() > 0) {
            for (int i = 0; i < shadowNode.getChildCount(); i++) {
                ShadowNode found = findNodeById(shadowNode.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns -1 for an empty array, otherwise the largest value (max true) or the smallest;
     * strict comparisons keep the earliest of equal values. Example: {3, 7, 5} gives 7 with max
     * and 3 without. values must not be null.
     */
    public static int pickExtreme(int[] values, boolean max) {
        Object[] args = {values, Byte.valueOf(max ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 130442)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, redirect, 130442)).intValue();
        } else if (values.length == 0) {
            return -1;
        } else {
            if (values.length == 1) {
                return values[0];
            }
            int result = values[0];
            int i = 1;
            while (i < values.length) {
                if (!max ? values[i] < result : values[i] > result) {
                    result = values[i];
                }
                i++;
            }
            return result;
        }
    }

    /**
     * Returns the hierarchy manager of the item at position paired with the matching node ids, or
     * null when the list, selector, item or its managers are missing.
     */
    public static Pair<NativeViewHierarchyManager, JSONArray> queryNodesWithFallback(PerfListView listView, int position, String selector, boolean includeDetached) {
        String attributeName;
        Object[] args = {listView, Integer.valueOf(position), selector, Byte.valueOf(includeDetached ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 1902042)) {
            return (Pair) PatchProxy.accessDispatch(args, null, redirect, 1902042);
        } else if (listView == null || TextUtils.isEmpty(selector)) {
            return null;
        } else {
            // A leading # selects matching on the "id" attribute, and replace strips every # in
            // the string, not only the first. Any other selector is compared whole against
            // "class", so "a b" matches only a class value of exactly "a b".
            if (selector.startsWith("#")) {
                selector = selector.replace("#", "");
                attributeName = "id";
            } else {
                attributeName = "class";
            }
            // Only the first attached child at this adapter position that carries an ItemTag is
            // used, and every child visited is cast to ViewGroup.
            for (int i = 0; i < listView.getChildCount(); i++) {
                ViewGroup viewGroup = (ViewGroup) listView.getChildAt(i);
                if (listView.getLayoutManager().getPosition(viewGroup) == position && (viewGroup.getTag(R.id.native_item_tag) instanceof PerfListView.ItemTag)) {
                    PerfListView.ItemTag itemTag = (PerfListView.ItemTag) viewGroup.getTag(R.id.native_item_tag);
                    if (itemTag == null) {
                        return null;
                    }
                    if (itemTag.itemNodes == null || itemTag.uiImplementation == null || itemTag.uiImplementation.getUIViewOperationQueue() == null) {
                        return null;
                    }
                    // The item's manager is looked up by the item view's hashCode, and only an
                    // RListNativeViewHierarchyManager is accepted.
                    NativeViewHierarchyManager manager = ((RListUIViewOperationQueue) itemTag.uiImplementation.getUIViewOperationQueue()).getItemViewHierarchyManager(viewGroup.hashCode());
                    if (!(manager instanceof RListNativeViewHierarchyManager)) {
                        return null;
                    }
                    // The JSONArray may be null here when the item tag holds no node map, so
                    // callers must check both halves of the pair.
                    return new Pair<>(manager, matchNodes(itemTag.itemNodes, selector, attributeName));
                }
            }
            // Without includeDetached, an item that is not an attached child yields null.
            if (!includeDetached) {
                return null;
            }
            // For an item that is not attached, the list's per-position UIImplementation and item
            // nodes are used instead, and a null match result yields null rather than a pair.
            UIImplementation itemImplementation = listView.getItemUIImplementation(position);
            if (itemImplementation == null || itemImplementation.getUIViewOperationQueue() == null || itemImplementation.getUIViewOperationQueue().getNativeViewHierarchyManager() == null) {
                return null;
            }
            JSONArray matched = matchNodes(listView.getItemNodes(position), selector, attributeName);
            if (matched == null) {
                return null;
            }
            return new Pair<>(itemImplementation.getUIViewOperationQueue().getNativeViewHierarchyManager(), matched);
        }
    }

    /**
     * Attached-only variant: the same as queryNodesWithFallback with includeDetached false.
     */
    public static Pair<NativeViewHierarchyManager, JSONArray> queryNodes(PerfListView listView, int position, String selector) {
        Object[] args = {listView, Integer.valueOf(position), selector};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, null, redirect, 6385515) ? (Pair) PatchProxy.accessDispatch(args, null, redirect, 6385515) : queryNodesWithFallback(listView, position, selector, false);
    }

    /**
     * Collects the ids of every node in the item's node map whose attribute equals value exactly,
     * in map iteration order. Returns an empty array when none match and null when the item or its
     * map is missing; value must not be null.
     */
    public static JSONArray matchNodes(NodeTree.Item item, String value, String attributeName) {
        Object[] args = {item, value, attributeName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 10369673)) {
            return (JSONArray) PatchProxy.accessDispatch(args, null, redirect, 10369673);
        } else if (item == null || item.nodes == null) {
            return null;
        } else {
            JSONArray jSONArray = new JSONArray();
            for (Object object : item.nodes.entrySet()) {
                ListNode listNode = (ListNode) ((Map.Entry) object).getValue();
                // The attribute is read from attributes first, and from props only when that gives
                // null or an empty string.
                String attributeValue = listNode.attributes == null ? null : listNode.attributes.optString(attributeName);
                if (TextUtils.isEmpty(attributeValue)) {
                    attributeValue = listNode.props == null ? null : listNode.props.optString(attributeName);
                }
                if (value.equals(attributeValue)) {
                    jSONArray.put(listNode.id);
                }
            }
            return jSONArray;
        }
    }

    /**
     * Recursively records each descendant of listNode with its parent's id and child index, in
     * pre-order; listNode itself is not added. A repeated id overwrites the earlier entry, so the
     * node later in traversal order wins.
     */
    public static void buildNodeMap(ListNode listNode, Map<Integer, NodeEntry> map) {
        Object[] args = {listNode, map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 463598)) {
            PatchProxy.accessDispatch(args, null, redirect, 463598);
        } else if (listNode.children != null && listNode.children.size() != 0) {
            for (int i = 0; i < listNode.children.size(); i++) {
                ListNode child = (ListNode) listNode.children.get(i);
                map.put(child.id, new NodeEntry(child, child.id, listNode.id, i));
                buildNodeMap(child, map);
            }
        }
    }

    /**
     * Convenience entry that searches through direct children (getChildAt) rather than registry
     * children.
     */
    public static ShadowNode findNode(RListUIImplementation rListUIImplementation, ListNode listNode, int nodeId) {
        Object[] args = {rListUIImplementation, listNode, Integer.valueOf(nodeId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 15951936)) {
            return (ShadowNode) PatchProxy.accessDispatch(args, null, redirect, 15951936);
        }
        return findNodeOrSearch(rListUIImplementation, listNode, nodeId, false);
    }
}
