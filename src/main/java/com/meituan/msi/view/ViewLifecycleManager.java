package com.meituan.msi.view;

import com.meituan.msi.api.ApiLifecycleManager;
import com.meituan.msi.bean.LifecycleData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lifecycle of component views: besides the page callbacks, each page's views are paused and
 * resumed with it.
 */
public class ViewLifecycleManager extends ApiLifecycleManager {
    /** Receives pause/resume of the page it is on. */
    public interface PageViewListener {
        void onPause();

        void onResume();
    }

    private final Map<Integer, List<PageViewListener>> pageViews = new HashMap<>();

    public synchronized void addPageView(int pageId, PageViewListener view) {
        List<PageViewListener> list = pageViews.get(pageId);
        if (list == null) {
            list = new ArrayList<>();
            pageViews.put(pageId, list);
        }
        list.add(view);
    }

    /** The views of a destroyed page are dropped with it. */
    @Override
    public void onPageDestroy(int pageId, LifecycleData data) {
        super.onPageDestroy(pageId, data);
        synchronized (this) {
            pageViews.remove(pageId);
        }
    }

    private synchronized List<PageViewListener> viewsOf(int pageId) {
        List<PageViewListener> list = pageViews.get(pageId);
        return list == null ? new ArrayList<PageViewListener>() : new ArrayList<>(list);
    }

    public void dispatchPause(int pageId) {
        for (PageViewListener view : viewsOf(pageId)) {
            view.onPause();
        }
    }

    public void dispatchResume(int pageId) {
        for (PageViewListener view : viewsOf(pageId)) {
            view.onResume();
        }
    }

    private final java.util.Set<Integer> pausedPages = new java.util.HashSet<>();

    /** Marks the page paused; views created on it meanwhile can ask {@link #isPagePaused}. */
    public synchronized void dispatchPagePause(int pageId) {
        pausedPages.add(pageId);
    }

    public synchronized void dispatchPageResume(int pageId) {
        pausedPages.remove(pageId);
    }

    public synchronized boolean isPagePaused(int pageId) {
        return pausedPages.contains(pageId);
    }
}
