/*
 * Carries a view tag and a dp size map to SizeUpdateHandler. viewRef is weak, so a pending update
 * does not keep its view alive.
 */
package com.meituan.msc.uimanager;

import android.view.View;

import com.meituan.msc.jse.bridge.WritableMap;

import java.lang.ref.WeakReference;

/**
 * 原生视图自己量出的新尺寸（body: width、height，单位 dp），交给 SizeUpdateHandler 写回 shadow 树
 */
public class ViewSizeUpdate {
    public final int viewTag;
    public final WritableMap body;
    public WeakReference<View> viewRef;

    public ViewSizeUpdate(int viewTag, WritableMap body) {
        this.viewTag = viewTag;
        this.body = body;
    }
}
