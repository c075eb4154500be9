/*
 * Measures long-link network quality by running a series of TCP pings on port 443 to the
 * configured host and reducing them to a NetMonitorStatus plus an average RTT. Each pass writes
 * the status and ping time into the shared LongLinkProbe, sends a LongLinkRecord to its listener,
 * and can then schedule the next pass.
 */
package com.dianping.nvnetwork.shark.monitor.longlink;

import com.dianping.nvnetwork.shark.monitor.MonitorCallback;
import com.dianping.nvnetwork.shark.monitor.MonitorConfig;
import com.dianping.nvnetwork.shark.monitor.NetQualityMonitor;
import com.dianping.nvnetwork.shark.monitor.NetMonitorStatus;
import com.dianping.nvnetwork.shark.monitor.tcp.PingConfig;
import com.dianping.nvnetwork.shark.monitor.tcp.PingResult;
import com.dianping.nvnetwork.shark.monitor.tcp.TcpPinger;
import com.dianping.nvnetwork.shark.monitor.util.MonitorClock;
import com.dianping.nvnetwork.shark.monitor.util.MonitorLog;

import java.util.Objects;

/**
 * 用于处理长链ping的封装
 */
public final class PingTask extends LongLinkProbe.PingTaskBase {
    /**
     * 当前实例所关注的长链接管理器
     */
    public final LongLinkProbe pingManager;

    @Override
    public final void run() {
        // rtts first sums the per-ping times, and is later replaced by the value that gets
        // reported.
        long lastSuccessRtt = 0L, rtts = 0L;
        NetMonitorStatus status;
        String pingHost = "";
        try {
            int pingCnt = MonitorConfig.getInstance().pingCount;
            // Returning here also skips the state update, the callback and the rescheduling below,
            // so a non-positive count stops periodic pinging.
            if (pingCnt <= 0) {
                return;
            }
            // The ping timeout is twice the probe's timeoutFactor.
            int timeout = pingManager.timeoutFactor * 2;
            boolean success;
            long rtt;
            pingHost = MonitorConfig.getInstance().hostName;
            for (int i = 0; i < pingCnt; i++) {
                TcpPinger pinger = new TcpPinger();
                PingConfig config = new PingConfig();
                config.host = pingHost;
                config.timeout = timeout;
                config.port = 443;
                PingResult result = pinger.pingHost(config, i);
                success = result.success;
                // A failed ping counts as a full timeout, so the average is pulled towards the
                // timeout.
                rtt = success ? result.latency : timeout;
                rtts += rtt;
                if (success) {
                    //记录ping的历史耗时记录
                    LongLinkProbe.recordHostRtt(pingManager, pingHost, rtt);
                }
            }
            // The sum falls below timeout * pingCnt only when some ping returned faster than the
            // timeout; otherwise the host is treated as unreachable. For example, with 3 pings and
            // a timeout of 2000, two failures plus one 100 ms success give 4100 < 6000, an average
            // of 1366.
            if (rtts < timeout * pingCnt) {
                lastSuccessRtt = (int) (rtts / pingCnt);
                if (lastSuccessRtt >= timeout) {
                    status = NetMonitorStatus.BAD;
                } else {
                    if (lastSuccessRtt > MonitorConfig.getInstance().getModerateThreshold()) {
                        status = NetMonitorStatus.MODERATE;
                    } else {
                        status = NetMonitorStatus.GOOD;
                    }
                }
                // The reported RTT is the average, not the sum.
                rtts = lastSuccessRtt;
            } else {
                status = NetMonitorStatus.OFFLINE;
            }
        } catch (Exception e) {
            MonitorLog.warn("PingManager", "some exception happen when trying to ping " + pingHost, e);
            status = NetMonitorStatus.UNKNOWN;
            // lastSuccessRtt is still 0 unless the exception came after the average was computed.
            rtts = lastSuccessRtt;
        }
        // The probe's time and status are updated on every path that reaches here, including the
        // exception path.
        pingManager.lastPingTime = MonitorClock.now();
        pingManager.status = status;
        MonitorCallback listener = pingManager.listener;
        if (listener != null) {
            LongLinkRecord result = new LongLinkRecord(status, rtts);
            ((NetQualityMonitor) listener).onResultReady(result);
        }
        // 状态变化后，立刻更新下一次ping的时间
        try {
            // The interval has a floor of 10000, so a configured pingInterval of 5000 is raised to
            // 10000.
            if (periodic) {
                // 状态差时使用单独的间隔，间隔下限为10000
                pingManager.scheduleNextPing(Math.max((pingManager.status == NetMonitorStatus.BAD
                        ? pingManager.badPingInterval : pingManager.pingInterval), 10000));
            }
        } catch (Throwable error) {
            MonitorLog.error("PingManager", error);
        }
        Objects.toString(status);
    }

    public PingTask(LongLinkProbe pingManager) {
        this.pingManager = pingManager;
    }
}
