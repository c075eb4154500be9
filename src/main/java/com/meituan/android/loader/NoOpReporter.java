/*
 * Meets the Reporter interface with empty bodies, so callers can log, report and time events with
 * nothing recorded. Only log does any work: it offers its string to PatchProxy.
 */
package com.meituan.android.loader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

// Reporter that does nothing
public final class NoOpReporter implements Reporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-3382735264933039274L);
    }

    @Override
    public final void init() {
    }

    @Override
    public final void log(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3328520)) {
            // No return follows the dispatch because nothing else in this method would run anyway.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3328520);
        }
    }

    @Override
    public final void report(Throwable th) {
    }

    @Override
    public final void reportException(Throwable th, Map<String, Object> map) {
    }

    @Override
    public final void logEvent(String str, Map<String, Object> map) {

    }

    @Override
    public final void logDuration(String str, long j, Map<String, Object> map) {
    }
}
