/*
 * Manager for shell components whose children live in an inner container instead of the shell view
 * itself. Views come from createShellView. Adding, counting, getting and removing children all act
 * on whatever getContainerView returns for the parent. After an insertion, and after removing all
 * children, the container is asked to lay out again.
 */
package com.meituan.msc.mmpviews.shell.nest;

import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.shell.ShellView;
import com.meituan.msc.uimanager.ListEventData;
import com.meituan.msc.uimanager.MSCContext;

/**
 * 子视图放在壳视图内部容器（getContainerView）里的组件的 ViewManager；视图由 createShellView 创建
 */
public abstract class MPNestedShellViewGroupManager<T extends ShellView> extends MPShellDelegateViewGroupManager<T> {

    /** 壳视图里放子视图的容器 */
    public abstract ViewGroup getContainerView(ShellView view);

    /**
     * createViewInstance(rootTag, context, props) calls this, passing its arguments through
     * unchanged.
     */
    public abstract View createShellView(int rootTag, MSCContext context, ListEventData props);

    @Override
    public View createViewInstance(int rootTag, MSCContext context, ListEventData props) {
        return createShellView(rootTag, context, props);
    }

    /** 把子视图放进容器的 index 处 */
    public void layoutChild(T parent, View child, int index) {
        // The index is a position inside the container, not inside the shell view.
        getContainerView(parent).addView(child, index);
    }

    /** 子视图加入容器之后调用 */
    public void addChildAt(T parent, int index) {
        // Asks the container for a new layout pass so the added child gets measured and placed.
        getContainerView(parent).requestLayout();
    }

    /** 容器里的子视图全部移除之后调用 */
    public void detachChild(T parent) {
        getContainerView(parent).requestLayout();
    }

    @Override
    public void addViewAt(T parent, View child, int index) {
        // The child is inserted first, then layout is requested.
        layoutChild(parent, child, index);
        addChildAt(parent, index);
    }

    @Override
    public int getChildCount(T parent) {
        return getContainerView(parent).getChildCount();
    }

    @Override
    public View getChildAt(T parent, int index) {
        return getContainerView(parent).getChildAt(index);
    }

    @Override
    public void removeViewAt(T parent, int index) {
        // A single removal does not request layout; only removeAllViews does.
        getContainerView(parent).removeViewAt(index);
    }

    @Override
    public void removeAllViews(T parent) {
        // The container is cleared in one call rather than with the base class's per-index loop,
        // and detachChild then requests layout.
        getContainerView(parent).removeAllViews();
        detachChild(parent);
    }
}
