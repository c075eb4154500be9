// Small working replacement for the crash reporter SDK (outside SDK, a crash-report host): keeps
// the process exits handed to it; there is no report server here.
package com.meituan.crashreporter;

import android.app.ApplicationExitInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CrashReportManager {
    private static final CrashReportManager INSTANCE = new CrashReportManager();
    /** Exits reported so far. */
    public final List<ApplicationExitInfo> exits = Collections.synchronizedList(new ArrayList<ApplicationExitInfo>());

    public static CrashReportManager getInstance() {
        return INSTANCE;
    }

    public void reportExitInfo(ApplicationExitInfo info) {
        exits.add(info);
    }
}
