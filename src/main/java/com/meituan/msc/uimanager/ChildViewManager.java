/*
 * Lets callers count, read, insert and remove the child views of a parent ViewGroup of type T by
 * index.
 */
package com.meituan.msc.uimanager;

import android.view.View;
import android.view.ViewGroup;

/**
 * 抽象出android中ViewGroup的操作，包含View的移除、添加、查询等
 */
public interface ChildViewManager<T extends ViewGroup> {
    void removeViewAt(T parent, int index);

    int getChildCount(T parent);

    View getChildAt(T parent, int index);

    void addView(T parent, View child, int index);

    void removeAllViews(T parent);

}
