package com.meituan.msc.modules.mainthread;

/**
 * The WXS bridge module of the service JS: messages of the page's WXS scripts reach it.
 */
public interface JSWxs {
    void transport(String message);
}
