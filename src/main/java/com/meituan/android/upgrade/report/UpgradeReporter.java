/*
 * Keeps one shared reporter that writes each upgrade event as "name=value tags" to the Android log
 * and to a synchronized list that holds only the newest events.
 */
package com.meituan.android.upgrade.report;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Upgrade events ("DDUpdateRealInstall", dialog clicks ...): logged and kept as the last events.
 */
public final class UpgradeReporter {
    private static final UpgradeReporter INSTANCE = new UpgradeReporter();
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static UpgradeReporter getInstance() {
        return INSTANCE;
    }

    public void report(String name, Long value, Map<String, Object> tags) {
        String event = name + "=" + value + " " + tags;
        Log.i("UpgradeReporter", event);
        events.add(event);
        // Caps the list at 50 events: adding the 51st drops the oldest one at index 0.
        if (events.size() > 50) {
            events.remove(0);
        }
    }
}
