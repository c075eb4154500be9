/*
 * A view has one listener slot, read with getViewListener and filled by setViewListener.
 */
package com.meituan.msc.modules.page;

import com.meituan.msi.page.ViewListener;

/**
 * 关心所在页面生命周期的组件视图：页面通过它登记的 ViewListener 通知
 */
public interface PageLifecycle {

    ViewListener getViewListener();

    void setViewListener(ViewListener listener);
}
