package com.meituan.msc.mmpviews.scroll.custom.manager;

import com.meituan.msc.uimanager.NativeViewHierarchyManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 页面中自渲染列表（custom scroll）的视图：列表内的 view tag 与列表自己的原生视图树管理器
 */
public class CustomQueryHost {
    private final Set<Integer> viewTags = Collections.synchronizedSet(new HashSet<Integer>());
    private NativeViewHierarchyManager nativeViewHierarchyManager;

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
}
