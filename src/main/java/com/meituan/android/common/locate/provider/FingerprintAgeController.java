/*
 * Tracks how long each Wi-Fi access point and cell tower in a location fingerprint has kept the
 * same signal, and turns that into ages in seconds. A single shared instance loads the last Wi-Fi
 * and cell caches from SharedPreferences as Gson JSON. cacheWifiResults and cacheCellInfos merge
 * each new scan with the previous cache, carry creation times forward, then store the result back.
 * The age readers convert those stored times into seconds against SystemClock.elapsedRealtime.
 * Wi-Fi reads and writes lock on WifiCache.class, and cell writes lock on CellCache.class.
 */
package com.meituan.android.common.locate.provider;

import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.common.locate.model.MTCellInfo;
import com.meituan.android.common.locate.platform.logs.Logger;
import com.meituan.android.common.locate.reporter.FingerprintAgeConfig;
import com.meituan.android.common.locate.util.GsonFactory;
import com.meituan.android.common.locate.util.LocatePrefsUtils;
import com.meituan.android.common.locate.util.MacUtil;
import com.meituan.android.common.locate.wifi.WifiScanList;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 位置指纹龄期控制器
 */
public final class FingerprintAgeController {

    /**
     * Checked by each PatchProxy.isSupport call below; when support is reported, the dispatched
     * result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Name of the preferences file; WIFI_CACHE and CELL_CACHE are the keys holding each cache as
     * JSON.
     */
    private static final String FINGER_PRINT = "fingerprint_age";
    private static final String WIFI_CACHE = "wifi_cache";
    private static final String CELL_CACHE = "cell_cache";

    static {
        PaladinReporter.reportId(5120110411031022621L);
    }

    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built
     * controller.
     */
    public static volatile FingerprintAgeController instance = null;

    //title 是否打开wifi龄期修改
    public boolean isOpenWifiNewAge;

    //title 基站指纹的最久时间
    public long minCellTimeStamp;

    //title  最后一次wifi信息
    public WifiInfo lastWifiInfo;

    //title 最后一个wifi信息的时间
    public long lastWifiInfoTime;

    //title   SharedPreferences,通过指纹表字段名进行关联查找
    public SharedPreferences prefs;

    //title wifi缓存表
    public WifiCache wifiCache;

    //title 基站缓存
    public CellCache cellCache;


    public static class MtWifiInfo {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * BSSID packed into a long by MacUtil, so getWifiInfo compares numbers rather than
         * strings.
         */
        public long mac;
        public int rssi;

        /**
         * Milliseconds since boot, the same scale as SystemClock.elapsedRealtime; cacheWifiResults
         * may later move it to the time the signal last changed.
         */
        public long createTime;

        // title timestamp来源于ScanResult，顾此字段仅用于SharePreferences序列化和反序列化
        public long systemCreateTime;

        public MtWifiInfo(ScanResult scanResult) {
            if (PatchProxy.isSupport(new Object[]{scanResult}, this, changeQuickRedirect, 5383218)) {
                PatchProxy.accessDispatch(new Object[]{scanResult}, this, changeQuickRedirect, 5383218);
                return;
            }
            mac = MacUtil.macToLong(scanResult.BSSID);
            rssi = scanResult.level;
            // title 用系统开机时间做单位
            createTime = systemCreateTime = scanResult.timestamp / 1000;
        }
    }


    public static class WifiCache {

        public static ChangeQuickRedirect changeQuickRedirect;

        //title 调用wifi扫描获取的时间戳戳
        public long refreshTime;
        /**
         * Kept in scan order; getWifiInfo returns the first entry whose mac matches.
         */
        public List<MtWifiInfo> mtWifiInfos;

        //title 根据bssid拿到指纹表对应的数据
        public MtWifiInfo getWifiInfo(String bssid) {
            if (PatchProxy.isSupport(new Object[]{bssid}, this, changeQuickRedirect, 10711371)) {
                return (MtWifiInfo)PatchProxy.accessDispatch(new Object[]{bssid}, this, changeQuickRedirect, 10711371);
            }


            // A null or empty list gives null, so the caller treats the access point as never
            // seen.
            if (mtWifiInfos != null && !mtWifiInfos.isEmpty()) {
                long mac = MacUtil.macToLong(bssid);

                for (int i = 0; i < mtWifiInfos.size(); i++) {
                    if (mtWifiInfos.get(i).mac == mac) {
                        return mtWifiInfos.get(i);
                    }
                }
            }
            return null;
        }
    }


    public static class CellCache {

        public static ChangeQuickRedirect changeQuickRedirect;

        //title 刷新时间戳
        public long refreshTime;

        //title 基站信息
        public List<MTCellInfo> cellInfos;

        //title 根据基站信息拿指纹表里面匹配的信息
        public MTCellInfo getMatchedCellInfo(MTCellInfo mtCellInfo) {
            if (PatchProxy.isSupport(new Object[] {mtCellInfo}, this, changeQuickRedirect, 9266264)) {
                return (MTCellInfo) PatchProxy.accessDispatch(new Object[]{mtCellInfo}, this, changeQuickRedirect, 9266264);
            }
            // Returns the first stored cell that MTCellInfo.compareCellEqual accepts, or null when
            // the list is null, empty or has no match.
            if (cellInfos != null && cellInfos.size() > 0) {
                for (MTCellInfo cell : cellInfos) {
                    if (MTCellInfo.compareCellEqual(mtCellInfo, cell)) {
                        return cell;
                    }
                }
            }
            return null;
        }
    }

    //title 指纹缓存管理器
    public FingerprintAgeController() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6493209)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6493209);
            return;
        }
        // The caches are restored from here, so ages keep growing across restarts of the
        // controller.
        prefs = LocatePrefsUtils.getSharedPreferences(FINGER_PRINT);

        // Any exception while reading or parsing is only logged; the cache being parsed and any
        // after it stay null, so the next scan is treated as first seen.
        try {
            String wifiStr = prefs.getString(WIFI_CACHE, null);
            String cellStr = prefs.getString(CELL_CACHE,null);

            if (wifiStr != null) {
                wifiCache = GsonFactory.createGson().fromJson(wifiStr, WifiCache.class);
            }

            if (cellStr != null) {
                cellCache = GsonFactory.createGson().fromJson(cellStr, CellCache.class);
            }
        } catch (Exception e) {
            Logger.logError("FingerprintAgeController::parseFinger:e=" + e.getLocalizedMessage());
        }


        // Read once at construction; later config changes do not reach this field.
        isOpenWifiNewAge = FingerprintAgeConfig.getInstance().isOpenWifiNewAge();
        Logger.log("FingerprintAgeController::isOpenWifiNewAge:" + isOpenWifiNewAge, 1);
    }


    //title 实例化对象
    public static FingerprintAgeController getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7768328)) {
            return (FingerprintAgeController)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7768328);
        }
        // The second null check inside the lock stops two threads from each building an instance.
        if (instance == null) {
            synchronized (FingerprintAgeController.class) {
                if (instance == null) {
                    instance = new FingerprintAgeController();
                }
            }
        }
        return instance;
    }

    //title 更新Wifi缓存, 根据扫描结果来更新
    public final void cacheWifiResults(WifiScanList wifiScanList) {
        if (PatchProxy.isSupport(new Object[]{wifiScanList}, this, changeQuickRedirect, 16750420)) {
            PatchProxy.accessDispatch(new Object[]{wifiScanList}, this, changeQuickRedirect, 16750420);
            return;
        }

        // An empty or null result list returns early and leaves the existing cache untouched.
        List<ScanResult> wifiList = wifiScanList.getResults();
        if (wifiList == null || wifiList.isEmpty()) {
            return;
        }

        //title 初始化缓存并且加入到list
        WifiCache newCache = new WifiCache();
        newCache.mtWifiInfos = new ArrayList<>(wifiList.size());

        // Shares this lock with wifiAge and getWifiRefreshTime, so readers never see the cache
        // swap half done.
        synchronized (WifiCache.class) {
            // Taken once so every entry stamped "now" in this pass gets the same createTime.
            long now = SystemClock.elapsedRealtime();
            for (int i = 0; i < wifiList.size(); i++) {
                ScanResult scanResult = wifiList.get(i);
                MtWifiInfo mtWifi;
                // With no previous cache, every access point keeps its own scan time.
                if (wifiCache == null) {
                    mtWifi = new MtWifiInfo(scanResult);
                } else {
                    //title 通过bssid拿数据,可能没有
                    mtWifi = wifiCache.getWifiInfo(scanResult.BSSID);
                    // How old the previous cache is; it decides whether "now" or the scan time
                    // becomes the start of a new age.
                    long span = SystemClock.elapsedRealtime() - wifiCache.refreshTime;

                    if (mtWifi == null) {
                        mtWifi = new MtWifiInfo(scanResult);
                        //初始创建时间最终会使用到age计算中
                        if (span <= FingerprintAgeConfig.getInstance().getWifiCacheEffectiveTime()) {
                            // Example: effective time 30000 ms and a previous cache refreshed
                            // 10000 ms ago, so a newly seen access point starts its age now
                            // instead of at its scan time.
                            mtWifi.createTime = now;
                        }

                        //title update rssi && 更新创建时间
                    } else if (mtWifi.rssi != scanResult.level) {

                        // The old entry is changed in place and reused. An unchanged RSSI skips
                        // this branch and keeps the old createTime, so that access point's age
                        // keeps growing.
                        mtWifi.rssi = scanResult.level;

                        // If the previous cache is stale, the scan's own timestamp is used as the
                        // restart point.
                        if (span > FingerprintAgeConfig.getInstance().getWifiCacheEffectiveTime()) {
                            mtWifi.createTime = scanResult.timestamp / 1000;

                        } else {
                            mtWifi.createTime = now;
                        }

                    }
                }

                //title 创建时间晚于当前时间时，改用扫描结果的时间戳
                if (SystemClock.elapsedRealtime() < mtWifi.createTime) {
                    mtWifi.createTime = scanResult.timestamp / 1000;
                }

                // Entries are added in scan order, matching wifiList.
                newCache.mtWifiInfos.add(mtWifi);

                //title 更新缓存时间，(本次的和上次的)
                newCache.refreshTime = Math.max(newCache.refreshTime, mtWifi.createTime);
            }

            //title 保存新的指纹到本地指纹文件
            if (prefs != null) {
                // apply() writes asynchronously; the in-memory swap below does not wait for it.
                prefs.edit().putString(WIFI_CACHE, GsonFactory.createGson().toJson(newCache)).apply();
            }

            //title 新的缓存数据加入
            wifiCache = newCache;
            // Attaches the cache built for this scan to the list, so wifiAge and
            // getWifiRefreshTime can use it when isOpenWifiNewAge is on.
            wifiScanList.setCache(newCache);
        }

    }

    //title 更新获取的基站信息，更新缓存
    public final void cacheCellInfos(List<MTCellInfo> cellInfos) {
        if (PatchProxy.isSupport(new Object[]{cellInfos}, this, changeQuickRedirect, 6694569)) {
            PatchProxy.accessDispatch(new Object[]{cellInfos}, this, changeQuickRedirect, 6694569);
            return;
        }

        // A null or empty list leaves the cell cache and the prefs untouched.
        if (cellInfos != null && cellInfos.size() != 0) {
            synchronized (CellCache.class) {
                // One clock reading is used for every cell and for the new refreshTime.
                long now = SystemClock.elapsedRealtime();
                for (MTCellInfo now_cell : cellInfos) {
                    MTCellInfo last_cell =  null;
                    if (cellCache != null) {
                        //title 从指纹缓存表中获取基站信息
                        last_cell = cellCache.getMatchedCellInfo(now_cell);
                    }

                    if (last_cell != null) {
                        // Milliseconds since the previous cell refresh, narrowed to int.
                        int span = (int) (now - cellCache.refreshTime);

                        //title 仅当rss相等且时间差不为负时才累加基站的龄期
                        if (now_cell.rss == last_cell.rss && span >= 0) {
                            // Example: last cgiage 5000 and span 10000 with the same rss gives
                            // 15000, which cellAge reports as 15 s in the old mode.
                            now_cell.cgiage = last_cell.cgiage + span;
                        } else {
                            now_cell.cgiage = 0;
                        }

                        // firstAge keeps growing even when rss changes; only a negative span
                        // resets it.
                        now_cell.firstAge = span >= 0 ? last_cell.firstAge + span : 0;

                        // The earlier createTimeStamp carries over only when rss is unchanged and
                        // that earlier value is positive; otherwise the cell's own time divided by
                        // 1,000,000 is used.
                        now_cell.createTimeStamp = now_cell.rss == last_cell.rss && last_cell.createTimeStamp > 0 ? last_cell.createTimeStamp :
                                now_cell.nanoTimeStamp / 1000000;
                        // firstTimeStamp keeps the earliest sighting, whatever happens to rss.
                        now_cell.firstTimeStamp = last_cell.firstTimeStamp > 0 ? last_cell.firstTimeStamp : now_cell.createTimeStamp;

                        // Stored times later than now can occur when persisted values predate a
                        // reboot, because elapsedRealtime restarts at boot. They are reset to the
                        // cell's own time.
                        if (now_cell.createTimeStamp > now || now_cell.firstTimeStamp > now) {
                            now_cell.firstTimeStamp = now_cell.createTimeStamp = now_cell.nanoTimeStamp / 1000000;
                        }
                    } else {
                        // An unmatched cell starts both ages from its own time.
                        now_cell.cgiage = 0;
                        now_cell.firstTimeStamp = now_cell.createTimeStamp = now_cell.nanoTimeStamp / 1000000;
                    }

                    // Zero means unset. After that the value is only ever lowered, so it holds the
                    // oldest createTimeStamp seen across all calls.
                    minCellTimeStamp = minCellTimeStamp > 0 ? Math.min(minCellTimeStamp, now_cell.createTimeStamp) : now_cell.createTimeStamp;
                }

                if (cellCache == null) {
                    cellCache = new CellCache();
                }

                // Stores the caller's list itself, whose objects now carry the computed ages.
                cellCache.cellInfos = cellInfos;
                cellCache.refreshTime = now;

                if (prefs != null) {
                    prefs.edit().putString(CELL_CACHE, GsonFactory.createGson().toJson(cellCache)).apply();
                }
            }
        }
    }


    //title 计算扫描结果中某一条wifi的龄期(秒)
    public final int wifiAge(ScanResult scanResult, WifiCache wifiCache2) {
        if (PatchProxy.isSupport(new Object[]{scanResult, wifiCache2}, this, changeQuickRedirect,14453721)) {
            return (int) PatchProxy.accessDispatch(new Object[]{scanResult, wifiCache2},this,changeQuickRedirect, 14453721);
        }

        //title 打开新龄期且传入的缓存不为空时使用传入的缓存，否则用本地缓存
        final WifiCache origin = wifiCache;
        // The scan's own cache is used only when the new-age switch is on and one was passed in;
        // otherwise the shared field is used, read before the lock.
        WifiCache used = isOpenWifiNewAge && wifiCache2 != null ? wifiCache2 : origin;

        //title 修改cache控制并发
        synchronized (WifiCache.class) {
            //title 定义或者拿其对应的信息
            long created;
            // With no cache, or no matching entry, the age counts from the scan's own timestamp.
            if (used == null) {
                created = scanResult.timestamp / 1000;
            } else {
                MtWifiInfo info = used.getWifiInfo(scanResult.BSSID);
                created = info == null ? scanResult.timestamp / 1000 : info.createTime;
            }

            // Example: elapsedRealtime 100000 ms and createTime 40000 ms give an age of 60 s.
            int age = (int) ((SystemClock.elapsedRealtime() - created) / 1000);

            //title 龄期为负时改用扫描结果的时间戳计算
            return age < 0 ? (int) ((SystemClock.elapsedRealtime() - scanResult.timestamp / 1000) / 1000) : age;
        }
    }


    //title 当前连接wifi的龄期：BSSID和rssi都不变时累计的秒数，否则重新计时
    public final int wifiInfoAge(WifiInfo wifiInfo) {
        if (PatchProxy.isSupport(new Object[] {wifiInfo}, this, changeQuickRedirect, 2280760)) {
            return (int) PatchProxy.accessDispatch(new Object[]{wifiInfo}, this, changeQuickRedirect, 2280760);
        }

        int age;
        // Wall-clock time, unlike the elapsedRealtime used by the other ages.
        long curTimeStamp = System.currentTimeMillis();
        // The first call records this connection and reports age 0.
        if (lastWifiInfo == null) {
            age = 0;
            this.lastWifiInfo = wifiInfo;
            this.lastWifiInfoTime = curTimeStamp;
        } else {
            //title 判断其wifi内容是否相同
            if (TextUtils.equals(wifiInfo.getBSSID(), lastWifiInfo.getBSSID()) &&
                    wifiInfo.getRssi() == lastWifiInfo.getRssi()) {
                //title 计算时间差值
                age = (int) (curTimeStamp - this.lastWifiInfoTime) / 1000;
            } else {
                // A different BSSID or RSSI restarts the count. Example: the same BSSID and RSSI
                // 42000 ms after the recorded time gives 42.
                age = 0;
                this.lastWifiInfoTime = curTimeStamp;
                this.lastWifiInfo = wifiInfo;
            }
        }
        return age;
    }


    //title 返回某一个基站信息的年龄
    public final int cellAge(MTCellInfo cell) {
        if (PatchProxy.isSupport(new Object[] {cell}, this, changeQuickRedirect, 8301863)) {
            return (int) PatchProxy.accessDispatch(new Object[]{cell}, this, changeQuickRedirect, 8301863);
        }

        //title 新旧方式算法不同
        if (FingerprintAgeConfig.getInstance().isOpenCellNewAge()) {
            // New mode measures from createTimeStamp in elapsedRealtime milliseconds. Example:
            // 90000 minus 30000 gives 60 s.
            return (int) ((SystemClock.elapsedRealtime() - cell.createTimeStamp) / 1000);
        } else {
            //title 毫秒转秒，除以1000
            return cell.cgiage / 1000;
        }
    }

    //title 记录新旧两种龄期，返回当前配置下的龄期
    public final int reportCellAge(MTCellInfo cell, JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[] {cell, jsonObject}, this, changeQuickRedirect, 8222978)) {
            return (int) PatchProxy.accessDispatch(new Object[]{cell, jsonObject}, this, changeQuickRedirect, 8222978);
        }
        // Both ages are computed and recorded whatever the switch says; the returned value still
        // follows the switch through cellAge.
        int curAge = (int) ((SystemClock.elapsedRealtime() - cell.createTimeStamp) / 1000);
        int oldAge = cell.cgiage / 1000;

        boolean isOpenNewCell = FingerprintAgeConfig.getInstance().isOpenCellNewAge();
        try {
            jsonObject.put("new_age", curAge);
            jsonObject.put("old_age", oldAge);
            jsonObject.put("isOpenCellNewAge", isOpenNewCell);
        } catch (JSONException e) {
            // A JSON failure only skips the record; the age is still returned.
            e.printStackTrace();
        }

        //title 计算cell的年龄
        return cellAge(cell);
    }

    //title 返回某一个基站信息的首次年龄
    public final int cellFirstAge(MTCellInfo cell) {
        if (PatchProxy.isSupport(new Object[] {cell}, this, changeQuickRedirect, 7944211)) {
            return (int) PatchProxy.accessDispatch(new Object[]{cell}, this, changeQuickRedirect, 7944211);
        }
        if (FingerprintAgeConfig.getInstance().isOpenCellNewAge()) {
            // Measures from the cell's first sighting, which does not reset on an rss change,
            // unlike cellAge.
            return (int) ((SystemClock.elapsedRealtime() - cell.firstTimeStamp) / 1000);
        } else {
            return cell.firstAge / 1000;
        }
    }

    //title 记录新旧两种首次龄期，返回当前配置下的首次龄期
    public final int reportCellFirstAge(MTCellInfo cell, JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[] {cell, jsonObject}, this, changeQuickRedirect, 7080408)) {
            return (int) PatchProxy.accessDispatch(new Object[]{cell, jsonObject}, this, changeQuickRedirect, 7080408);
        }
        // Same pattern as reportCellAge, under the keys new_s_age and old_s_age.
        int curAge = (int) ((SystemClock.elapsedRealtime() - cell.firstTimeStamp) / 1000);
        int oldAge = cell.firstAge / 1000;
        try {
            jsonObject.put("new_s_age", curAge);
            jsonObject.put("old_s_age", oldAge);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cellFirstAge(cell);
    }

    //title 当前wifi缓存的刷新时间
    public final long getWifiRefreshTime(WifiScanList wifiScanList) {
        if (PatchProxy.isSupport(new Object[] {wifiScanList}, this, changeQuickRedirect, 5630390)) {
            return (long) PatchProxy.accessDispatch(new Object[]{wifiScanList}, this, changeQuickRedirect, 5630390);
        }
        WifiCache origin = wifiCache;
        // Uses the same selection rule as wifiAge, so both read the same cache for a given scan
        // list.
        WifiCache used = isOpenWifiNewAge && wifiScanList != null && wifiScanList.getCache() != null ? wifiScanList.getCache() : origin;
        synchronized (WifiCache.class) {
            // Returns 0 when no cache exists yet. Otherwise it is the latest createTime among the
            // cached entries.
            return used == null ? 0 : used.refreshTime;
        }
    }


}
