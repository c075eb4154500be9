/*
 * Implements StartUpReporter by handing each call to an outside library. Log records and events go
 * to methods of com.meituan.android.common.babel.a, log writes go to Logan with the fixed value 3,
 * and monitors are sent with MetricMonitor.send. Exceptions go to com.meituan.crashreporter.c
 * along with LifecycleMonitor.pageSessionTag. Every method first lets a PatchProxy replacement
 * handle the call when one is registered.
 */
package com.meituan.mtwebkit.internal.reporter;

import com.dianping.monitor.impl.MetricMonitor;
import com.dianping.networklog.Logan;
import com.meituan.android.common.kitefly.Log;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public final class StartUpReporterImpl implements StartUpReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-1589107795071037626L);
    }

    @Override
    public final void reportLog(Log message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect = StartUpReporterImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4301294)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4301294);
            return;
        }
        com.meituan.android.common.babel.a.f(message);
    }

    @Override
    public final void reportException(Throwable exception) {
        Object[] objArr = {exception};
        ChangeQuickRedirect changeQuickRedirect = StartUpReporterImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 418422)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 418422);
            return;
        }
        // Any Throwable from the exception report is swallowed, so a failure there does not reach
        // the caller.
        try {
            com.meituan.crashreporter.c.j(exception, com.meituan.metrics.lifecycle.LifecycleMonitor.pageSessionTag);
        } catch (Throwable th) {
        }
    }

    @Override
    public final void writeLog(String tag, String[] names) {
        // The constant 3 is part of the argument array so that a replacement sees the same three
        // arguments Logan.w receives.
        Object[] objArr = {tag, new Integer(3), names};
        ChangeQuickRedirect changeQuickRedirect = StartUpReporterImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1532188)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1532188);
            return;
        }
        Logan.w(tag, 3, names);
    }

    @Override
    public final void flushMonitor(MetricMonitor monitor) {
        Object[] objArr = {monitor};
        ChangeQuickRedirect changeQuickRedirect = StartUpReporterImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14931930)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14931930);
        } else {
            // send is called directly on the given monitor, so a null monitor throws
            // NullPointerException.
            monitor.send();
        }
    }

    @Override
    public final void reportEvent(String eventName, Map<String, Object> customData) {
        Object[] objArr = {eventName, customData};
        ChangeQuickRedirect changeQuickRedirect = StartUpReporterImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1190956)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1190956);
        } else {
            com.meituan.android.common.babel.a.h(eventName, customData);
        }
    }
}
