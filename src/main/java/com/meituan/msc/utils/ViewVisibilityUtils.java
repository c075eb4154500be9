/*
 * Small view helpers: toggling between visible and invisible, and walking up the parent chain to
 * the nearest ancestor of a given type.
 */
package com.meituan.msc.utils;

import android.view.View;
import android.view.ViewParent;

/**
 * 视图的显隐与祖先查找
 */
public final class ViewVisibilityUtils {

    private ViewVisibilityUtils() {
    }

    /** 显示或隐藏（隐藏时保留所占位置） */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            // INVISIBLE keeps the view in layout, unlike GONE, so hiding it does not move its
            // siblings.
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** 最近的指定类型的祖先视图（不含自身）；没有时为 null */
    public static <T> T findAncestor(View view, Class<T> type) {
        // The search starts at the parent, so the view itself never matches; a null view gives
        // null.
        ViewParent parent = view == null ? null : view.getParent();
        while (parent != null) {
            if (type.isInstance(parent)) {
                return type.cast(parent);
            }
            parent = parent.getParent();
        }
        return null;
    }
}
