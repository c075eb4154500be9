/*
 * Result of the raw fingerprint API: data holds the unparsed fingerprint, beacons a JSON array
 * string, and wifiInfo the connected tower, or defaults when none is connected.
 */
package com.meituan.msi.location.api;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class LocationFingerprintResult {
    // 定位指纹原始信息
    public String data;

    /**
     * ble 信息
     */
    public String beacons;

    // 当前连接的WiFi信息
    public WifiInfo wifiInfo;

    @MsiSupport
    public static class WifiInfo {
        public int wifiStrength;
        public int wifiCur;
        public String wifiMac;
        public String wifiName;
    }
}
