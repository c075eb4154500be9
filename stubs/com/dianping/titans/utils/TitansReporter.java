// Stand-in for the KNB/Titans web container SDK (outside code): container reporting; keeps the last reports in memory (no server).
package com.dianping.titans.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TitansReporter {
    public static final List<String> REPORTS = new ArrayList<>();

    public static synchronized void reportBabel(Map<String, Object> tags, String key) {
        REPORTS.add(key + " " + tags);
    }
}
