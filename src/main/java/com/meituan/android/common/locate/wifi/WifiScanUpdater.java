/*
 * Converts a WifiScanList into BSSID-hash and level readings and pushes them into the shared
 * FingerprintCache. The method is synchronized on the class, so scans are applied one at a time.
 */
package com.meituan.android.common.locate.wifi;

import android.net.wifi.ScanResult;

import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.MacUtil;
import com.meituan.android.paladin.PaladinReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wifi扫描更新器
 */
public final class WifiScanUpdater {

    static {
        PaladinReporter.reportId(-3055519042956968420L);
    }

    /**
     * Plain carrier of the only two values FingerprintCache needs from each ScanResult.
     */
    public static final class SimpleWifiReading implements WifiReading {

        public long bssidHash;
        public int level;

        public SimpleWifiReading(long bssidHash, int level) {
            this.bssidHash = bssidHash;
            this.level = level;
        }

        @Override
        public long getBssidHash() {
            return bssidHash;
        }

        @Override
        public int getLevel() {
            return level;
        }
    }

    public static synchronized void updateWifis(WifiScanList result) {
        if (result == null) {
            return;
        }

        List<ScanResult> offAttrList = result.getResults();
        LogUtils.logObject("updateWifis[all]", result);

        // Empty scans stop here, before the cache is touched.
        if (offAttrList != null && !offAttrList.isEmpty()) {
            ArrayList<WifiReading> readings = new ArrayList<>(offAttrList.size());
            for (ScanResult sr : offAttrList) {
                // Uses the same MacUtil.macToLong conversion that getAgeMillis applies to lookups,
                // so stored keys and queried keys match.
                readings.add(new SimpleWifiReading(MacUtil.macToLong(sr.BSSID), sr.level));
            }
            FingerprintCache.getInstance().setWifiLists(readings);
        }
    }

}
