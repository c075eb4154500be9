package com.sankuai.meituan.skyeye.library.core;

import android.annotation.SuppressLint;

import java.util.Map;

/**
 * Holds no state and works only on ReportSender.pendingReports, sending each entry and then
 * removing it from the map.
 */
public final class ReportFlushTask implements Runnable {

    /**
     * Sends every pending report and empties the queue.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void run() {
        if (ReportSender.pendingReports.isEmpty()) {
            return;
        }
        for (Map.Entry<String, ReportDataParse.ReportData> entry : ReportSender.pendingReports.entrySet()) {
            ReportSender.send(entry.getValue());
            ReportSender.pendingReports.remove(entry.getKey(), entry.getValue());
        }
    }

    /**
     * The int argument is ignored.
     */
    public ReportFlushTask(int i) {}
}
