package com.meituan.android.common.locate.cache;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.util.SparseIntArray;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.locator.LocatorBase;
import com.meituan.android.common.locate.model.GearsInfo;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.MacUtil;
import com.sankuai.meituan.mapfoundation.threadcenter.ThreadCenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The gears cache: fixes got from the locate server under the Wi-Fi fingerprint they were got
 * at, and reverse-geo answers under the fix's geohash (GPS_GEO). A new scan reuses a cached fix
 * when enough of its access points match one entry's.
 */
public final class CacheManager {
    private static volatile CacheManager instance;

    public final Object lock = new Object();
    /** Fingerprint entries, oldest first. */
    public final ArrayList<GearsInfo> gearsInfos = new ArrayList<>();
    /** Reverse-geo entries, oldest first. */
    public final ArrayList<GearsInfo> extraInfos = new ArrayList<>();
    public final SparseIntArray categoryCounts = new SparseIntArray();
    public volatile boolean loaded;
    public final Context context;
    /** The database behind the cache; null without a context. */
    public LocationDbManager dbManager;
    static final int MAX_ENTRIES = 200;

    private CacheManager(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        if (this.context != null) {
            dbManager = new LocationDbManager(this.context);
        }
    }

    /** Reads the stored entries into memory (GearsCacheLoader), once, on the first caller's thread. */
    private void load() {
        if (dbManager == null) {
            loaded = true;
            return;
        }
        try {
            dbManager.loadGearsFromDb(new QueryCallbackImpl(new GearsCacheLoader(this)));
        } catch (Exception e) {
            loaded = true;
            LogUtils.log("CacheManager load exception: " + e.getMessage());
        }
    }

    public static CacheManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    CacheManager manager = new CacheManager(context);
                    manager.load();
                    instance = manager;
                }
            }
        }
        return instance;
    }

    /** Thresholds of a fingerprint match. */
    public static final class CacheConfig {
        public final int dbMatchCount;
        public final int minWifiNum;
        public final int minSimilarityNum;
        public final float minSimilarityRatio;
        /** Seconds a cached fingerprint fix stays usable. */
        public final long wifiFilterAge;

        public CacheConfig(int dbMatchCount, int minWifiNum, int minSimilarityNum, float minSimilarityRatio, long wifiFilterAge) {
            this.dbMatchCount = dbMatchCount;
            this.minWifiNum = minWifiNum;
            this.minSimilarityNum = minSimilarityNum;
            this.minSimilarityRatio = minSimilarityRatio;
            this.wifiFilterAge = wifiFilterAge;
        }
    }

    /** A cache hit: the cached fix, whether the lookup was for a first GPS fix, and its match value. */
    public static final class CacheEntry {
        private final MtLocation location;
        private final boolean firstGps;
        private final double minValue;

        public CacheEntry(MtLocation location, boolean firstGps, double minValue) {
            this.location = location;
            this.firstGps = firstGps;
            this.minValue = minValue;
        }

        public MtLocation getLocation() {
            return location;
        }

        public boolean isFirstGps() {
            return firstGps;
        }

        public double getMinValue() {
            return minValue;
        }
    }

    /**
     * Stores an entry in memory and, on a worker thread, in the database; the oldest of its kind
     * goes (from both) once MAX_ENTRIES are held.
     */
    public void saveGearsInfo(GearsInfo info) {
        if (info == null || info.getLocation() == null) {
            return;
        }
        synchronized (lock) {
            ArrayList<GearsInfo> list = info.getGearsType() == GearsInfo.GearsType.GPS_GEO ? extraInfos : gearsInfos;
            list.add(info);
            categoryCounts.put(info.category, categoryCounts.get(info.category, 0) + 1);
            while (list.size() > MAX_ENTRIES) {
                GearsInfo removed = list.remove(0);
                categoryCounts.put(removed.category, Math.max(0, categoryCounts.get(removed.category, 0) - 1));
                if (dbManager != null && removed.getId() >= 0) {
                    ThreadCenter.newThread(new RemoveDbTask(this, removed.getId()), "gears_db_remove").start();
                }
            }
        }
        if (dbManager != null) {
            ThreadCenter.newThread(new AddInfoTask(this, info, null), "gears_db_add").start();
        }
        LogUtils.log("CacheManager saved " + info.getGearsType() + " " + info.getGeoHash());
    }

    /**
     * The newest reverse-geo entry of the geohash; null when there is none. The provider is not
     * part of the key: one place has one address.
     */
    public CacheEntry getRegeoCache(String geohash, boolean isFirstGps, String provider) {
        if (geohash == null) {
            return null;
        }
        synchronized (lock) {
            for (int i = extraInfos.size() - 1; i >= 0; i--) {
                GearsInfo info = extraInfos.get(i);
                if (geohash.equals(info.getGeoHash())) {
                    return new CacheEntry(new MtLocation(info.getLocation()), isFirstGps, 0);
                }
            }
        }
        return null;
    }

    /**
     * The cached fix whose fingerprint best matches the scan: among the newest dbMatchCount
     * entries younger than wifiFilterAge, the one sharing the most access points, when it shares
     * at least minSimilarityNum of them and that many make up at least minSimilarityRatio of the
     * scan. A scan of fewer than minWifiNum access points matches nothing.
     */
    public MtLocation getLocation(LocatorBase.LocatorInfo info, CacheConfig config) {
        if (info == null || info.getWifis() == null || config == null) {
            return null;
        }
        List<ScanResult> results = info.getWifis().getResults();
        Set<Long> macs = new HashSet<>();
        for (ScanResult result : results) {
            long mac = MacUtil.macToLong(result.BSSID);
            if (mac != 0) {
                macs.add(mac);
            }
        }
        if (macs.size() < config.minWifiNum || macs.isEmpty()) {
            return null;
        }
        GearsInfo best = null;
        int bestShared = 0;
        synchronized (lock) {
            int checked = 0;
            for (int i = gearsInfos.size() - 1; i >= 0 && checked < config.dbMatchCount; i--, checked++) {
                GearsInfo entry = gearsInfos.get(i);
                MtLocation location = entry.getLocation();
                if (location == null || System.currentTimeMillis() - location.getTime() > config.wifiFilterAge * 1000L) {
                    continue;
                }
                int shared = 0;
                for (GearsInfo.WifiGear gear : entry.wifiGears) {
                    if (macs.contains(gear.mac)) {
                        shared++;
                    }
                }
                if (shared > bestShared) {
                    bestShared = shared;
                    best = entry;
                }
            }
        }
        if (best == null || bestShared < config.minSimilarityNum || (float) bestShared / macs.size() < config.minSimilarityRatio) {
            return null;
        }
        MtLocation result = new MtLocation(best.getLocation());
        result.setFrom("db_cache");
        return result;
    }
}
