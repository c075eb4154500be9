/*
 * Delivers the final response to the subscriber after reporting it, then finishes the task whether
 * or not delivery happened. The report reads status, tunnel, ip and headers from the task's stored
 * response, set earlier in the chain, while the delivered response supplies the cache flag,
 * business code and extra map. It builds request and response sizes, trace timings, network status
 * and an extra JSON string, sends one pvShark record plus sampled metric records, and in debug
 * mode logs a one-line summary. RequestTracer state for the request is removed once reporting
 * ends.
 */
package com.dianping.nvnetwork;

import android.text.TextUtils;

import com.dianping.monitor.MonitorExtras;
import com.dianping.monitor.impl.MetricMonitorService;
import com.dianping.monitor.impl.MetricMonitor;
import com.dianping.nvnetwork.debug.NVDebugEventCode;
import com.dianping.nvnetwork.debug.NVDebugEventDispatcher;
import com.dianping.nvnetwork.mol.RPCTask;
import com.dianping.nvnetwork.shark.monitor.MonitorConfig;
import com.dianping.nvnetwork.shark.monitor.NetMonitor;
import com.dianping.nvnetwork.shark.monitor.RequestQualityTracker;
import com.dianping.nvnetwork.util.Logger;
import com.dianping.nvtunnelkit.utils.NetworkUtils;
import com.dianping.nvtunnelkit.utils.ProcessUtils;
import com.meituan.mquic.base.probe.QuicProbeManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

import rx.Subscriber;
import rx.functions.Action1;

public final class ResponseReportAction implements Action1<Response> {
    public final NetworkTask task;
    public final Subscriber<? super Response> subscriber;

    public ResponseReportAction(NetworkTask task, Subscriber<? super Response> subscriber) {
        this.task = task;
        this.subscriber = subscriber;
    }

    @Override
    public void call(final Response resp) {
        // Keeps a response already stored by earlier steps and only fills in the delivered one
        // when none was stored, so report can read task.response without a null check.
        if (task.response == null) {
            task.response = resp;
        }
        // Reporting is skipped together with delivery when the subscriber is gone or the thread is
        // interrupted; the finish call below still runs.
        if (!subscriber.isUnsubscribed() && !Thread.currentThread().isInterrupted()) {
            report(resp);
            subscriber.onNext(resp);
            subscriber.onCompleted();
        }
        NetworkTask.finish(task);
    }

    private void report(Response resp) {
        resp.statusCode();
        // The stored response's status is the base value; businessCode starts equal to it and is
        // refined below.
        int statusCode = task.response.statusCode();
        boolean interrupted = Thread.currentThread().isInterrupted();
        String innerTimeInfo = "";
        int businessCode = statusCode;
        int zeroRtt = 0;
        int zeroRtts = 0;
        int requestStartGap = 0;
        // Without a non-interrupted thread, enabled monitoring and a positive sampling rate, only
        // the debug log and debug event below run, using the default values set above.
        if (!interrupted && !task.monitorDisabled && task.request.samplingRate() > 0) {
            try {
                // cached responses are not reported
                if (resp.isCache()) {
                    // Returning here still runs the finally block, so the trace is removed, but it
                    // also skips the debug log and debug event at the end of this method.
                    return;
                }
                // A non-zero business code on the delivered response wins; otherwise its status is
                // used if it differs from the stored one. E.g. stored 500 with a delivered status
                // 200 and business code 0 gives 200; zero in every field ends as -100.
                if (resp.businessCode() != 0) {
                    businessCode = resp.businessCode();
                } else if (resp.statusCode() != statusCode) {
                    businessCode = resp.statusCode();
                }
                if (businessCode == 0) {
                    businessCode = -100;
                }
                com.meituan.metrics.traffic.report.NetReportCache.addRequest(task.request.url(), task.request.method(),
                        businessCode, task.elapsed, task.request.colorTags(), task.originRequest.reqId());
                int tunnel = task.response.tunnel;
                String ip = task.response.ip;
                InputStream stream = task.request.input();
                // Rewinds a markable stream to its mark so available() can measure the body; other
                // streams are measured from their current position.
                if (stream != null && stream.markSupported()) {
                    stream.reset();
                }
                // E.g. 100 bytes available, 50 bytes of headers and a 30-character ASCII URL give
                // 180. The URL is measured in the platform default charset.
                int requestBytes = (stream != null ? stream.available() : 0)
                        + NetworkTask.headerSize(task.request.headers())
                        + task.request.url().getBytes().length;
                // A null body counts as zero bytes, so only the header size remains.
                int responseBytes = (task.response.result() != null ? task.response.result().length : 0)
                        + NetworkTask.headerSize(task.response.headers());
                // An explicit CAT command on the request wins; an empty one falls back to the
                // monitor service's command for the URL.
                String command = TextUtils.isEmpty(task.request.catCommand())
                        ? NVGlobal.monitorService().getCommand(task.request.url()) : task.request.catCommand();
                RequestTracer.Trace trace = RequestTracer.get(task.originRequest.reqId());
                zeroRtt = trace.zeroRtt();
                zeroRtts = trace.zeroRtts();
                requestStartGap = trace.requestStartGap();

                String extra;
                // Any failure while building the JSON leaves extra empty rather than abandoning
                // the report.
                try {
                    JSONObject object = new JSONObject();
                    object.put("reqId", task.originRequest.reqId());
                    object.put("source", String.valueOf(task.response.source));
                    object.put("scoreInfo", task.response.scoreInfo());
                    object.put("diffElapse", task.diffElapse);
                    String subProcess = ProcessUtils.getSubProcessName(NVGlobal.context());
                    if (!TextUtils.isEmpty(subProcess)) {
                        object.put("subProcess", subProcess);
                    }
                    if (NVGlobal.clientStatus() == 10002) {
                        object.put("bg", 1);
                    }
                    object.put("cid", task.response.getConnectionId());
                    object.put("waterFull", task.response.getWaterFullInfo());
                    if (task.response.headers() != null) {
                        object.put("X-CAT-ROOT-ID", task.response.headers().get("X-CAT-ROOT-ID"));
                        object.put("M-TraceId", task.response.headers().get("M-TraceId"));
                    }
                    Map<String, String> requestExtendMap = task.request.getCatExtendMap();
                    if (requestExtendMap != null) {
                        // Request extend entries are written after the standard keys, and response
                        // entries after those, so on a duplicate key the later map's value is
                        // kept; null keys are skipped.
                        for (Map.Entry<String, String> entry : requestExtendMap.entrySet()) {
                            String key = entry.getKey();
                            if (key == null) {
                                continue;
                            }
                            object.put(key, entry.getValue());
                        }
                    }
                    Map<String, String> responseExtendMap = resp.getCatExtendMap();
                    if (responseExtendMap != null) {
                        for (Map.Entry<String, String> entry : responseExtendMap.entrySet()) {
                            String key = entry.getKey();
                            if (key == null) {
                                continue;
                            }
                            object.put(key, entry.getValue());
                        }
                    }
                    extra = object.toString();
                } catch (Throwable e) {
                    e.printStackTrace();
                    extra = "";
                }

                String traceInfo = trace.businessCode(businessCode).source(task.response.source).build();
                trace.responseHeaders(task.response.headers());
                // A "netStatus" entry in the perf extra map overrides NetMonitor. A non-string
                // value leaves -1, and a non-numeric string throws, which the outer catch
                // swallows, skipping the rest of the report.
                int netStatus = -1;
                if (task.request.getPerfExtraMap().containsKey("netStatus")) {
                    Object value = task.request.getPerfExtraMap().get("netStatus");
                    if (value instanceof String) {
                        netStatus = Integer.parseInt((String) value);
                    }
                } else {
                    netStatus = NetMonitor.getInstance().getStatus().getType();
                }
                trace.tunnel(task.response.tunnel);
                innerTimeInfo = task.buildInnerTimeInfo(trace, task.response.getWaterFullInfo(),
                        trace.timings(), command, netStatus);

                MonitorExtras.NetInfo netInfo;
                // Net quality info is attached only when both the monitor config and shark
                // net-quality reporting are enabled; the throughput field is filled from the TTFB
                // value.
                if (MonitorConfig.getInstance().isEnabled()
                        && SharkConfig.getInstance().isNetQualityReportEnabled()) {
                    netInfo = new MonitorExtras.NetInfo();
                    netInfo.httpRtt = (int) NetMonitor.getInstance().getHttpRtt();
                    netInfo.tcpRtt = (int) NetMonitor.getInstance().getTcpRtt();
                    netInfo.throughput = (int) NetMonitor.getInstance().getTtfb();
                    netInfo.netLevel = task.netLevel(netStatus);
                } else {
                    netInfo = null;
                }
                task.reportTimeline(trace, resp);
                // For tunnel 2, any source other than 1 removes the RPC entry keyed by the
                // request's trace id.
                if (tunnel == 2 && task.response.source != 1) {
                    RPCTask.removeReq(task.request.traceId());
                }
                // Logan is disabled if either the request or the global config asks for it.
                boolean disableLogan = task.request.disableLogan() || SharkConfig.getInstance().isLoganDisabled();
                NVGlobal.monitorService().pvShark(0L, command, 0, tunnel,
                        task.response.source, statusCode, businessCode, requestBytes, responseBytes,
                        (int) task.elapsed, ip, extra, task.request.samplingRate(), task.request.url(),
                        task.response.originalUrl(), task.request.method(), task.request.headers(),
                        task.response.headers(), traceInfo, "", innerTimeInfo, netInfo, disableLogan, 1);

                // sample rate in per mille
                int allMetricsRate = SharkConfig.getInstance().getAllMetricsSampleRate();
                // nextInt(1000000) yields 0 to 999999, so a rate of 5 lets values 0 to 5000 pass,
                // 5001 in a million, about 0.5%.
                if (allMetricsRate > 0 && NetworkTask.metricsRandom.nextInt(1000000) <= allMetricsRate * 1000) {
                    MetricMonitorService metricService = NVGlobal.metricMonitorService();
                    if (metricService != null) {
                        int networkType = NetworkUtils.getNetworkType();
                        MetricMonitor record = metricService.addTag("appid", String.valueOf(NVGlobal.appId()))
                                .addTag("code", String.valueOf(task.response.statusCode()));
                        String responseIp = task.response.ip;
                        // A null ip becomes an empty tag. Network types of 2 and above are shifted
                        // up by one, e.g. 3 is tagged "4", while 0 and 1 stay as they are.
                        record.addTag("ip", responseIp == null ? "" : responseIp)
                                .addTag("network", String.valueOf(networkType >= 2 ? networkType + 1 : networkType))
                                .addTag("tunnel", String.valueOf(task.metricsTunnel(tunnel, task.response.source)))
                                .addValues("shark_all_metrics",
                                        new ArrayList<>(Collections.nCopies(1, Float.valueOf(task.elapsed * 1.0F))))
                                .send();
                    }
                }
                if (MonitorConfig.getInstance().isEnabled()) {
                    // sample rate in percent
                    int dolphinRate = MonitorConfig.getInstance().getSampleRate();
                    // nextInt(1000) < rate * 10, so a rate of 30 passes values 0 to 299, i.e. 30%.
                    if (dolphinRate > 0 && NetworkTask.dolphinRandom.nextInt(1000) < dolphinRate * 10) {
                        MetricMonitorService metricService = NVGlobal.metricMonitorService();
                        if (metricService != null) {
                            metricService.addTag("code", String.valueOf(task.response.statusCode()))
                                    .addTag("tunnel", String.valueOf(task.dolphinTunnel(tunnel, task.response.source)))
                                    .addTag("st", String.valueOf(netStatus))
                                    .addValues("dolphin_tcpRtt", new ArrayList<>(Collections.nCopies(1,
                                            Float.valueOf((float) NetMonitor.getInstance().getTcpRtt()))))
                                    .addValues("dolphin_throughput", new ArrayList<>(Collections.nCopies(1,
                                            Float.valueOf((float) NetMonitor.getInstance().getTtfb()))))
                                    .send();
                        }
                    }
                    // The quality tracker is told of every reported request while the monitor
                    // config is enabled, whatever the sampling result above.
                    RequestQualityTracker.getInstance(NVGlobal.context())
                            .onRequestFinished(task.request.reqId(), task.request.url(), task.response.statusCode());
                }
                // A QUIC probe starts only for business code -172 on tunnel 5.
                if (businessCode == -172 && tunnel == 5) {
                    QuicProbeManager.getInstance(NVGlobal.context()).startProbe();
                }
            } catch (Exception e) {
                // reporting must not affect delivery of the response
            } finally {
                // The trace is removed whether reporting succeeded, threw or returned early for a
                // cache response.
                RequestTracer.remove(task.originRequest.reqId());
            }
        }

        // When reporting was skipped, the log shows zero RTT counts, an empty innerTimeInfo and a
        // businessCode equal to the stored status code.
        if (NVGlobal.debug()) {
            if (resp.isSuccess()) {
                StringBuilder builder = new StringBuilder("Early data finish (");
                builder.append(task.request.method());
                builder.append(',');
                builder.append(businessCode);
                builder.append(',');
                builder.append(task.elapsed);
                builder.append("ms,");
                builder.append("from:");
                builder.append(task.response.from());
                builder.append(",tunnel:");
                builder.append(task.response.tunnel());
                builder.append(",0rtt:");
                builder.append(zeroRtt);
                builder.append(",0rtts:");
                builder.append(zeroRtts);
                builder.append(",requestStartGap:");
                builder.append(requestStartGap);
                builder.append(",id:");
                builder.append(task.request.reqId());
                builder.append(",isPostFailOver:");
                builder.append(task.request.isPostFailOver());
                builder.append(",method:");
                builder.append(task.request.method());
                builder.append(",innerTimeInfo:");
                builder.append(innerTimeInfo);
                if (task.request != null) {
                    builder.append(") ");
                    builder.append(task.request.url());
                }
                Logger.log(builder.toString());
            } else {
                StringBuilder builder = new StringBuilder("Early data fail (");
                builder.append(task.request.method());
                builder.append(',');
                builder.append(resp.statusCode());
                builder.append(',');
                builder.append(task.elapsed);
                builder.append("ms,");
                builder.append("tunnel:");
                builder.append(task.response.tunnel());
                builder.append(",error:");
                builder.append(resp.error());
                builder.append(",0rtt:");
                builder.append(zeroRtt);
                builder.append(",0rtts:");
                builder.append(zeroRtts);
                builder.append(",innerTimeInfo:");
                builder.append(innerTimeInfo);
                if (task.request != null) {
                    builder.append(") ");
                    builder.append(task.request.url());
                }
                Logger.log(builder.toString());
            }
        }
        // The debug counter follows the stored response's tunnel and success, not the delivered
        // response's, and counts only tunnel 3.
        Response finalResponse = task.response;
        if (finalResponse.tunnel == 3) {
            NVDebugEventDispatcher.dispatch(finalResponse.isSuccess()
                    ? NVDebugEventCode.NV_DEBUG_EVENT_CODE_SHARK_HTTP_REQUEST_SUCCEEDED_COUNT_ADD
                    : NVDebugEventCode.NV_DEBUG_EVENT_CODE_SHARK_HTTP_REQUEST_FAILED_COUNT_ADD);
        }
    }
}
