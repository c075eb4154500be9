// Small working replacement for the Sniffer anomaly-report SDK (outside SDK, no files in the tree):
// records the reported anomalies (with the config's city/user) in memory; no server here.
package com.meituan.android.common.sniffer;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class e {

    /** Each record: business, module, type, description, log, city id, user id. */
    public static final List<String[]> records = Collections.synchronizedList(new ArrayList<String[]>());
    private static volatile f config;

    private e() {
    }

    public static void b(Context context, f cfg) {
        config = cfg;
    }

    /** Reports one business-monitor result (page, type, JSON log, sample weight). */
    public static void e(String business, String module, String page, String type, String log, int weight) {
        synchronized (records) {
            if (records.size() >= 200) {
                records.remove(0);
            }
            records.add(new String[]{business, module, type, page, log, String.valueOf(weight), ""});
        }
    }

    /** Reports one anomaly.*/
    public static void f(String business, String module, String type, String describe, String log) {
        f cfg = config;
        String city = "";
        String user = "";
        if (cfg != null) {
            try {
                city = cfg.b();
                user = cfg.c();
            } catch (RuntimeException ignored) {
            }
        }
        synchronized (records) {
            if (records.size() >= 200) {
                records.remove(0);
            }
            records.add(new String[]{business, module, type, describe, log, city, user});
        }
    }
}
