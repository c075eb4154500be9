/*
 * Keeps one DataEntry per request code in a process-wide concurrent map, so any page or thread can
 * look up, replace or drop a verification's data.
 */
package com.meituan.android.yoda.data;

import java.util.concurrent.ConcurrentHashMap;

/** The data of the running verifications, by request code. */
public final class DataManager {
    private static final ConcurrentHashMap<String, DataEntry> ENTRIES = new ConcurrentHashMap<>();

    private DataManager() {
    }

    public static DataEntry get(String requestCode) {
        return requestCode == null ? null : ENTRIES.get(requestCode);
    }

    public static void put(DataEntry entry) {
        // ConcurrentHashMap rejects null keys, so entries without a request code are skipped; a
        // later entry with the same code replaces the earlier one.
        if (entry != null && entry.requestCode != null) {
            ENTRIES.put(entry.requestCode, entry);
        }
    }

    public static void remove(String requestCode) {
        if (requestCode != null) {
            ENTRIES.remove(requestCode);
        }
    }
}
