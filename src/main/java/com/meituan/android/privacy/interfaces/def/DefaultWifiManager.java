/*
 * Wraps the system WifiManager so a null context or a SecurityException yields null, false or
 * WIFI_STATE_UNKNOWN instead of an exception. Callers must treat a null list as no data.
 */
package com.meituan.android.privacy.interfaces.def;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.meituan.android.privacy.interfaces.MtWifiManager;

import java.util.List;

/**
 * Default MtWifiManager over the system WifiManager; a refused permission reads as no data.
 */
public final class DefaultWifiManager implements MtWifiManager {
    public final WifiManager wifiManager;
    public final String bid;

    public DefaultWifiManager(Context context, String bid) {
        this.wifiManager = context == null ? null
                : (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        this.bid = bid;
    }

    @Override
    public WifiInfo getConnectionInfo() {
        try {
            return wifiManager == null ? null : wifiManager.getConnectionInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    @Override
    public int getWifiState() {
        // Not in a try. Only the null-manager case is mapped, and it maps to WIFI_STATE_UNKNOWN.
        return wifiManager == null ? WifiManager.WIFI_STATE_UNKNOWN : wifiManager.getWifiState();
    }

    @Override
    public List<WifiConfiguration> getConfiguredNetworks() {
        try {
            return wifiManager == null ? null : wifiManager.getConfiguredNetworks();
        } catch (SecurityException e) {
            return null;
        }
    }

    @Override
    public List<ScanResult> getScanResults() {
        try {
            return wifiManager == null ? null : wifiManager.getScanResults();
        } catch (SecurityException e) {
            return null;
        }
    }

    @Override
    public boolean startScan() {
        try {
            // True only means a scan was requested. Results arrive later through getScanResults().
            return wifiManager != null && wifiManager.startScan();
        } catch (SecurityException e) {
            return false;
        }
    }
}
