/*
 * Records which version was used last and when. Earlier versions that were replaced soon after use
 * are kept as a history along with their use times, and versions for which a rollback was received
 * are stamped separately. If either map holds another Map type, it is copied into a
 * ConcurrentHashMap before the first write. The copy constructor duplicates both maps, so a copy
 * can be changed without touching its source.
 */
package com.meituan.msc.modules.manager;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.msc.modules.reporter.MSCLogger;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Map;

@Keep
public class MSCHistoryVersionInfo {

    public static final String TAG = "MSCHistoryVersionInfo";

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-6258116507096672118L);
    }

    public String latestVersion;
    public long latestVersionTime;
    public Map<String, Long> historyUsedVersionMap;
    public Map<String, Long> receiveRollbackVersionMap;

    public void addUsedVersion(String version, long thresholdMillis) {
        // 记录最近使用的版本，若与上一个版本的使用时间相隔未超过thresholdMillis，则将上一个版本加入历史版本
        if (TextUtils.isEmpty(version)) {
            return;
        }
        // The fields are public and can be assigned from outside, so the map type is normalized
        // here before anything is put into it.
        if (historyUsedVersionMap == null) {
            historyUsedVersionMap = new ConcurrentHashMap<>();
        } else if (!(historyUsedVersionMap instanceof ConcurrentHashMap)) {
            historyUsedVersionMap = new ConcurrentHashMap<>(historyUsedVersionMap);
        }
        // 加入历史版本
        if (!TextUtils.isEmpty(version)
                && latestVersionTime > 0
                && !TextUtils.equals(version, latestVersion)) {
            //当前版本和历史版本不一致，且差值没有超过Interval，将版本加入历史版本
            if (thresholdMillis > 0) {
                // The very first call never writes history, because latestVersionTime is still 0.
                // A non-positive threshold disables history entirely. Example: with a threshold of
                // 60000 ms, a previous version used at t=1000 and a new version at t=31000, the
                // gap is 30000 < 60000, so the previous version is kept with time 1000. At t=71000
                // the gap would be 70000 and nothing would be kept.
                if (System.currentTimeMillis() - latestVersionTime < thresholdMillis) {
                    historyUsedVersionMap.put(latestVersion, latestVersionTime);
                }
            }

        }
        // Reusing the current version never enters history; it only refreshes latestVersionTime.
        latestVersion = version;
        latestVersionTime = System.currentTimeMillis();
        MSCLogger.log(TAG, "addVersion:", latestVersion, " time", latestVersionTime);
    }

    public void addReceiveRollbackVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return;
        }

        if (receiveRollbackVersionMap == null) {
            receiveRollbackVersionMap = new ConcurrentHashMap<>();
        } else if (!(receiveRollbackVersionMap instanceof ConcurrentHashMap)) {
            receiveRollbackVersionMap = new ConcurrentHashMap<>(receiveRollbackVersionMap);
        }
        // A repeated version overwrites its earlier stamp, so the map keeps only the most recent
        // receipt time for each version.
        receiveRollbackVersionMap.put(version, System.currentTimeMillis());
        MSCLogger.log(TAG, "addReceiveRollbackVersion: ", version, "time ", System.currentTimeMillis());
    }

    @NonNull
    @Override
    public String toString() {
        return "MSCHistoryVersionInfo{" +
                "latestVersion='" +
                latestVersion +
                '\'' +
                "latestVersionTime=" +
                latestVersionTime +
                ", historyUsedVersionMap=" +
                (historyUsedVersionMap != null ? historyUsedVersionMap.toString() : "NULL") +
                ", receiveRollbackVersionMap=" +
                (receiveRollbackVersionMap != null ? receiveRollbackVersionMap.toString() : "NULL") +
                '}';
    }

    public MSCHistoryVersionInfo() {
    }

    /**
     * The version string and time are shared with the source, while both maps become new
     * ConcurrentHashMap instances. Adding to one object's maps therefore leaves the other
     * unchanged; the copy is still shallow.
     */
    public MSCHistoryVersionInfo(@NonNull MSCHistoryVersionInfo versionInfo) {
        this.latestVersion = versionInfo.latestVersion;
        this.latestVersionTime = versionInfo.latestVersionTime;

        if (versionInfo.historyUsedVersionMap != null) {
            this.historyUsedVersionMap = new ConcurrentHashMap<>(versionInfo.historyUsedVersionMap);
        }
        if (versionInfo.receiveRollbackVersionMap != null) {
            this.receiveRollbackVersionMap = new ConcurrentHashMap<>(versionInfo.receiveRollbackVersionMap);
        }
    }
}
