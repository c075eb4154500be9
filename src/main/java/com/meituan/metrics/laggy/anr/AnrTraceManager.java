/*
 * Turns one exit record of the previous process into a log entry tagged metrics.anr with value 1,
 * carrying the exit's description, process name and timestamp as optional fields.
 */
package com.meituan.metrics.laggy.anr;

import android.annotation.TargetApi;
import android.app.ApplicationExitInfo;

import com.meituan.android.common.kitefly.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the ANR that ended the previous process.
 */
public final class AnrTraceManager {
    private static final AnrTraceManager INSTANCE = new AnrTraceManager();

    public static AnrTraceManager getInstance() {
        return INSTANCE;
    }

    @TargetApi(30)
    public void handleAnrExitInfo(ApplicationExitInfo info) {
        // A fresh map per call keeps the fields of two exit records apart.
        Map<String, Object> fields = new HashMap<>();
        fields.put("description", info.getDescription());
        fields.put("processName", info.getProcessName());
        fields.put("exitTimestamp", info.getTimestamp());
        com.meituan.android.common.babel.a.d(new Log.Builder("").tag("metrics.anr").value(1).optional(fields).build());
    }
}
