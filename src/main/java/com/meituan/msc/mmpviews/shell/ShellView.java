/*
 * Abstract ViewGroup base for shell components. It creates its ViewShellStyle delegate lazily,
 * bound to this view, and returns the same instance from then on. onLayout never positions
 * children; it only re-lays out those that asked for it.
 */
package com.meituan.msc.mmpviews.shell;

import android.content.Context;
import android.view.ViewGroup;

import com.meituan.msc.views.ReactRootView;

/**
 * 壳组件的 ViewGroup 基类：子视图由原生视图层级按 shadow node 的布局结果摆放，样式（背景、边框、裁剪）由 ViewShellStyle 承担
 */
public abstract class ShellView extends ViewGroup implements IShellView {

    private ViewShellStyle delegate;

    public ShellView(Context context) {
        super(context);
    }

    @Override
    public ViewShellStyle getDelegate() {
        // Made on first use, so views that never set a shell style never allocate one.
        if (delegate == null) {
            delegate = new ViewShellStyle(this);
        }
        return delegate;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 子视图的位置由 NativeViewHierarchyManager 直接设置；请求了重新布局的子视图在原位置上重新布局
        ReactRootView.layoutRequestedChildren(this);
    }
}
