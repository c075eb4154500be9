package com.meituan.msc.common.abtest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Experiment groups of this user, as the host's A/B platform assigned them (none by default).
 */
public final class AbTestManager {
    private static final Map<String, String> GROUPS = new ConcurrentHashMap<>();

    private AbTestManager() {
    }

    /** Records the group the user is in for an experiment. */
    public static void setGroup(String experimentKey, String group) {
        if (group == null) {
            GROUPS.remove(experimentKey);
        } else {
            GROUPS.put(experimentKey, group);
        }
    }

    /** The user's group of the experiment, or null when not assigned. */
    public static String getGroup(String experimentKey) {
        return experimentKey == null ? null : GROUPS.get(experimentKey);
    }
}
