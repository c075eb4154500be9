package com.meituan.msc.modules.update;

/**
 * What a runtime asked of its meta-info check (the minimum build of the launch) and what it got.
 */
public class CheckUpdateInfo {
    public volatile String minBuildId;
    private volatile String buildId;

    public CheckUpdateInfo(String minBuildId) {
        this.minBuildId = minBuildId;
    }

    /** The build that the check settled on, "-1" when it failed. */
    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public String getBuildId() {
        return buildId;
    }
}
