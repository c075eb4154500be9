package com.meituan.msc.modules.devtools;

import android.content.Context;

import com.meituan.msc.modules.reporter.MSCLogger;

/**
 * Debug hook of the V8 engine host. The engine is a plain Java stand-in here, so there is no
 * inspector library to load: the call only marks that a debug build asked for it.
 */
public final class MSCV8InspectorUtil {
    public static volatile boolean debugRequested;

    private MSCV8InspectorUtil() {
    }

    public static void initV8DebugSo(Context context) {
        debugRequested = true;
        MSCLogger.info("MSCV8InspectorUtil", "V8 inspector requested; engine stand-in has none");
    }
}
