package com.meituan.phoenix.data;

import java.util.List;

/**
 * A service's route rules: requests to any of a rule's hosts may fall back to its targets.
 */
public class ServiceConfig {
    public String id;
    public List<RouteRule> routeRules;
    /** Extra error codes, as text, that start a fallback. */
    public List<String> retryCodes;

    public static class RouteRule {
        public List<String> hosts;
        public List<RouteTarget> targets;
    }

    public static class RouteTarget {
        public String host;
        public int retryCount = 1;
    }
}
