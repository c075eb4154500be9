// Small working replacement for the outside uptodate SDK: the version answer of the update server
// (read with Gson).
package com.meituan.android.uptodate.model;

import java.util.List;

public class VersionInfo {
    /** 1: the update is forced. */
    public int forceupdate;
    /** 1: only on wifi. */
    public int netLimit;
    public transient boolean isManual;
    /** Prompts at most this often for one version (0: no limit). */
    public int notifyTimes;
    /** Days between prompts. */
    public int notifyInterval;
    /** Days without prompts after a version is installed. */
    public int notifyFree;
    /** Version code offered. */
    public long currentVersion;
    public String versionname;
    public String changeLog;
    public String appHttpsUrl;
    public String md5;
    /** "HH:mm-HH:mm" periods in which no prompt is shown. */
    public List<String> peakPeriodList;
    /** Hours a gray release waits between publishes. */
    public int grayInterval;
    public long publishId;
    /** True when the server has a newer version. */
    public boolean isUpdated;

    @Override
    public String toString() {
        return "VersionInfo{currentVersion=" + currentVersion + ", versionname=" + versionname + ", forceupdate="
                + forceupdate + ", url=" + appHttpsUrl + "}";
    }
}
