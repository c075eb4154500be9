/*
 * Rect conversion and inset merging for list children inside sticky groups, plus index-aware
 * iteration over a list. The iteration can run backwards, skip items through a filter and stop
 * early.
 */
package com.meituan.msc.utils;

import android.graphics.Rect;

import java.util.List;

import com.meituan.msc.uimanager.NodeLayout;

/**
 * 列表与吸顶分组用的工具：内边距换算与合并
 */
public class ListUtils {

    /** NodeLayout 的 0 左、1 上、2 右、3 下 转成 Rect（小数部分舍去） */
    public static Rect toRect(NodeLayout layout) {
        // Casting truncates toward zero, so 3.9 becomes 3 and -0.5 becomes 0.
        return new Rect((int) layout.get(0), (int) layout.get(1), (int) layout.get(2), (int) layout.get(3));
    }

    /**
     * 子节点的内边距叠加所在分组的内边距：左右总是叠加；上边只叠给分组的第一个子节点，下边只叠给最后一个
     */
    public static Rect mergeRect(Rect own, Rect group, int childCount, int index) {
        // Works on a copy, so the caller's own rect is left unchanged.
        Rect result = new Rect(own);
        if (group == null) {
            return result;
        }
        result.left += group.left;
        result.right += group.right;
        // A group with a single child (childCount 1, index 0) adds both top and bottom to that
        // child.
        if (index == 0) {
            result.top += group.top;
        }
        // For example, with a group top of 10, a bottom of 20 and 3 children, index 0 gets +10
        // top, index 2 gets +20 bottom, and index 1 gets only left and right.
        if (index == childCount - 1) {
            result.bottom += group.bottom;
        }
        return result;
    }

    /** 遍历时对每一项的回调；返回 true 时停止遍历 */
    public interface IndexedPredicate {
        boolean test(Object item, int index);
    }

    /** 遍历时的过滤条件：只有被接受的项交给回调 */
    public interface IndexedFilter {
        boolean accept(Object item, int index);
    }

    /** 正序（forward）或倒序遍历 list，回调返回 true 时提前结束；index 为项在 list 中的位置 */
    public static void iterate(List<?> list, boolean forward, IndexedPredicate predicate) {
        iterateFiltered(list, forward, predicate, null);
    }

    /** 同 iterate，但只把 filter 接受的项交给回调（filter 为 null 时不过滤） */
    public static void iterateFiltered(List<?> list, boolean forward, IndexedPredicate predicate, IndexedFilter filter) {
        if (list == null) {
            return;
        }
        int size = list.size();
        for (int n = 0; n < size; n++) {
            // Counts n upward and maps it to the real index: with size 4 in reverse, n=0 gives i=3
            // and n=3 gives i=0.
            int i = forward ? n : size - 1 - n;
            Object item = list.get(i);
            // Rejected items are skipped, but the index passed on is still the item's position in
            // the list.
            if (filter != null && !filter.accept(item, i)) {
                continue;
            }
            // A true result ends the whole walk at once.
            if (predicate.test(item, i)) {
                return;
            }
        }
    }
}
