package com.meituan.metrics.laggy.respond.config;

import java.util.Collections;
import java.util.Set;

/**
 * When a response counts as laggy: after laggyThreshold ms, and at the latest after timeout ms.
 * Whitelisted pages are not tracked.
 */
public class RespondLaggyRemoteConfig {
    public boolean enable = true;
    public long timeout = 3000;
    public long laggyThreshold = 300;
    public Set<String> whiteList = Collections.emptySet();

    public boolean isEnable() {
        return enable;
    }

    public boolean inWhiteList(String pageName) {
        return pageName != null && whiteList.contains(pageName);
    }

    public long getTimeout() {
        return timeout;
    }

    /** The response time to report as laggy, or 0 when responseTime is below the threshold. */
    public long getReportLaggyTimeByStartTime(long responseTime) {
        return responseTime >= laggyThreshold ? responseTime : 0;
    }
}
