/*
 * Receives Arbiter hook errors and writes each thrown error, with its stack, to the app log under
 * the KgaApplication tag; nothing else is done with it.
 */
package com.sankuai.kga.init;

import android.content.Context;
import android.os.Bundle;

import com.sankuai.kga.util.KgaLogger;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;

/**
 * Arbiter 运行时异常监听。
 */
public final class ArbiterErrorListener implements ArbiterHook.OnErrorListener {
    @Override
    public void onError(final Context context, final String name,
                        final Throwable error, final Bundle props) {
        KgaLogger.logErrorWithThrowable("KgaApplication", "ArbiterHook.onError", error);
    }
}
