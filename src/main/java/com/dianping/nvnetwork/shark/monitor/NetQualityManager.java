/*
 * Merges the latest long-link and short-link quality samples into one NetStatusData and publishes
 * it to NetQualityHub. Callers pass each new sample to onQualityChanged. Under a single lock it
 * stores the sample by type and records its update time. It then calls updateResult to refresh the
 * merged metrics and overall status, and finally reportMetrics. The stored samples, their
 * timestamps and currentResult are shared state on the singleton, written inside that lock.
 */
package com.dianping.nvnetwork.shark.monitor;

import com.dianping.nvnetwork.shark.monitor.longlink.LongLinkRecord;
import com.dianping.nvnetwork.shark.monitor.shortlink.PingResult;
import com.dianping.nvnetwork.shark.monitor.util.MonitorClock;
import com.dianping.nvnetwork.shark.monitor.util.MonitorLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class NetQualityManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Published through double-checked locking in getInstance; volatile ensures no thread sees a
     * partly constructed manager.
     */
    public volatile static NetQualityManager instance;       // Singleton, 双检锁
    /**
     * Guards each update in onQualityChanged; updateResult and reportMetrics are only called while
     * it is held.
     */
    public static final Object lock = new Object();
    /**
     * Orders the statuses from UNKNOWN 0 to OFFLINE 4. When both samples are fresh, updateResult
     * keeps the one with the higher number, so the status later in this order is reported.
     */
    public static final HashMap<NetMonitorStatus, Integer> statusScores = new HashMap<>();
    public volatile PingResult shortLinkQuality;   // 短链质量
    public volatile long shortLinkTime;            // 短链质量最后一次更新时间
    public volatile LongLinkRecord longLinkQuality;   // 长链质量
    public volatile long longLinkTime;             // 长链质量最后一次更新时间
    public volatile NetStatusData currentResult;         // 当前网络质量，是对长链和短链评分的一个结果

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-1073337819977232167L);
        statusScores.put(NetMonitorStatus.UNKNOWN, 0);
        statusScores.put(NetMonitorStatus.GOOD, 1);
        statusScores.put(NetMonitorStatus.MODERATE, 2);
        statusScores.put(NetMonitorStatus.BAD, 3);
        statusScores.put(NetMonitorStatus.OFFLINE, 4);
    }

    public NetQualityManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5299745)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5299745);
        } else {
            // Starts with an UNKNOWN result so updateResult and reportMetrics have an object to
            // work on before any sample arrives.
            currentResult = new NetStatusData(0, NetMonitorStatus.UNKNOWN);
        }
    }

    public static NetQualityManager getInstance() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect2, 14919622)) {
            return (NetQualityManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect2, 14919622);
        }
        if (instance == null) {
            synchronized (NetQualityManager.class) {
                if (instance == null) {
                    instance = new NetQualityManager();
                }
            }
        }
        return instance;
    }

    // 更新网络质量结果，这个方法在加锁的时候执行
    public final void updateResult(int updateType) {
        Object[] objArr = {Integer.valueOf(updateType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13741804)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13741804);
            return;
        }
        if (currentResult == null) {
            return;
        }

        // 尝试融合长链和短链指标
        if (updateType == 1 && longLinkQuality != null) {
            if (MonitorConfig.getInstance().isV2Enabled()) {
                currentResult.statusV2 = longLinkQuality.getStatusV2();
                currentResult.sourceV2 = longLinkQuality.getSourceV2();
                currentResult.tcpRttV2 = longLinkQuality.tcpRttV2;
                if (longLinkQuality.getStatusV2() != null) {
                    currentResult.extras.put("shark_status_v2", longLinkQuality.getStatusV2().getType());
                }
                currentResult.extras.put("shark_source_v2", longLinkQuality.getSourceV2());
            }
            currentResult.updateTime = longLinkQuality.getUpdateTime();
            currentResult.tcpRtt = longLinkQuality.getOverallRate();
            currentResult.apiTcpRtt = longLinkQuality.apiTcpRtt;
            currentResult.confTcpRtt = longLinkQuality.confTcpRtt;
            currentResult.httpRtt = longLinkQuality.getMediumTermRate();
            currentResult.rttL = longLinkQuality.getLongTermRate();
            currentResult.extras.put("shark_status", longLinkQuality.getStatus().getType());
            currentResult.extras.put("shark_source", longLinkQuality.getSource());
            currentResult.extras.put("shark_api_tcprtt", longLinkQuality.apiTcpRtt);
            currentResult.extras.put("shark_conf_tcprtt", longLinkQuality.confTcpRtt);
        }

        // Type 2 does the same for the short-link sample: ttfb comes from its average delay, and
        // image and file TTFB go into extras. Whichever type ran last sets updateTime.
        if (updateType == 2 && shortLinkQuality != null) {
            if (MonitorConfig.getInstance().isV2Enabled()) {
                currentResult.statusV2 = shortLinkQuality.getStatusV2();
                currentResult.sourceV2 = shortLinkQuality.getSourceV2();
                currentResult.ttfbV2 = shortLinkQuality.ttfbV2;
                if (shortLinkQuality.getStatusV2() != null) {
                    currentResult.extras.put("http_status_v2", shortLinkQuality.getStatusV2().getType());
                }
                currentResult.extras.put("http_source_v2", shortLinkQuality.getSourceV2());
            }
            currentResult.updateTime = shortLinkQuality.getUpdateTime();
            currentResult.ttfb = shortLinkQuality.getAverageDelay();
            currentResult.extras.put("http_status", shortLinkQuality.getStatus().getType());
            currentResult.extras.put("http_source", shortLinkQuality.getSource());
            currentResult.extras.put("http_img_ttfb", shortLinkQuality.imgTtfb);
            currentResult.extras.put("http_file_ttfb", shortLinkQuality.fileTtfb);
        }

        // The freshness window is 60 000 ms from each side's stored time. Because && binds tighter
        // than ||, the outer test is true when the long sample is fresh or no short sample exists.
        // The inner test is true when the short sample is fresh or no long sample exists.
        long now = MonitorClock.now();
        // 只有一个有效，则用那个有效的
        if (longLinkQuality != null && (now - longLinkTime) <= 60 * 1000 || shortLinkQuality == null) {
            if (shortLinkQuality != null && (now - shortLinkTime) <= 60 * 1000 || longLinkQuality == null) {
                // 如果两个质量都比较有效，选评分更高的一个
                if (longLinkQuality != null && shortLinkQuality != null) {
                    int longScore = statusScores.get(longLinkQuality.getStatus());
                    int shortScore = statusScores.get(shortLinkQuality.getStatus());
                    if (longScore > shortScore || (longScore == shortScore && updateType == 1)) {
                        currentResult.status = longLinkQuality.getStatus();
                        currentResult.source = longLinkQuality.getSource();
                    } else {
                        currentResult.status = shortLinkQuality.getStatus();
                        currentResult.source = shortLinkQuality.getSource();
                    }
                }
            } else {
                // Reached when the long sample is fresh but the short one is stale. Also reached
                // when the short sample is null and the long one exists, even if it is stale.
                currentResult.status = longLinkQuality.getStatus();
                currentResult.source = longLinkQuality.getSource();
            }
        } else {
            // Reached when the short sample exists and the long one is stale or null.
            currentResult.status = shortLinkQuality.getStatus();
            currentResult.source = shortLinkQuality.getSource();
        }
    }

    /**
     * The returned currentResult is read after the lock is released, so a later call on another
     * thread may already have replaced or changed it.
     */
    public final NetStatusData onQualityChanged(BaseNetMonitor quality) {
        Object[] objArr = {quality};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13956171)) {
            return (NetStatusData) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13956171);
        }

        // Replace, store, merge and report share one lock so the reported map reflects a single
        // merged state.
        synchronized (lock) {
            // A NetStatusData replaces the merged result outright, and later updateResult calls
            // write into this new object.
            if (quality instanceof NetStatusData) {
                currentResult = (NetStatusData) quality;
                if (MonitorConfig.getInstance().isV2Enabled()) {
                    currentResult.statusV2 = quality.statusV2;
                    currentResult.sourceV2 = quality.sourceV2;
                }
                // 网络切换了，清空network quality
                if (currentResult.getSource() == 8) {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 4949432)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 4949432);
                    } else {
                        // Cleared under the merge lock held above, so a concurrent merge never sees
                        // one side cleared and the other not.
                        longLinkQuality = null;
                        shortLinkQuality = null;
                        longLinkTime = 0;
                        shortLinkTime = 0;
                    }
                    MonitorLog.log("网络类型发生变更，清空长连和短连网络质量");
                }
            }

            if (quality instanceof LongLinkRecord) {
                // The previous status defaults to UNKNOWN when nothing is stored, so a first
                // sample whose status is UNKNOWN is not logged.
                NetMonitorStatus prev = (longLinkQuality == null) ? NetMonitorStatus.UNKNOWN : longLinkQuality.getStatus();
                if (quality.getStatus() != prev) {
                    MonitorLog.log("长连网络质量变更, " + prev + " ==> " + quality.getStatus() + ", source = " + quality.getSource());
                }

                longLinkQuality = (LongLinkRecord) quality;
                // The sample's own updateTime, not the current clock, becomes longLinkTime. A
                // sample already older than 60 s on arrival therefore counts as stale in
                // updateResult.
                longLinkTime = quality.getUpdateTime();
                updateResult(1);
            }

            if (quality instanceof PingResult) {
                NetMonitorStatus prev = (shortLinkQuality == null) ? NetMonitorStatus.UNKNOWN : shortLinkQuality.getStatus();
                if (quality.getStatus() != prev) {
                    MonitorLog.log("短连网络质量变更, " + prev + " ==> " + quality.getStatus() + ", source = " + quality.getSource());
                }

                shortLinkQuality = (PingResult) quality;
                // Mirrors the long-link path with updateType 2, so metric copying and ties favour
                // the short link.
                shortLinkTime = quality.getUpdateTime();
                updateResult(2);
            }
            // Runs on every call, including one whose sample matched none of the three types.
            reportMetrics();
        }
        return currentResult;
    }

    public final void reportMetrics() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15778446)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15778446);
            return;
        }
        // LinkedHashMap keeps the keys in insertion order. The V2 keys are added only while V2 is
        // enabled, and netStatusV2 only when statusV2 is non-null.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("netStatus", currentResult.getStatus().getType());
        if (MonitorConfig.getInstance().isV2Enabled()) {
            if (currentResult.statusV2 != null) {
                map.put("netStatusV2", currentResult.statusV2.getType());
            }
            map.put("sourceV2", currentResult.sourceV2);
            map.put("tcpRttV2", currentResult.tcpRttV2);
            map.put("ttfbV2", currentResult.ttfbV2);
        }
        map.put("netStatusUptTime", currentResult.getUpdateTime());
        map.put("tcpRtt", currentResult.getTcpRtt());
        map.put("httpRtt", currentResult.getHttpRtt());
        map.put("throughPut", currentResult.getRttL());
        map.put("ttfb", currentResult.getTtfb());
        // Extras are copied into a new HashMap, so later puts into currentResult.extras do not
        // change the map already handed to NetQualityHub.
        map.put("extra", new HashMap<>(currentResult.getExtras()));
        com.meituan.metrics.traffic.report.NetQualityHub.updateQuality(map);
        map.toString();
    }
}
