package com.meituan.android.common.locate.locator;

import android.net.wifi.WifiInfo;

import com.meituan.android.common.locate.model.MTCellInfo;
import com.meituan.android.common.locate.wifi.WifiScanList;

import java.util.List;

/**
 * Shared pieces of the Wi-Fi/cell locators.
 */
public class LocatorBase {
    /** One scan of the radios: Wi-Fi results, the connected access point(s) and the cells. */
    public static class LocatorInfo {
        public WifiScanList wifiScanResults;
        public List<WifiInfo> wifiInfos;
        public List<MTCellInfo> cellInfos;
        /** The phone's data/voice state when the cells were read. */
        public int cellState;

        public WifiScanList getWifis() {
            return wifiScanResults;
        }
    }
}
