/*
 * Turns long-link status and TCP RTT into a five-level media network status held in a lazily
 * created shared instance. Callers pass each new measurement to calculateStatus, which first
 * checks a cached enable flag and then compares the RTT against four configured thresholds.
 */
package com.dianping.nvnetwork.shark.monitor.media;

import com.dianping.nvnetwork.shark.monitor.MonitorConfig;
import com.dianping.nvnetwork.shark.monitor.NetMonitorStatus;
import com.dianping.nvnetwork.shark.monitor.util.MonitorLog;
import com.meituan.android.paladin.PaladinReporter;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 音视频业务通用组件，根据长连接的网络状态和TCP RTT来决策，转换成业务需要的通用状态
 */
public final class MediaNetMonitor {

    public static volatile MediaNetMonitor instance;
    /**
     * -1 means not yet read from config; isEnabled resolves it to 1 or 0 once and then keeps that
     * value.
     */
    public AtomicInteger enabledFlag;
    //当前的媒体网络状态
    public volatile MediaNetMonitorStatus status;

    static {
        PaladinReporter.reportId(-769376960141067162L);
    }

    public MediaNetMonitor() {
        enabledFlag = new AtomicInteger(-1);
        status = MediaNetMonitorStatus.UnKnown;
    }

    public static MediaNetMonitor getInstance() {
        // Double-checked locking, which relies on instance being volatile so other threads see a
        // fully constructed object.
        if (instance == null) {
            synchronized (MediaNetMonitor.class) {
                if (instance == null) {
                    instance = new MediaNetMonitor();
                }
            }
        }
        return instance;
    }

    public final void calculateStatus(int tcpRtt, NetMonitorStatus netStatus) {
        if (!isEnabled()) {
            return;
        }
        if (netStatus == NetMonitorStatus.OFFLINE) {
            this.status = MediaNetMonitorStatus.OFFLINE;
            return;
        } else if (netStatus == NetMonitorStatus.UNKNOWN) {
            this.status = MediaNetMonitorStatus.UnKnown;
            return;
        }

        // A negative RTT leaves the previous status in place and is not logged.
        if (tcpRtt < 0) {
            return;
        }

        // Thresholds are checked from index 3 down to 0, so index 3 is the GOOD bound. With [800,
        // 500, 300, 150], an RTT of 200 fails < 150, passes < 300 and gives MODERATE. When
        // getThreshold returns -1, no non-negative RTT passes, so the result is VeryBAD.
        if (tcpRtt < getThreshold(3)) {
            this.status = MediaNetMonitorStatus.GOOD;
        } else if (tcpRtt < getThreshold(2)) {
            this.status = MediaNetMonitorStatus.MODERATE;
        } else if (tcpRtt < getThreshold(1)) {
            this.status = MediaNetMonitorStatus.POOR;
        } else if (tcpRtt < getThreshold(0)) {
            this.status = MediaNetMonitorStatus.BAD;
        } else {
            this.status = MediaNetMonitorStatus.VeryBAD;
        }
        MonitorLog.info("calculateMediaNetStatus: " + status + "tcpRtt:" + tcpRtt);
    }

    public final boolean isEnabled() {
        // compareAndSet only replaces the -1 sentinel, so later config changes are not picked up.
        enabledFlag.compareAndSet(-1, MonitorConfig.getInstance().isLongLinkEnabled() ? 1 : 0);
        return enabledFlag.get() == 1 ? true : false;
    }

    public final int getThreshold(int index) {
        List<Integer> thresholds = MonitorConfig.getInstance().rttThresholds;
        // A missing list, or one with fewer than four entries, yields -1 for every index.
        if (thresholds == null || thresholds.size() < 4 || index >= thresholds.size()) {
            return -1;
        }
        return thresholds.get(index);
    }
}
