/*
 * Callback pair: willDispatchViewUpdates has no batch id, while didDispatchViewUpdates gets the id
 * of the batch that ran.
 */
package com.meituan.msc.uimanager;

/**
 * 一批视图更新在 UI 线程执行前后的通知
 */
public interface ViewListener {
    void willDispatchViewUpdates();

    void didDispatchViewUpdates(int batchId);
}
