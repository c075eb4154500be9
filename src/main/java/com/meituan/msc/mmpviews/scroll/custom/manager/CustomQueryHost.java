/*
 * Tracks, for one page, which view tags live inside custom-scroll lists, the native hierarchy
 * manager those lists use, and the controller for each list tag. getController resolves any tag to
 * its list's controller by a direct map hit or by walking up the shadow tree.
 */
package com.meituan.msc.mmpviews.scroll.custom.manager;

import com.meituan.msc.uimanager.NativeViewHierarchyManager;

import com.meituan.msc.uimanager.ShadowNode;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 页面中自渲染列表（custom scroll）的视图：列表内的 view tag 与列表自己的原生视图树管理器
 */
public class CustomQueryHost {
    /**
     * Wrapped in a synchronized set so adds, removes and lookups from different threads do not
     * corrupt the set.
     */
    private final Set<Integer> viewTags = Collections.synchronizedSet(new HashSet<Integer>());
    private NativeViewHierarchyManager nativeViewHierarchyManager;
    /** 列表的 view tag → 该列表的控制器 */
    private final Map<Integer, MSCCustomScrollController> controllers = new ConcurrentHashMap<>();

    public boolean containsView(int viewTag) {
        return viewTags.contains(viewTag);
    }

    public void addView(int viewTag) {
        viewTags.add(viewTag);
    }

    public void removeView(int viewTag) {
        viewTags.remove(viewTag);
    }

    public NativeViewHierarchyManager getNativeViewHierarchyManager() {
        return nativeViewHierarchyManager;
    }

    public void setNativeViewHierarchyManager(NativeViewHierarchyManager manager) {
        this.nativeViewHierarchyManager = manager;
    }

    /**
     * A second registration for the same list tag replaces the earlier controller.
     */
    public void registerController(int listTag, MSCCustomScrollController controller) {
        controllers.put(listTag, controller);
    }

    public void unregisterController(int listTag) {
        controllers.remove(listTag);
    }

    /** tag 为列表本身或列表内节点时，返回该列表的控制器；否则为 null */
    public MSCCustomScrollController getController(int tag) {
        // A list's own tag is found directly without walking the tree.
        MSCCustomScrollController direct = controllers.get(tag);
        if (direct != null) {
            return direct;
        }
        for (MSCCustomScrollController controller : controllers.values()) {
            // Each controller resolves the tag through its own UIImplementation; the first
            // controller whose list tag appears among the node's ancestors wins, and a node
            // without a parent tag ends that controller's search.
            ShadowNode node = controller.uiImpl == null ? null : controller.uiImpl.resolveShadowNode(tag);
            while (node != null) {
                Integer parentTag = node.getParentTag();
                if (parentTag == null) {
                    break;
                }
                // The comparison unboxes parentTag, so it matches by value.
                if (parentTag == controller.parentTag) {
                    return controller;
                }
                node = node.getParent();
            }
        }
        return null;
    }
}
