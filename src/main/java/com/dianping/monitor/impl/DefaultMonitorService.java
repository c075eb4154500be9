/*
 * Turns request outcomes into metrics. Each pv4 or pvShark call builds a fresh MetricMonitor
 * tagged with network, tunnel, code, ip and byte counts, records the elapsed time under the
 * command as key, and sends it. MetricMonitorService then applies its own per-mille sampling on
 * top of the percent sampling done here. getCommand reduces a URL to that key form, host plus
 * path. State records take a separate pv4 whose value is the count.
 */
package com.dianping.monitor.impl;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.monitor.MonitorExtras;

import java.util.Collections;
import java.util.Map;
import java.util.Random;

/**
 * Request monitor: each call (pv) becomes one metric "command" with its tunnel, status code and
 * sizes as tags and its elapsed time as value, kept or dropped by its sample rate (percent), and
 * sent through MetricMonitorService.
 */
public class DefaultMonitorService {

    public final Context context;
    public final int appId;
    public final Random random = new Random();

    public DefaultMonitorService(Context context, int appId) {
        this.context = context;
        this.appId = appId;
    }

    /** The command of a URL: its host and path, or the URL itself when it has no path. */
    public String getCommand(String url) {
        // Null and empty URLs both give the empty command, which pv4 then drops.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            // Scheme, port, query and fragment are dropped: a URL with host h and path /a/b gives
            // h/a/b. A parse failure or an empty path falls back to the whole URL, so a bare host
            // stays as written.
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            if (!TextUtils.isEmpty(path)) {
                String host = uri.getHost() == null ? "" : uri.getHost();
                return host + path;
            }
        } catch (Exception ignored) {
        }
        return url;
    }

    public void pv4(long time, String command, int network, int tunnel, int code, int requestBytes,
                    int responseBytes, int elapsed, String ip, String extra, int sampleRate) {
        // Sampling in percent. At or below 0 every call is dropped, and at 100 or above every call
        // is kept. For 30, the call survives only when nextInt(100) returns 0 to 29, so about 30
        // in 100. An empty command is dropped before any draw.
        if (TextUtils.isEmpty(command) || sampleRate <= 0 || (sampleRate < 100 && random.nextInt(100) >= sampleRate)) {
            return;
        }
        // A null ip becomes an empty tag. The elapsed value is a one-element list under the
        // command, which also becomes the record's key.
        MetricMonitor monitor = new MetricMonitor(appId, context)
                .addTag("network", String.valueOf(network))
                .addTag("tunnel", String.valueOf(tunnel))
                .addTag("code", String.valueOf(code))
                .addTag("ip", ip == null ? "" : ip)
                .addTag("requestBytes", String.valueOf(requestBytes))
                .addTag("responseBytes", String.valueOf(responseBytes))
                .addValues(command, Collections.singletonList((float) elapsed));
        monitor.addExtra(extra);
        monitor.send();
    }

    public void pv4(long time, String command, int network, int tunnel, int code, int requestBytes,
                    int responseBytes, int elapsed, String ip, String extra) {
        // Without a rate, the call counts as 100 percent and skips the draw here, though the
        // per-mille rate in MetricMonitorService still applies.
        pv4(time, command, network, tunnel, code, requestBytes, responseBytes, elapsed, ip, extra, 100);
    }

    /** A state record: code and error code as tags, its count as value. */
    public void pv4(com.dianping.monitor.StateRecord stat) {
        // A null record, or one without a command, is ignored; unlike the request overload, there
        // is no percent sampling.
        if (stat == null || TextUtils.isEmpty(stat.command)) {
            return;
        }
        new MetricMonitor(appId, context)
                .addTag("code", String.valueOf(stat.code))
                .addTag("errorCode", String.valueOf(stat.errorCode))
                .addTag("extra1", stat.extra1 == null ? "" : stat.extra1)
                .addTag("extra2", stat.extra2 == null ? "" : stat.extra2)
                .addValues(stat.command, Collections.singletonList((float) stat.count))
                .send();
    }

    public void pvShark(long time, String command, int network, int tunnel, int source, int statusCode,
                        int businessCode, int requestBytes, int responseBytes, int elapsed, String ip,
                        String extra, int sampleRate, String url, String originalUrl, String method,
                        Map<String, String> requestHeaders, Map<String, String> responseHeaders,
                        String traceInfo, String reserved, String innerTimeInfo) {
        // Only the fields pv4 takes are forwarded, with statusCode becoming the code tag; source,
        // business code, URLs, method, headers and the trace texts do not reach the metric.
        pv4(time, command, network, tunnel, statusCode, requestBytes, responseBytes, elapsed, ip, extra, sampleRate);
    }

    public void pvShark(long time, String command, int network, int tunnel, int source, int statusCode,
                        int businessCode, int requestBytes, int responseBytes, int elapsed, String ip,
                        String extra, int sampleRate, String url, String originalUrl, String method,
                        Map<String, String> requestHeaders, Map<String, String> responseHeaders,
                        String traceInfo, String reserved, String innerTimeInfo, MonitorExtras.NetInfo netInfo,
                        boolean disableLogan, int version) {
        // Forwards all but the last three arguments to the shorter overload, which ends in pv4.
        pvShark(time, command, network, tunnel, source, statusCode, businessCode, requestBytes, responseBytes,
                elapsed, ip, extra, sampleRate, url, originalUrl, method, requestHeaders, responseHeaders,
                traceInfo, reserved, innerTimeInfo);
    }
}
