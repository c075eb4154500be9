package com.meituan.msc.modules.page.render;

/**
 * Kind of renderer of a page.
 */
public enum RendererType {
    WEBVIEW,
    RN
}
