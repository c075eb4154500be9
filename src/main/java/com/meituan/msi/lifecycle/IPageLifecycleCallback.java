package com.meituan.msi.lifecycle;

import com.meituan.msi.bean.LifecycleData;

/**
 * Page lifecycle of a container page, by page id. Every callback does nothing unless overridden;
 * onBackPressed returns true when it consumed the back press.
 */
public abstract class IPageLifecycleCallback {
    public void onPageCreate(int pageId, LifecycleData data) {
    }

    public void onPageDestroy(int pageId, LifecycleData data) {
    }

    public void onPagePaused(int pageId, LifecycleData data) {
    }

    public void onPageResume(int pageId, LifecycleData data) {
    }

    public void onPageStart(int pageId, LifecycleData data) {
    }

    public void onPageStop(int pageId, LifecycleData data) {
    }

    public boolean onBackPressed(int pageId, LifecycleData data) {
        return false;
    }
}
