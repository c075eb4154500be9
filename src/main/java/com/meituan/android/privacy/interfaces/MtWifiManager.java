/*
 * Guarded wifi access that mirrors part of WifiManager: the current connection, its state, saved
 * networks and scanning.
 */
package com.meituan.android.privacy.interfaces;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;

import java.util.List;

/**
 * Guarded wifi manager.
 */
public interface MtWifiManager {
    WifiInfo getConnectionInfo();

    int getWifiState();

    List<WifiConfiguration> getConfiguredNetworks();

    List<ScanResult> getScanResults();

    boolean startScan();
}
