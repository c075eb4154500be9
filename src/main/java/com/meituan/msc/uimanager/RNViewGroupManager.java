/*
 * Base manager for ViewGroups whose shadow node is RNLayoutShadowNode, forwarding each child
 * operation straight to the ViewGroup. It also keeps zIndex values per view in a static map that
 * RNBaseViewManager writes and getViewZIndex reads.
 */
package com.meituan.msc.uimanager;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.views.view.RNLayoutShadowNode;

import java.util.WeakHashMap;

public abstract class RNViewGroupManager<T extends ViewGroup> extends RNBaseViewManager implements ChildLayoutPolicy,
        ChildViewManager<T> {

    /**
     * A WeakHashMap, so a view's entry goes away once the view itself is no longer reachable; it
     * is shared by all managers.
     */
    public static WeakHashMap<View, Integer> zIndexMap = new WeakHashMap<>();

    @Override
    public final int getChildCount(T parent) {
        return parent.getChildCount();
    }

    @Override
    public final View getChildAt(T parent, int index) {
        return parent.getChildAt(index);
    }

    @Override
    public final void addView(T parent, View child, int index) {
        parent.addView(child, index);
    }

    @Override
    public final void removeViewAt(T parent, int index) {
        // Removal is only allowed on the UI thread, checked before the view is touched.
        UiThreadUtil.assertOnUiThread();
        parent.removeViewAt(index);
    }

    @Override
    public final void removeAllViews(T parent) {
        UiThreadUtil.assertOnUiThread();
        // Removes from the last index down, so remaining indices do not shift; with three children
        // it removes 2, 1, then 0.
        for (int i = getChildCount(parent) - 1; i >= 0; i--) {
            removeViewAt(parent, i);
        }
    }

    @Override
    public final Class<? extends RNLayoutShadowNode> getShadowNodeClass() {
        return RNLayoutShadowNode.class;
    }

    @Override
    public final ShadowNode createShadowNodeInstance() {
        return new RNLayoutShadowNode();
    }

    @Override
    public final boolean needsCustomLayoutForChildren() {
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void updateExtraData(View root, Object extraData) {
        // 只做类型转换，额外数据不做处理
        ViewGroup viewGroup = (ViewGroup) root;
    }

    public static void setViewZIndex(View view, int zIndex) {
        zIndexMap.put(view, zIndex);
    }

    @Nullable
    public static Integer getViewZIndex(View view) {
        return zIndexMap.get(view);
    }

}
