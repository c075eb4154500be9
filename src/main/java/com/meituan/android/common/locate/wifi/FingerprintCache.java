/*
 * Tracks, for each wifi access point keyed by a hash of its BSSID, the last signal level seen and
 * the elapsed-realtime moment that level last changed, so callers can ask how long an access
 * point's level has stayed the same. setWifiLists rebuilds the map under listLock through
 * buildEntries, which reuses an existing entry and keeps its timestamp while the level is
 * unchanged. Access points missing from the newest scan drop out of the map. getAgeMillis reads
 * the current map reference without taking the lock and turns the stored timestamp into an age;
 * one shared instance is created lazily.
 */
package com.meituan.android.common.locate.wifi;

import android.os.SystemClock;
import android.util.LongSparseArray;

import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.MacUtil;
import com.meituan.android.paladin.PaladinReporter;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 指纹-wifi-cache
 */
public final class FingerprintCache {

    static {
        PaladinReporter.reportId(5312093855683277772L);
    }

    /**
     * Per access point record: level is the signal level from the reading, timestamp is
     * SystemClock.elapsedRealtime() when that level was last stored.
     */
    public static final class Entry {
        public int level;
        public long timestamp;
    }

    public static volatile FingerprintCache instance = null;
    public static final Object instanceLock = new Object();

    /**
     * 获取FingerprintCache对象
     * @return FingerprintCache
     */
    public static FingerprintCache getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                // Checked again under the lock so that two threads passing the first check
                // together create only one instance.
                if (instance == null) {
                    instance = new FingerprintCache();
                }
            }
        }
        return instance;
    }

    /**
     * Replaced as a whole by setWifiLists rather than edited key by key, so a reader holding the
     * old reference still sees a complete map.
     */
    public LongSparseArray<Entry> entries;
    public Object listLock;
    public AtomicLong lastUpdateStart;
    public AtomicLong lastUpdateEnd;
    public AtomicInteger listSize;

    public FingerprintCache() {
        entries = new LongSparseArray<Entry>();
        listLock = new Object();
        lastUpdateStart = new AtomicLong();
        lastUpdateEnd = new AtomicLong();
        listSize = new AtomicInteger();
    }

    /**
     * Example: the cache holds A at -60 stamped 1000, and a scan at 5000 reports A at -60 and B at
     * -70, so A keeps 1000 and B gets 5000. Had A read -65, it would be restamped 5000.
     */
    public static LongSparseArray<Entry> buildEntries(List<WifiReading> readings,
                                                      LongSparseArray<Entry> cache) {
        LongSparseArray<Entry> newArray = new LongSparseArray<Entry>();
        // One timestamp is shared by every entry created or changed in this pass.
        long timestamp = SystemClock.elapsedRealtime();
        if (cache.size() != 0) {
            for (WifiReading reading : readings) {
                long bssid = reading.getBssidHash();
                Entry entry = cache.get(bssid);
                if (entry == null) {
                    entry = new Entry();
                    entry.level = reading.getLevel();
                    entry.timestamp = timestamp;
                } else {
                    //when wifi level is changed, update the entry
                    if (entry.level != reading.getLevel()) {
                        entry.level = reading.getLevel();
                        //update time for refresh fingerPrint cache
                        entry.timestamp = timestamp;
                    }
                }
                // Entries taken from the old map are the same objects, so the old map also sees
                // their new level and timestamp.
                newArray.put(bssid, entry);
            }
        } else {
            for (WifiReading reading : readings) {
                Entry entry = new Entry();
                entry.level = reading.getLevel();
                entry.timestamp = timestamp;
                newArray.put(reading.getBssidHash(), entry);
            }
        }
        return newArray;
    }

    /**
     * Milliseconds since the signal level of the given wifi last changed
     * @param mac BSSID of the wifi
     * @return age in ms, 0 if the wifi is not cached
     */
    public long getAgeMillis(String mac) {
        LongSparseArray<Entry> cache = entries;
        long bssidHash = MacUtil.macToLong(mac);
        if (cache == null || cache.size() == 0) {
            // An unknown access point reports 0, the same age as one whose level changed this
            // instant.
            return 0;
        }
        Entry entry = cache.get(bssidHash);
        if (entry == null) {
            return 0;
        }
        // Example: timestamp 5000 and now 12000 give an age of 7000 ms.
        return SystemClock.elapsedRealtime() - entry.timestamp;
    }

    /**
     * wifi list set
     * @param wifiLists scanned wifi readings
     */
    public void setWifiLists(List<WifiReading> wifiLists) {
        // An empty scan leaves the previous map and all its timestamps in place.
        if (wifiLists.isEmpty()) {
            LogUtils.log(" FingerprintRefresh::setWifiLists:0");
            return;
        }
        // Serialises rebuilds so two scans cannot both start from the same old map and overwrite
        // each other.
        synchronized (listLock) {
            lastUpdateStart.set(System.currentTimeMillis());
            listSize.set(wifiLists.size());
            entries = buildEntries(wifiLists, entries);
            LogUtils.log(" FingerprintRefresh::setWifiLists:" + (entries != null ? entries.size() : 0));
            lastUpdateEnd.set(System.currentTimeMillis());
        }
    }

}
