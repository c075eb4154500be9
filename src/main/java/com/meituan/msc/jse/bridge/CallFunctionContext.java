package com.meituan.msc.jse.bridge;

import com.meituan.msc.modules.reporter.MSCLogger;

/**
 * Call contexts; DO_NOTHING_CONTEXT is for calls whose caller waits for nothing (errors are logged).
 */
public class CallFunctionContext implements ICallFunctionContext {
    public static final CallFunctionContext DO_NOTHING_CONTEXT = new CallFunctionContext();

    @Override
    public void onError(Throwable error) {
        MSCLogger.error("CallFunctionContext", error);
    }
}
