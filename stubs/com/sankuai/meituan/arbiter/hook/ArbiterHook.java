// Stand-in for the Arbiter instrumentation-hook SDK (outside SDK, no files in the tree).
// It records the MTInstrumentations it is given and never replaces the process's Instrumentation
// (under Robolectric that would break activity launch); callers that need one call it directly.
package com.sankuai.meituan.arbiter.hook;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ArbiterHook {

    public interface OnErrorListener {
        void onError(Context context, String name, Throwable error, Bundle props);
    }

    public static final List<MTInstrumentation> instrumentations = new CopyOnWriteArrayList<>();
    private static volatile OnErrorListener errorListener;
    private static volatile boolean debug;
    private static volatile boolean injected;
    private static volatile Context context;

    private ArbiterHook() {
    }

    /** Idempotent: remembers the context; the process's Instrumentation stays as it is. */
    public static void injectInstrumentationHook(Context ctx) {
        if (injected) {
            return;
        }
        injected = true;
        context = ctx;
    }

    public static void addMTInstrumentation(MTInstrumentation instrumentation) {
        if (instrumentation != null && !instrumentations.contains(instrumentation)) {
            instrumentations.add(instrumentation);
        }
    }

    public static void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public static void reportError(String name, Throwable error) {
        OnErrorListener listener = errorListener;
        if (listener != null) {
            listener.onError(context, name, error, null);
        }
    }

    public static void reportError(Throwable error) {
        OnErrorListener listener = errorListener;
        if (listener != null) {
            listener.onError(context, "ArbiterHook", error, null);
        }
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static boolean isDebug() {
        return debug;
    }
}
