/*
 * Reports the init timing for the key in args[0]. A time recorded in
 * ReportUtils.hyperPluginInitTimes minus args[1] is sent with state "1" and the entry is consumed.
 * A missing key sends -1 with state "0".
 */
package com.meituan.mtwebkit.internal.reporter;

import java.util.HashMap;

public final class HyperPluginInitTask implements Runnable {
    public final String[] args;

    public HyperPluginInitTask(String[] args) {
        this.args = args;
    }

    @Override
    public final void run() {
        HashMap<String, Object> data = new HashMap<>();
        if (ReportUtils.hyperPluginInitTimes.containsKey(this.args[0])) {
            data.put("hyperPluginInitState", "1");
            ReportUtils.reportMetric("MTWebViewHyperPluginInit", Long.valueOf(Long.parseLong(ReportUtils.hyperPluginInitTimes.get(this.args[0])) - Long.parseLong(this.args[1])), ReportUtils.buildMetricData(data), ReportUtils.getReportControl());
            // Removing the entry means a later task for the same key finds nothing and reports -1
            // with state "0".
            ReportUtils.hyperPluginInitTimes.remove(this.args[0]);
            return;
        }
        data.put("hyperPluginInitState", "0");
        ReportUtils.reportMetric("MTWebViewHyperPluginInit", -1L, ReportUtils.buildMetricData(data), ReportUtils.getReportControl());
    }
}
