/*
 * Logs a reported Throwable through MTGuardLog at error level under the "MTGuard" tag, placing its
 * stack trace between two fixed marker lines.
 */
package com.sankuai.kga.mtguard;

import android.util.Log;

import com.meituan.android.common.utils.mtguard.MTGLog.IMTGuardCrashLogReporter;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MtGuardCrashReporter implements IMTGuardCrashLogReporter {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(5626281368836448868L);
    }

    public MtGuardCrashReporter() {
    }

    @Override
    public final void report(Throwable th) {
        Object[] objArr = {th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a Robust patch is installed for this method, the patch handles the call and none of
        // the logging below runs.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 135524)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 135524);
            return;
        }
        MTGuardLog.error("MTGuard", "===========>backtrace<==========");
        // A null throwable still produces both marker lines, with nothing logged between them.
        if (th != null) {
            MTGuardLog.error("MTGuard", Log.getStackTraceString(th));
        }
        MTGuardLog.error("MTGuard", "===========>   enc   <==========");
    }
}
