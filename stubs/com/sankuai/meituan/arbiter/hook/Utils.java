// Stand-in for the Arbiter instrumentation-hook SDK (outside SDK): debug timing of hooked calls.
package com.sankuai.meituan.arbiter.hook;

import android.util.Log;

public final class Utils {

    private static final ThreadLocal<Long> begin = new ThreadLocal<>();

    private Utils() {
    }

    public static void debugExecTimeBegin(String name) {
        if (ArbiterHook.isDebug()) {
            begin.set(System.nanoTime());
        }
    }

    public static void debugExecTimeEnd(String name) {
        Long start = begin.get();
        if (ArbiterHook.isDebug() && start != null) {
            Log.d("ArbiterHook", name + " took " + (System.nanoTime() - start) / 1000 + "us");
            begin.remove();
        }
    }
}
