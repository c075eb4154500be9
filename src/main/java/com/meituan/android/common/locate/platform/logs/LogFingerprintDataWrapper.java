/*
 * Reports how long a fingerprint operation took: logFingerprintData puts the base fields from
 * BabelWrapperBase, the elapsed time and a type code into a new map and hands it to BabelReporter.
 * getInstance creates the shared instance lazily, with double-checked locking on a volatile field.
 * No report is made without an AppContext context or when FingerprintReporterSwitch has time
 * reporting off.
 */
package com.meituan.android.common.locate.platform.logs;

import com.meituan.android.common.locate.platform.babel.BabelReporter;
import com.meituan.android.common.locate.provider.AppContext;
import com.meituan.android.common.locate.reporter.FingerprintReporterSwitch;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

public final class LogFingerprintDataWrapper extends BabelWrapperBase {
    public static volatile LogFingerprintDataWrapper instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(7257630156814006321L);
    }

    public LogFingerprintDataWrapper() {

    }

    public static LogFingerprintDataWrapper getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11615719)) {
            return (LogFingerprintDataWrapper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11615719);
        }
        if (instance == null) {
            synchronized (LogFingerprintDataWrapper.class) {
                if (instance == null) {
                    instance = new LogFingerprintDataWrapper();
                }
            }
        }
        return instance;
    }

    /**
     * 上报指纹的相关信息
     */
    public final void logFingerprintData(long timeConsuming, int type) {
        // When PatchProxy reports a redirect for this method id, the boxed arguments go to it and
        // the reporting below is skipped.
        if (PatchProxy.isSupport(new Object[]{new Long(timeConsuming), new Integer(type)}, this, changeQuickRedirect, 12956122)) {
            PatchProxy.accessDispatch(new Object[]{new Long(timeConsuming), new Integer(type)}, this, changeQuickRedirect, 12956122);
            return;
        }
        // This check runs before the switch check, so a missing context is recorded at level 3
        // even when time reporting is disabled.
        if (AppContext.getContext() == null) {
            Logger.record("LogGetFingerprintDataWrapper::ContextProvider::context is null", 3);
            return;
        }
        if (!FingerprintReporterSwitch.getInstance().isTimeReportEnabled()) {
            return;
        }
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
        addBaseFields(map);
        // Both numbers are stored as decimal strings, for example 150 and 2 become "150" and "2".
        map.put("timeConsuming", String.valueOf(timeConsuming));
        map.put("type", String.valueOf(type));
        BabelReporter.report(map);
    }
}
