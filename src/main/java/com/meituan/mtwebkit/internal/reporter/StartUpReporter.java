/*
 * Declares the outlets a startup reporter writes to: named events with custom data, tagged log
 * writes, Log records, sending a MetricMonitor and reporting an exception.
 */
package com.meituan.mtwebkit.internal.reporter;

import com.dianping.monitor.impl.MetricMonitor;
import com.meituan.android.common.kitefly.Log;

import java.util.Map;

public interface StartUpReporter {
    void reportEvent(String tag, Map<String, Object> optional);

    void writeLog(String tag, String[] names);

    void reportLog(Log message);

    void flushMonitor(MetricMonitor monitor);

    void reportException(Throwable exception);
}
