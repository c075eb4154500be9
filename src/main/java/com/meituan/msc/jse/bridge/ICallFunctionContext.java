package com.meituan.msc.jse.bridge;

/**
 * Context of a native call from JS: where a sync result or error goes.
 */
public interface ICallFunctionContext {
    void onError(Throwable error);
}
