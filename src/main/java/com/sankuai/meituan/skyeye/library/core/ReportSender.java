/*
 * Hands finished report records to the sniffer library and holds the shared map of records that
 * ReportFlushTask sends and then removes. The map is concurrent, so the flush task can remove
 * entries while iterating it, and its two-argument remove deletes an entry only if it still maps
 * to the record just sent.
 */
package com.sankuai.meituan.skyeye.library.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

import java.util.concurrent.ScheduledExecutorService;

public final class ReportSender {

    /**
     * Reports waiting to be sent by {@link ReportFlushTask}.
     */
    public static final ConcurrentHashMap<String, ReportDataParse.ReportData>
            pendingReports = new ConcurrentHashMap<>();

    public static ScheduledExecutorService flushScheduler;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Passes a report on to the sniffer.
     */
    public static void send(ReportDataParse.ReportData reportData) {
        if (PatchProxy.isSupport(new Object[]{reportData}, null, changeQuickRedirect, 1806246)) {
            PatchProxy.accessDispatch(new Object[]{reportData}, null, changeQuickRedirect, 1806246);
            return;
        }
        // The record's fields are forwarded unchanged, including its prepared reportJson and
        // weight.
        com.meituan.android.common.sniffer.e.e(reportData.business, reportData.module, reportData.pageName,
                reportData.type, reportData.reportJson, reportData.weight);
    }
}
