package com.meituan.msi.api.wifi;

import com.meituan.msi.annotations.MsiSupport;

/**
 * Event onWifiConnected and reply of getConnectedWifi.
 */
@MsiSupport
public class WifiInfoEvent {
    public WifiInfoDetail wifi;
}
