package com.meituan.msi.api.wifi;

import com.meituan.msi.annotations.MsiSupport;

/**
 * A Wi-Fi network: names, whether it needs a password, signal strength 0-100.
 */
@MsiSupport
public class WifiInfoDetail {
    public String SSID;
    public String BSSID;
    public boolean secure;
    public int signalStrength;
}
