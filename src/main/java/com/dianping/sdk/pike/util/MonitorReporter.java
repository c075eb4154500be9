package com.dianping.sdk.pike.util;

import com.dianping.monitor.impl.DefaultMonitorService;
import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.PikeLog;
import com.dianping.sdk.pike.packet.RrpcMessageDownReplyNewBean;

/**
 * Pike's reports to the app's request monitor: commands with code, sizes and cost, and the sync
 * and rrpc events by step and command.
 */
public final class MonitorReporter {
    private MonitorReporter() {
    }

    public static void reportCommand(String command, int code, int requestBytes, int responseBytes, int elapsed, String message, String extra) {
        PikeLog.d("PikeMonitor", command + " code:" + code + " cost:" + elapsed + " " + message);
        if (!PikeCoreConfig.monitorEnabled) {
            return;
        }
        DefaultMonitorService service = PikeCoreConfig.getMonitorService();
        if (service != null) {
            service.pv4(0L, command, 0, 0, code, requestBytes, responseBytes, elapsed, "", extra);
        }
    }

    public static void report(String command, int code, int requestBytes, int responseBytes, int elapsed, String message, String extra) {
        reportCommand(command, code, requestBytes, responseBytes, elapsed, message, extra);
    }

    /** One step of the rrpc flow: step, command, business, topic, offset, count and state. */
    public static void report(int step, int command, String bizId, String topic, String offset, int count, String message,
                              Object session, Object client, boolean background, Object network, Object tag, int pending) {
        reportCommand("pike_rrpc_" + command, step, count, pending, 0, message,
                bizId + "/" + topic + "@" + offset + " bg:" + background + " " + session + "/" + client + "/" + network + "/" + tag);
    }

    /** One step of the topic sync flow, in the same form as report. */
    public static void reportSyncEvent(int step, int command, String bizId, String topic, String offset, int count, String message,
                                       Object channelState, Object clientState, boolean background, Object appId, Object ackMode, int queued) {
        reportCommand("pike_sync_" + command, step, count, queued, 0, message,
                bizId + "/" + topic + "@" + offset + " bg:" + background + " " + channelState + "/" + clientState + "/" + appId + "/" + ackMode);
    }

    public static void reportRrpcMessage(String bizId, RrpcMessageDownReplyNewBean bean, boolean received) {
        reportCommand("pike_rrpc_message", received ? 200 : -1, 0, bean == null ? 0 : bean.size(), 0,
                received ? "received" : "no receiver", bizId);
    }
}
