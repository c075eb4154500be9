/*
 * Reports the frame-render timing for the key in args[0]. When
 * ReportUtils.hyperPluginFrameRenderTimes holds a time for that key, the metric is that time minus
 * args[1] with state "1", and the entry is then removed. Otherwise the metric is -1 with state
 * "0".
 */
package com.meituan.mtwebkit.internal.reporter;

import java.util.HashMap;

public final class HyperPluginFrameRenderTask implements Runnable {
    public final String[] args;

    public HyperPluginFrameRenderTask(String[] args) {
        this.args = args;
    }

    @Override
    public final void run() {
        HashMap<String, Object> data = new HashMap<>();
        // Both strings are parsed as decimal longs. For example, stored "1500" and args[1] "1200"
        // give 300, and a non-numeric string throws NumberFormatException.
        if (ReportUtils.hyperPluginFrameRenderTimes.containsKey(this.args[0])) {
            data.put("hyperPluginFrameRenderState", "1");
            ReportUtils.reportMetric("MTWebViewHyperPluginFrameRender", Long.valueOf(Long.parseLong(ReportUtils.hyperPluginFrameRenderTimes.get(this.args[0])) - Long.parseLong(this.args[1])), ReportUtils.buildMetricData(data), ReportUtils.getReportControl());
            ReportUtils.hyperPluginFrameRenderTimes.remove(this.args[0]);
            return;
        }
        data.put("hyperPluginFrameRenderState", "0");
        ReportUtils.reportMetric("MTWebViewHyperPluginFrameRender", -1L, ReportUtils.buildMetricData(data), ReportUtils.getReportControl());
    }
}
