/*
 * Sends one background exception payload. The listener, when present, receives the JSON first. The
 * JSON is then turned into a map and reported through BabelClient under a fixed tag.
 * BackgroundExceptionMonitor creates these tasks and runs them on its executor.
 */
package com.meituan.metrics;

import com.google.gson.Gson;
import com.meituan.android.common.babel.BabelClient;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.metricx.utils.MetricsLogger;
import com.meituan.metrics.common.StateChangeMonitor;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONObject;

public final class ReportTask implements Runnable {
    public final BackgroundExceptionMonitor.ReportListener listener;
    public final JSONObject json;

    @Override
    public final void run() {
        BackgroundExceptionMonitor.ReportListener reportListener;
        try {
            if (this.listener != null && (reportListener = this.listener) != null) {
                JSONObject jSONObject = this.json;
                ((StateChangeMonitor.BgExpReportListener) reportListener).onReport(jSONObject);
            }
            // Gson parses the JSON text into a Map<String, Object> through MapTypeToken, and that
            // map becomes the log's optional fields.
            String jsonObject = this.json.toString();
            Type type = new MapTypeToken().getType();
            Gson gson = new Gson();
            Map map = (Map) gson.fromJson(jsonObject, type);
            Log.Builder builder = new Log.Builder("");
            builder.tag("backgroud_termination_exception");
            builder.lv4LocalStatus(true);
            builder.optional(map);
            builder.generalChannelStatus(true);
            BabelClient.report(builder.build());
            MetricsLogger.logf("Metrics.BgExp", "report success: %s", jsonObject);
        } catch (Throwable th) {
            MetricsLogger.log("Metrics.BgExp", "report exception " + th.getMessage());
        }
    }

    /**
     * Keeps both references as given; the JSON must be non-null when run is reached, or the report
     * fails inside the catch.
     */
    public ReportTask(BackgroundExceptionMonitor.ReportListener reportListener, JSONObject jSONObject) {
        this.listener = reportListener;
        this.json = jSONObject;
    }
}
