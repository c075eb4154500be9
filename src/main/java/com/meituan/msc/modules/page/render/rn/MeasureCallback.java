/*
 * By default onMeasureFinished calls invoke with one argument, never the no-argument failure form.
 */
package com.meituan.msc.modules.page.render.rn;

/**
 * 测量结果回调：无参表示失败，否则为测得的数值（dp）
 */
public interface MeasureCallback {
    void invoke(Object... args);

    /** 一批原生 DOM 指令测量、排版完成；result 为附带的结果描述 */
    default void onMeasureFinished(String result) {
        invoke(result);
    }
}
