package com.meituan.msc.uimanager.wxs;

import com.meituan.msc.uimanager.UIImplementation;

/**
 * The node tree that the CSS library walks during a WXS style cascade: the page's shadow nodes.
 */
public final class WxsCssCallback {
    public final UIImplementation implementation;

    public WxsCssCallback(UIImplementation implementation) {
        this.implementation = implementation;
    }
}
