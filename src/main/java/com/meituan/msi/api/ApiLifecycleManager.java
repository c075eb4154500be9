/*
 * Keeps two ordered, duplicate-free registries, app-level observers and page callbacks, and fans
 * each container event out to them. Registration is synchronized, while dispatch walks a copy
 * taken under the lock, so handlers run without the lock held and may register or remove callbacks
 * mid-dispatch. Back presses stop at the first callback that claims them.
 */
package com.meituan.msi.api;

import com.meituan.msi.bean.LifecycleData;
import com.meituan.msi.lifecycle.IPageLifecycleCallback;
import com.meituan.msi.lifecycle.LifecycleObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards the container's app and page lifecycle to the API objects that observe it, in the
 * order they were added.
 */
public class ApiLifecycleManager {
    /**
     * Insertion order is dispatch order; the accessors below copy these lists under this object's
     * lock.
     */
    protected final List<LifecycleObserver> observers = new ArrayList<>();
    protected final List<IPageLifecycleCallback> pageCallbacks = new ArrayList<>();

    /**
     * Null and an observer already present (by equals) are ignored, so adding twice does not
     * double its events.
     */
    public synchronized void addObserver(LifecycleObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void addPageCallback(IPageLifecycleCallback callback) {
        if (callback != null && !pageCallbacks.contains(callback)) {
            pageCallbacks.add(callback);
        }
    }

    /**
     * Removing a callback that was never added leaves the list unchanged.
     */
    public synchronized void removePageCallback(IPageLifecycleCallback callback) {
        pageCallbacks.remove(callback);
    }

    /**
     * Returns a snapshot, so the loops below neither hold the lock while calling out nor fail with
     * ConcurrentModificationException when a handler changes the list; a handler added
     * mid-dispatch first hears the next event.
     */
    protected synchronized List<LifecycleObserver> observers() {
        return new ArrayList<>(observers);
    }

    protected synchronized List<IPageLifecycleCallback> pageCallbacks() {
        return new ArrayList<>(pageCallbacks);
    }

    /**
     * The app start event reaches observers as onCreate.
     */
    public void onAppStart() {
        for (LifecycleObserver observer : observers()) {
            observer.onCreate();
        }
    }

    public void onDestroy() {
        for (LifecycleObserver observer : observers()) {
            observer.onDestroy();
        }
    }

    public void onPause() {
        for (LifecycleObserver observer : observers()) {
            observer.onPause();
        }
    }

    public void onResume() {
        for (LifecycleObserver observer : observers()) {
            observer.onResume();
        }
    }

    public void onPageCreate(int pageId, LifecycleData data) {
        for (IPageLifecycleCallback callback : pageCallbacks()) {
            callback.onPageCreate(pageId, data);
        }
    }

    public void onPageDestroy(int pageId, LifecycleData data) {
        for (IPageLifecycleCallback callback : pageCallbacks()) {
            callback.onPageDestroy(pageId, data);
        }
    }

    public void onPagePaused(int pageId, LifecycleData data) {
        for (IPageLifecycleCallback callback : pageCallbacks()) {
            callback.onPagePaused(pageId, data);
        }
    }

    public void onPageResume(int pageId, LifecycleData data) {
        for (IPageLifecycleCallback callback : pageCallbacks()) {
            callback.onPageResume(pageId, data);
        }
    }

    public void onPageStart(int pageId, LifecycleData data) {
        for (IPageLifecycleCallback callback : pageCallbacks()) {
            callback.onPageStart(pageId, data);
        }
    }

    public void onPageStop(int pageId, LifecycleData data) {
        for (IPageLifecycleCallback callback : pageCallbacks()) {
            callback.onPageStop(pageId, data);
        }
    }

    /** True when one callback consumed the back press; the rest are not asked. */
    public boolean onBackPressed(int pageId, LifecycleData data) {
        // Callbacks are asked in registration order: with A returning false and B true, C is never
        // asked and the result is true. An empty list returns false.
        for (IPageLifecycleCallback callback : pageCallbacks()) {
            if (callback.onBackPressed(pageId, data)) {
                return true;
            }
        }
        return false;
    }
}
