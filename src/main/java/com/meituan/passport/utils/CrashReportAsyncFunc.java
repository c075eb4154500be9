/*
 * Serves two unrelated callback roles through one class. report forwards a throwable to
 * MetricsReporter, and only logs through KgaLogger if that reporting itself throws. call returns
 * its Observable argument unchanged, so ObservableCombiner can pass this object to flatMap to
 * flatten a stream of streams.
 */
package com.meituan.passport.utils;

import com.meituan.android.common.utils.mtguard.MTGLog.IMTGuardCrashLogReporter;
import com.meituan.metrics.MetricsReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.init.main.io.MtGuardAsyncTask;
import com.sankuai.kga.util.KgaLogger;

import rx.Observable;
import rx.functions.Func1;

public final class CrashReportAsyncFunc implements Func1, IMTGuardCrashLogReporter {

    @Override
    public final void report(Throwable throwable) {
        // The redirect checked here is MtGuardAsyncTask's field, not one declared in this class.
        ChangeQuickRedirect redirect = MtGuardAsyncTask.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{throwable}, null, redirect, 1099779)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, null, redirect, 1099779);
        } else {
            try {
                MetricsReporter.reportException(throwable);
            } catch (Exception e) {
                KgaLogger.logError("MtGuardAsyncTask Fail, err:", e.getMessage());
            }
        }
    }

    @Override
    public final Object call(Object value) {
        Observable observable = (Observable) value;
        // Uses ObservableCombiner's redirect field; without a redirect, the cast argument is
        // returned as is.
        ChangeQuickRedirect redirect = ObservableCombiner.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{observable}, null, redirect, 11109936)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{observable}, null, redirect, 11109936);
        }
        return observable;
    }

    static {
        // Two separate instances; ObservableCombiner uses reporter as its flatMap function.
        reporter = new CrashReportAsyncFunc();
        caller = new CrashReportAsyncFunc();
    }

    public static final CrashReportAsyncFunc reporter;
    public static final CrashReportAsyncFunc caller;

}
