/*
 * Callbacks for a page starting or stopping, each given an API id.
 */
package com.meituan.msi.lifecycle;

/**
 * Page lifecycle callbacks.
 */
public interface PageLifecycleListener {
    void onPageStart2(int apiId);

    void onPageStop2(int apiId);
}
