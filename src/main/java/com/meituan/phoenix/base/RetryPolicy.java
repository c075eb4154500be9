/*
 * Decides whether a failing code may trigger host fallback by checking a fixed default list and
 * then a per-service list of codes given as strings.
 */
package com.meituan.phoenix.base;

import com.meituan.phoenix.Phoenix;

import java.util.ArrayList;
import java.util.List;

public final class RetryPolicy {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-6250823842223053855L);
    }

    // 默认触发降级重试的错误码
    public static final ArrayList<Integer> retryCodes = new ArrayList<Integer>() {
        {
            add(-510);
            add(-551);
            add(-552);
            add(-553);
            add(-554);
            add(-555);
            add(-608);
            add(-503);
            add(-500);
            add(-501);
            add(500);
            add(502);
            add(503);
            Phoenix.ensureLoaded();
        }
    };

    /**
     * Example: 404 is not a default code, so it is accepted only if extras holds the string "404";
     * a null or empty extras leaves only the defaults.
     */
    public boolean shouldRetry(int retryCode, List<String> extras) {
        boolean contains = retryCodes.contains(retryCode);
        if (!contains && extras != null && !extras.isEmpty()) {
            contains = extras.contains(retryCode + "");
        }
        Phoenix.ensureLoaded();

        return contains;
    }
}
