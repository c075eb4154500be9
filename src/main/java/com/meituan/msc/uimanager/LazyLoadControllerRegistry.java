/*
 * Synchronized map from a list's tag to its controller object. Registering a tag again replaces
 * the controller it held.
 */
package com.meituan.msc.uimanager;

import android.util.SparseArray;

/**
 * 页面内懒加载列表的控制器，按列表的 tag 登记；列表视图创建时按 tag 取回同一个控制器
 */
public final class LazyLoadControllerRegistry {
    private final SparseArray<Object> controllers = new SparseArray<>();

    public synchronized void register(int tag, Object controller) {
        controllers.put(tag, controller);
    }

    public synchronized void unregister(int tag) {
        controllers.remove(tag);
    }

    /** 未登记时为 null */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getController(int tag) {
        // The cast is unchecked, so asking for the wrong type fails only at the caller's
        // assignment.
        return (T) controllers.get(tag);
    }
}
