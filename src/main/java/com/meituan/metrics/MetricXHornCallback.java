/*
 * Handles Horn config updates for MetricX: on success it parses the JSON string with Gson into the
 * shared MetricXConfigBean, applies it to TrafficReportManager and then notifies every registered
 * config listener. Parse errors and null results are replaced by a default bean, so applying and
 * notifying always receive a non-null config. On failure it only logs, and the previous config
 * stays in place.
 */
package com.meituan.metrics;

import com.google.gson.Gson;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.metricx.config.MetricXConfigBean;
import com.meituan.android.common.metricx.config.MetricXConfigManager;
import com.meituan.android.common.metricx.utils.Logger;
import com.meituan.metrics.traffic.report.TrafficReportManager;
import com.meituan.robust.PatchProxy;

public final class MetricXHornCallback implements HornCallback {

    /**
     * Used only as the receiver for the redirect check in onChanged.
     */
    public final MetricsConfig trafficReporter;

    public MetricXHornCallback(MetricsConfig trafficReporter) {
        this.trafficReporter = trafficReporter;
    }

    @Override
    public final void onChanged(boolean success, String s) {
        if (success) {
            Object[] args = {s};
            // The redirect check uses MetricsConfig's redirect table with the held config as
            // receiver, not this callback.
            if (PatchProxy.isSupport(args, trafficReporter, MetricsConfig.changeQuickRedirect, 5447156)) {
                PatchProxy.accessDispatch(args, trafficReporter, MetricsConfig.changeQuickRedirect, 5447156);
            } else {
                Logger.log("Metrics", "Horn config metricx: " + s);
                try {
                    MetricXConfigManager.metricXConfigBean = new Gson().fromJson(s, MetricXConfigBean.class);
                } catch (Exception e) {
                    Logger.logError("Metricx",
                            "initMetricsWithHornConfig() failed to get metricx config: ", e.getMessage());
                    // A bad payload yields a default bean rather than keeping the previous one.
                    MetricXConfigManager.metricXConfigBean = new MetricXConfigBean();
                }
                // Gson returns null for null or empty input without throwing, so this catches that
                // case too.
                if (MetricXConfigManager.metricXConfigBean == null) {
                    MetricXConfigManager.metricXConfigBean = new MetricXConfigBean();
                }
                // Traffic reporting gets the new config before any listener is told.
                TrafficReportManager.getInstance().applyConfig(MetricXConfigManager.metricXConfigBean);
                // 通知所有配置监听者
                for (MetricXConfigManager.ConfigListener listener : MetricXConfigManager.getInstance().getMetricXConfigListeners()) {
                    listener.onConfigChanged(MetricXConfigManager.metricXConfigBean);
                }
            }
        } else {
            Logger.log("Metrics", "Error in Horn config metricx: " + s);
        }
    }

}
