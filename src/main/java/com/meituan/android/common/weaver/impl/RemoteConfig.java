/*
 * Holds the FFP switches and page lists parsed from a JSON config string by apply, and read by any
 * thread through the is methods. Each field is volatile, and each set is replaced whole rather
 * than changed in place, so a reader sees the old set or the new one, never a half-filled one. A
 * config that parses replaces every setting, and keys it lacks fall back to their defaults; an
 * empty or unparsable string changes nothing.
 */
package com.meituan.android.common.weaver.impl;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The FFP Horn config (named by BaseFfpConfig): {"enable", "pausedPageFallback", "blockedPages",
 * "ignoredActivities", "filteredActivities", "stepThrottle", "routerStepMinCost",
 * "watermark", "ffpNegativeReport", "ffpNegativeHit"}. Measurement is on until a config turns it off.
 */
public final class RemoteConfig {
    public static final RemoteConfig INSTANCE = new RemoteConfig();

    /**
     * Public and volatile, so it can be read or written directly as well as through isEnabled.
     */
    public volatile boolean enabled = true;
    private volatile boolean pausedPageFallback;
    private volatile Set<String> blockedPages = Collections.emptySet();
    private volatile Set<String> ignoredActivities = Collections.emptySet();
    private volatile Set<String> filteredActivities = Collections.emptySet();
    private volatile boolean stepThrottle = true;
    private volatile boolean watermark;
    private volatile boolean ffpNegativeReport;
    private volatile boolean ffpNegativeHit;
    /** Router step pairs shorter than this (ms) are not reported. */
    public volatile long routerStepMinCost;

    /** Applies a config value; an empty or broken one leaves the current settings. */
    public void apply(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject config = new JSONObject(json);
            // The fields are set one after another, so a reader in between may see some new and
            // some old values. Only enable and stepThrottle default to true:
            // {"blockedPages":["a"]} keeps measurement on, blocks page a and empties both activity
            // lists.
            enabled = config.optBoolean("enable", true);
            pausedPageFallback = config.optBoolean("pausedPageFallback", false);
            blockedPages = toSet(config.optJSONArray("blockedPages"));
            ignoredActivities = toSet(config.optJSONArray("ignoredActivities"));
            filteredActivities = toSet(config.optJSONArray("filteredActivities"));
            stepThrottle = config.optBoolean("stepThrottle", true);
            watermark = config.optBoolean("watermark", false);
            ffpNegativeReport = config.optBoolean("ffpNegativeReport", false);
            ffpNegativeHit = config.optBoolean("ffpNegativeHit", false);
            // optLong also takes a double or a numeric string, truncating 12.7 to 12.
            routerStepMinCost = config.optLong("routerStepMinCost", 0);
        } catch (Exception ignored) {
            // not JSON: keep the settings
        }
    }

    private static Set<String> toSet(JSONArray array) {
        Set<String> set = new HashSet<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // optString turns a number entry into its text, e.g. 5 into "5"; duplicate entries
                // collapse into one.
                set.add(array.optString(i));
            }
        }
        return set;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isPausedPageFallbackEnabled() {
        return pausedPageFallback;
    }

    public boolean isPageBlocked(String pageName) {
        // A null page name is never blocked. The activity checks pass the name straight to
        // contains, and since toSet never adds null, a null name gives false there too.
        return pageName != null && blockedPages.contains(pageName);
    }

    public boolean isIgnoredActivity(String className) {
        return ignoredActivities.contains(className);
    }

    public boolean isFilteredActivity(String className) {
        return filteredActivities.contains(className);
    }

    public boolean isStepThrottleEnabled() {
        return stepThrottle;
    }

    public boolean isWatermarkEnabled() {
        return watermark;
    }

    public boolean isFfpNegativeReportEnabled() {
        return ffpNegativeReport;
    }

    public boolean isFfpNegativeHit() {
        return ffpNegativeHit;
    }
}
