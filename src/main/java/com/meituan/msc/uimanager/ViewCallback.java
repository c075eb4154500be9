/*
 * Callback type for work queued to run against the native view hierarchy manager along with a view
 * batch.
 */
package com.meituan.msc.uimanager;

/**
 * 在 UI 线程上对原生视图树执行的操作
 */
public interface ViewCallback {
    void execute(NativeViewHierarchyManager nativeViewHierarchyManager);
}
