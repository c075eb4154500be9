/*
 * Registers the lazy-load list component by creating a LazyLoadScrollShadowNode for layout and a
 * LazyLoadListView bound to the list's tag, and passes scroll and preload props to that view.
 * Child views are never added to the list view itself. Instead addViewAt, removeViewAt,
 * getChildCount and getChildAt all work on a per-list ArrayList in the children map, which
 * childrenOf creates on first use. needsCustomLayoutForChildren returns true, so the child views'
 * layout is left to the list.
 */
package com.meituan.msc.mmpviews.lazyload;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.uimanager.ListEventData;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.annotations.ReactProp;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * &lt;scroll-view lazy-load&gt;: the shadow node feeds a LazyLoadScrollController with the
 * children, and the LazyLoadListView shows the items the controller hands it. Item views
 * are attached by the list's adapter, so the children given here are only kept in order.
 */
public class LazyLoadScrollViewManager extends MPShellDelegateViewGroupManager<LazyLoadListView> {
    protected static final String REACT_CLASS = "MSCLazyLoadScrollView";

    // the children in JS order, per list; the list's adapter decides which are attached
    public final WeakHashMap<LazyLoadListView, List<View>> children = new WeakHashMap<>();

    @NonNull
    @Override
    public final String getName() {
        return REACT_CLASS;
    }

    /**
     * tag is the list's own tag: the controller its shadow node made is registered under it.
     */
    @Override
    public final View createViewInstance(int tag, MSCContext context, ListEventData props) {
        // The props argument is not read; the view is built from the tag and context alone.
        return new LazyLoadListView(tag, context, false);
    }

    @NonNull
    @Override
    public final View createViewInstance(@NonNull MSCContext context) {
        // A list made without its tag could not find its controller, so this overload fails at
        // once instead of building one.
        throw new IllegalStateException("the lazy-load list needs its tag");
    }

    @Override
    public final ShadowNode createShadowNodeInstance(int rootTag, ReactApplicationContext context) {
        return new LazyLoadScrollShadowNode();
    }

    @Override
    public final Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        return LazyLoadScrollShadowNode.class;
    }

    @Override
    public final boolean needsCustomLayoutForChildren() {
        return true;
    }

    /**
     * Creating the list on first use lets getChildCount return 0 for a list that never had
     * children, instead of failing on a missing entry.
     */
    private List<View> childrenOf(LazyLoadListView parent) {
        List<View> list = children.get(parent);
        if (list == null) {
            list = new ArrayList<>();
            children.put(parent, list);
        }
        return list;
    }

    @Override
    public final void addViewAt(LazyLoadListView parent, View child, int index) {
        List<View> list = childrenOf(parent);
        // Removing first keeps a moved child in the list once; the index then applies to the
        // shortened list. Example: with [A,B,C], addViewAt(B, 2) leaves [A,C], and min(2, 2) = 2
        // gives [A,C,B].
        list.remove(child);
        // Clamping to the size turns an index past the end into an append rather than an
        // IndexOutOfBoundsException.
        list.add(Math.min(index, list.size()), child);
    }

    @Override
    public final void removeViewAt(LazyLoadListView parent, int index) {
        // An index outside the kept children throws IndexOutOfBoundsException from ArrayList.
        childrenOf(parent).remove(index);
    }

    @Override
    public final int getChildCount(LazyLoadListView parent) {
        return childrenOf(parent).size();
    }

    @Override
    public final View getChildAt(LazyLoadListView parent, int index) {
        return childrenOf(parent).get(index);
    }

    /**
     * Each prop setter passes its value to the list view unchanged; units and effects are decided
     * by LazyLoadListView.
     */
    @ReactProp(name = "preloadContentSizeRatio")
    public void setPreloadContentSizeRatio(LazyLoadListView view, double ratio) {
        view.setPreloadContentSizeRatio(ratio);
    }

    @ReactProp(name = "triggerLoadMoreThreshold")
    public void setTriggerLoadMoreThreshold(LazyLoadListView view, double threshold) {
        view.setTriggerLoadMoreThreshold(threshold);
    }

    @ReactProp(name = "lowerThreshold")
    public void setLowerThreshold(LazyLoadListView view, int threshold) {
        view.setLowerThreshold(threshold);
    }

    @ReactProp(name = "upperThreshold")
    public void setUpperThreshold(LazyLoadListView view, int threshold) {
        view.setUpperThreshold(threshold);
    }

    @ReactProp(name = "scrollTop")
    public void setScrollTop(LazyLoadListView view, double scrollTop) {
        view.setScrollTop(scrollTop);
    }

    @ReactProp(name = "scrollLeft")
    public void setScrollLeft(LazyLoadListView view, double scrollLeft) {
        view.setScrollLeft(scrollLeft);
    }

    @ReactProp(name = "scrollWithAnimation")
    public void setScrollWithAnimation(LazyLoadListView view, boolean animated) {
        view.setScrollWithAnimation(animated);
    }
}
