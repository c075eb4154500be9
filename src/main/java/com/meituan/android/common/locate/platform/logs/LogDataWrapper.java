/*
 * Builds and sends one gears-point log record: logGearsPoint copies a caller's string map into a
 * new concurrent map that already holds the base fields from BabelWrapperBase, tags it with
 * logType 6, logs it as JSON and passes it to BabelReporter. getInstance lazily creates one shared
 * instance. Nothing is sent when the input is null or empty, when FingerprintAgeConfig has Babel
 * reporting off, or when AppContext has no context.
 */
package com.meituan.android.common.locate.platform.logs;

import com.meituan.android.common.locate.platform.babel.BabelReporter;
import com.meituan.android.common.locate.provider.AppContext;
import com.meituan.android.common.locate.reporter.FingerprintAgeConfig;
import com.meituan.android.common.locate.util.GsonFactory;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Map;

public final class LogDataWrapper extends BabelWrapperBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile LogDataWrapper instance;

    static {
        PaladinReporter.reportId(201916927746570594L);
        instance = null;
    }

    public LogDataWrapper() {

    }

    public static LogDataWrapper getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7618092)) {
            return (LogDataWrapper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7618092);
        }
        // The volatile field lets this unlocked first check see a fully built instance, and the
        // second check inside the lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (LogDataWrapper.class) {
                if (instance == null) {
                    instance = new LogDataWrapper();
                }
            }
        }
        return instance;
    }

    public final void logGearsPoint(Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, 8589356)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, 8589356);
            return;
        }
        if (map == null || map.size() == 0) {
            return;
        }
        if (!FingerprintAgeConfig.getInstance().isOpenBabel()) {
            return;
        }
        if (AppContext.getContext() == null) {
            Logger.record(" LogDataWrapper::ContextProvider::context is null", 3);
            return;
        }
        // Base fields go in first, so a caller entry with the same key replaces the base value; a
        // ConcurrentHashMap rejects null keys and values, which is why such entries are skipped
        // below.
        ConcurrentHashMap<String, String> map2 = new ConcurrentHashMap<>();
        addBaseFields(map2);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (!(entry == null || entry.getKey() == null || entry.getValue() == null)) {
                map2.put(entry.getKey(), entry.getValue());
            }
        }
        // Set after the copy, so a caller-supplied logType is always overwritten with 6.
        map2.put("logType", "6");
        LogUtils.log("LogGearsPoint new:" + GsonFactory.createGson().toJson(map2));
        BabelReporter.report(map2);
    }
}
