/*
 * Holds one page's application context, which lets placeholder styles be computed against that
 * page's stylesheet.
 */
package com.meituan.msc.mmpviews.msiviews;

import com.meituan.msc.jse.bridge.ReactApplicationContext;

/**
 * 向 CSS 引擎登记的页面样式来源：MSI 组件的占位节点（placeholder-class/-style）按它所属页面的样式表计算
 */
public class PageStyleProvider {
    public final ReactApplicationContext context;

    public PageStyleProvider(ReactApplicationContext context) {
        this.context = context;
    }
}
