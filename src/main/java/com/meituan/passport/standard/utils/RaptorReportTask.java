/*
 * Runs on a worker thread started by BabelUtil.reportRaptor and sends a single metric value to
 * Raptor through MetricMonitor. The value is narrowed to float and tagged first with the caller's
 * tags, then with BabelUtil's common tags. Send failures and exceptions go to PassportLogger as
 * warnings instead of propagating.
 */
package com.meituan.passport.standard.utils;

import com.dianping.monitor.impl.MetricMonitor;
import com.dianping.monitor.metric.MetricSendCallback;
import com.dianping.nvnetwork.NVGlobal;

import java.util.Arrays;
import java.util.Map;

public final class RaptorReportTask implements Runnable {
    public final String type;
    public final double value;
    public final Map tags;

    @Override
    public final void run() {
        try {
            // The monitor is built from the network app id, the held context and the cached uuid;
            // each run creates a new monitor.
            MetricMonitor qVar = new MetricMonitor(NVGlobal.appId(), com.meituan.android.singleton.ContextHolder.context, BabelUtil.getUuid());
            // The double is cast to float, so precision beyond float range or digits is lost.
            qVar.addValues(this.type, Arrays.asList(Float.valueOf((float) this.value)));
            BabelUtil.addTags(qVar, this.tags);
            // Common tags are added after the caller's tags, so a shared key such as platform ends
            // up with the common value, assuming addTag overwrites.
            BabelUtil.addTags(qVar, BabelUtil.getCommonTags(com.meituan.android.singleton.ContextHolder.context));
            // The callback only reports failure; a successful send produces no log.
            qVar.send(new MetricSendCallback() {
                @Override
                public final void onFailed() {
                    PassportLogger.logWarning("BabelUtil", ",reportRaptor上报失败", new StringBuilder("type = ").append(RaptorReportTask.this.type).toString());
                }
            });
        } catch (Exception e) {
            // Catching here keeps any exception from escaping the worker thread; only its message
            // is logged.
            PassportLogger.logWarning("BabelUtil", ",reportRaptor上报异常", new StringBuilder("e = ").append(e.getMessage()).toString());
        }
    }

    public RaptorReportTask(String str, double d, Map map) {
        this.type = str;
        this.value = d;
        this.tags = map;
    }
}
