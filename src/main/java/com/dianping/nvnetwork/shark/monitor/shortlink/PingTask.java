/*
 * Runs a configured number of TCP pings to port 443 on one host and turns their summed latency
 * into a NetMonitorStatus. The result is stored on the shared PingManager before the listener is
 * told. Rescheduling then reads lastStatus back to pick the next interval.
 */
package com.dianping.nvnetwork.shark.monitor.shortlink;

import com.dianping.nvnetwork.shark.monitor.MonitorConfig;
import com.dianping.nvnetwork.shark.monitor.NetQualityMonitor;
import com.dianping.nvnetwork.shark.monitor.NetMonitorStatus;
import com.dianping.nvnetwork.shark.monitor.tcp.PingConfig;
import com.dianping.nvnetwork.shark.monitor.tcp.TcpPinger;
import com.dianping.nvnetwork.shark.monitor.util.MonitorClock;
import com.dianping.nvnetwork.shark.monitor.util.MonitorLog;

import java.util.Objects;

public final class PingTask extends PingManager.PingTaskBase {
        public final PingManager pingManager;
        public final String host;

        public PingTask(PingManager pingManager, String host) {
            this.pingManager = pingManager;
            this.host = host;
        }

        @Override
        public final void run() {
            long averagePing = 0;
            NetMonitorStatus localState;
            try {
                // A non-positive count returns at once, so a repeating chain stops: no status is
                // stored, no listener call is made and nothing is rescheduled.
                int count = MonitorConfig.getInstance().pingCount;
                if (count <= 0) {
                    return;
                }

                // Each probe gets twice the manager's timeout, and that doubled value is also what
                // a failed probe adds to the sum.
                int timeout = pingManager.pingTimeout * 2;
                long sum = 0;
                for (int i = 0; i < count; i++) {
                    TcpPinger tcpPinger = new TcpPinger();
                    PingConfig config = new PingConfig();
                    config.host = host;
                    config.timeout = timeout;
                    config.port = 443;
                    com.dianping.nvnetwork.shark.monitor.tcp.PingResult result = tcpPinger.pingHost(config, i);
                    long pingTime = timeout;
                    if (result.success) {
                        pingTime = result.latency;
                        PingManager.recordRtt(pingManager, host, pingTime);
                    }
                    sum += pingTime;
                }

                // Each failure adds exactly timeout, so the sum reaches totalTime when every probe
                // fails; averagePing then holds the total, not a mean.
                int totalTime = timeout * count;
                if (sum >= totalTime) {
                    averagePing = sum;
                    localState = NetMonitorStatus.OFFLINE;
                } else {
                    // Truncating mean: three probes at timeout 2000 with one success of 100 give
                    // sum 4100 and average 1366, which is then checked against the moderate
                    // threshold.
                    averagePing = (int) (sum / count);
                    if (averagePing < timeout) {
                        if (averagePing > MonitorConfig.getInstance().getModerateRttThreshold()) {
                            localState = NetMonitorStatus.MODERATE;
                        } else {
                            localState = NetMonitorStatus.GOOD;
                        }
                    } else {
                        localState = NetMonitorStatus.BAD;
                    }
                }
            } catch (Exception e) {
                // Any exception yields UNKNOWN; averagePing stays 0 if the exception comes before
                // the mean is computed.
                MonitorLog.logError("PingManager", "some exception happen when trying to ping " + host, e);
                localState = NetMonitorStatus.UNKNOWN;
            }

            // Stored before the listener call and the rescheduling, since the delay choice below
            // reads lastStatus back.
            pingManager.lastPingTime = MonitorClock.now();
            pingManager.lastStatus = localState;

            // RTT结果的通报
            if (pingManager.listener != null) {
                // The listener must be a NetQualityMonitor, because this cast is outside any try.
                PingResult pingResult = new PingResult(localState, averagePing);
                ((NetQualityMonitor) pingManager.listener).onResultReady(pingResult);
            }

            // repeat comes from the base class; when it is false this run ends without scheduling
            // another.
            boolean c = repeat;
            try {
                if (c) {
                    long delay;
                    if (pingManager.lastStatus == NetMonitorStatus.BAD) {
                        delay = pingManager.badInterval;
                    } else {
                        delay = pingManager.normalInterval;
                    }
                    // The next ping targets the configured pingHost, not necessarily this task's
                    // host, and the delay is floored at 10000: a badInterval of 5000 becomes
                    // 10000.
                    pingManager.schedulePing(MonitorConfig.getInstance().pingHost, Math.max((int) delay, 10000));
                }
            } catch (Throwable e) {
                MonitorLog.logThrowable("PingManager", e);
            }
            Objects.toString(localState);
        }
    }
