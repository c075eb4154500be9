/*
 * Keeps a copy of the latest Wi-Fi scan and builds request entries from it. refreshScanResults
 * reads the scan through MtWifiManager and replaces the cached list under the list's own lock, and
 * getCachedScanList hands out copies under the same lock. After refresh(), a broadcast receiver
 * repeats the read whenever the system finishes a scan. addWifiInfo fills a LocatorInfo's missing
 * scan and connection data, then writes up to 30 access points, strongest first, as "wifi_towers".
 */
package com.meituan.android.common.locate.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.meituan.android.common.locate.cache.CacheManager;
import com.meituan.android.common.locate.locator.LocatorBase;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.MacUtil;
import com.meituan.android.common.locate.wifi.WifiScanList;
import com.meituan.android.privacy.interfaces.MtWifiManager;
import com.meituan.android.privacy.interfaces.Privacy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wi-Fi scan results and the connected access point, read through the privacy wrapper, and their
 * form in locate requests ("wifi_towers").
 */
public final class WifiInfoProvider {
    private static volatile WifiInfoProvider instance;
    private final Context context;
    private final MtWifiManager wifiManager;
    /**
     * Serves as its own lock: every read and every replacement of it synchronizes on this object.
     */
    private final WifiScanList cachedScanList = new WifiScanList(null);
    /**
     * Set only after registerReceiver succeeds, so a failed registration is tried again on the
     * next refresh().
     */
    private volatile boolean scanReceiverRegistered;
    /** At most this many access points, strongest first, go into a request. */
    static final int MAX_WIFI_TOWERS = 30;

    private WifiInfoProvider(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        // Without a context there is no manager, so refreshScanResults passes null results to
        // replaceResults.
        this.wifiManager = this.context == null ? null : Privacy.createWifiManager(this.context, "pt-c140c5921e4d3392");
    }

    public static WifiInfoProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (WifiInfoProvider.class) {
                if (instance == null) {
                    instance = new WifiInfoProvider(context);
                }
            }
        }
        return instance;
    }

    /** Reads the latest scan into the cached list. */
    public void refreshScanResults() {
        List<ScanResult> results = null;
        try {
            // A throwing read is logged and leaves results null, which still replaces the cached
            // list.
            results = wifiManager == null ? null : wifiManager.getScanResults();
        } catch (Exception e) {
            LogUtils.log("WifiInfoProvider getScanResults exception: " + e.getMessage());
        }
        synchronized (cachedScanList) {
            cachedScanList.replaceResults(results);
        }
    }

    public void refresh() {
        refreshScanResults();
        registerScanReceiver();
    }

    /** The latest scan, read now. */
    public WifiScanList getScanResults() {
        // Reads before returning, so the list is no older than this call; getCachedScanList
        // returns the stored scan without a new read.
        refreshScanResults();
        return getCachedScanList();
    }

    /** The latest scan, read now; each access point's BSSID and level go into the info map. */
    public WifiScanList getScanResults(Map<String, String> infoMap) {
        WifiScanList list = getScanResults();
        if (infoMap != null) {
            // Keyed by BSSID, so a repeated BSSID keeps the level of its last result; results
            // without a BSSID are left out.
            for (ScanResult result : list.getResults()) {
                if (result.BSSID != null) {
                    infoMap.put(result.BSSID, String.valueOf(result.level));
                }
            }
        }
        return list;
    }

    /** A copy of the scan read last. */
    public WifiScanList getCachedScanList() {
        synchronized (cachedScanList) {
            // Builds a new list from the cached results and cache value, so callers never get the
            // shared instance itself.
            WifiScanList copy = new WifiScanList(cachedScanList.getResults());
            copy.setCache(cachedScanList.getCache());
            return copy;
        }
    }

    /** The connected access point, as a one-element list; empty when not connected. */
    public List<WifiInfo> getWifiInfos() {
        WifiInfo info = MacUtil.getConnectionInfo(wifiManager, context);
        // Not connected means no info, an empty BSSID, or a BSSID whose MacUtil.macToLong value is
        // 0.
        if (info == null || TextUtils.isEmpty(info.getBSSID()) || MacUtil.macToLong(info.getBSSID()) == 0) {
            return Collections.emptyList();
        }
        List<WifiInfo> list = new ArrayList<>();
        list.add(info);
        return list;
    }

    public boolean hasConnectedInfo() {
        // Reads the connection info anew on each call.
        return !getWifiInfos().isEmpty();
    }

    public boolean isScanReceiverRegistered() {
        return scanReceiverRegistered;
    }

    /** Listens for finished scans once, so the cached list follows the system's scans. */
    private void registerScanReceiver() {
        if (scanReceiverRegistered || context == null) {
            return;
        }
        try {
            // Registered on the application context, so it is not tied to the lifetime of any
            // activity.
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    refreshScanResults();
                }
            }, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            scanReceiverRegistered = true;
        } catch (Exception e) {
            LogUtils.log("WifiInfoProvider register receiver exception: " + e.getMessage());
        }
    }

    /** "wifi_towers" of the radios' scan. */
    public void addWifiInfo(JSONObject request, LocatorBase.LocatorInfo info) {
        if (info == null) {
            info = new LocatorBase.LocatorInfo();
        }
        // Only missing parts are read, and they are stored into the passed LocatorInfo, so the
        // caller's object is filled as a side effect.
        if (info.wifiScanResults == null) {
            info.wifiScanResults = getScanResults();
        }
        if (info.wifiInfos == null) {
            info.wifiInfos = getWifiInfos();
        }
        addWifiInfo(request, info.getWifis(), info, null);
    }

    /**
     * "wifi_towers": [{"mac_address","signal_strength","ssid","connected"}], strongest first, the
     * connected access point marked; nothing when the scan is empty.
     */
    public void addWifiInfo(JSONObject request, WifiScanList scanList, LocatorBase.LocatorInfo info, CacheManager.CacheConfig config) {
        if (request == null || scanList == null || scanList.getResults().isEmpty()) {
            return;
        }
        String connected = null;
        // Only the first connected entry is compared against the scan results.
        if (info != null && info.wifiInfos != null && !info.wifiInfos.isEmpty()) {
            connected = info.wifiInfos.get(0).getBSSID();
        }
        // Sorted on a copy, so the scan list keeps its own order.
        List<ScanResult> results = new ArrayList<>(scanList.getResults());
        // Sorts by level in dBm, highest first, e.g. -45 comes before -70.
        Collections.sort(results, (a, b) -> b.level - a.level);
        JSONArray towers = new JSONArray();
        try {
            for (ScanResult result : results) {
                // The cap counts only written towers, so skipped results do not use up any of the
                // 30 slots.
                if (towers.length() >= MAX_WIFI_TOWERS) {
                    break;
                }
                // Results whose BSSID MacUtil.macToLong turns into 0 are left out.
                if (MacUtil.macToLong(result.BSSID) == 0) {
                    continue;
                }
                JSONObject tower = new JSONObject();
                tower.put("mac_address", result.BSSID);
                tower.put("signal_strength", result.level);
                tower.put("ssid", result.SSID);
                // Compared ignoring case, so a connected BSSID written in other letter case still
                // matches.
                tower.put("connected", result.BSSID.equalsIgnoreCase(connected == null ? "" : connected));
                towers.put(tower);
            }
            // No key is added when every result was skipped.
            if (towers.length() > 0) {
                request.put("wifi_towers", towers);
            }
        } catch (JSONException e) {
            LogUtils.log("WifiInfoProvider addWifiInfo exception: " + e.getMessage());
        }
    }
}
