/*
 * Looks up a shadow node by view tag through the context's UI implementation.
 */
package com.meituan.msc.uimanager.wxs;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.UIImplementation;

/**
 * WXS 按 view tag 取 shadow node 的入口：从页面的 UIImplementation 里找到该节点，找不到时为 null
 */
public final class WxsWrappedShadowNode {

    private WxsWrappedShadowNode() {
    }

    public static ShadowNode create(int viewTag, ReactContext reactContext) {
        if (reactContext == null) {
            return null;
        }
        UIImplementation implementation = reactContext.getUIImplementation();
        // Returns null when either the context has no UI implementation or the tag does not
        // resolve.
        return implementation == null ? null : implementation.resolveShadowNode(viewTag);
    }
}
