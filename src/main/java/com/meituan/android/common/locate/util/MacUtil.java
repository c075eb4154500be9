package com.meituan.android.common.locate.util;

import android.content.Context;
import android.net.wifi.WifiInfo;

import com.meituan.android.privacy.interfaces.MtWifiManager;
import com.meituan.android.privacy.interfaces.Privacy;

/**
 * Wi-Fi MAC helpers: a BSSID as a number, and the connected access point through the privacy
 * wrapper.
 */
public final class MacUtil {
    private static volatile WifiInfo connectionInfo;

    private MacUtil() {
    }

    /** "aa:bb:cc:dd:ee:ff" as the 48-bit number it spells; 0 for null or malformed text. */
    public static long macToLong(String mac) {
        if (mac == null) {
            return 0L;
        }
        String hex = mac.replace(":", "").replace("-", "");
        if (hex.length() != 12) {
            return 0L;
        }
        try {
            return Long.parseLong(hex, 16);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** Refreshes the cached connection info of the connected access point. */
    public static void update(Context context) {
        if (context == null) {
            return;
        }
        connectionInfo = getConnectionInfo(Privacy.createWifiManager(context, "pt-c140c5921e4d3392"), context);
    }

    /** The connected access point, or the last one seen when the manager can't tell. */
    public static WifiInfo getConnectionInfo(MtWifiManager manager, Context context) {
        if (manager == null) {
            return connectionInfo;
        }
        try {
            WifiInfo info = manager.getConnectionInfo();
            if (info != null) {
                connectionInfo = info;
            }
            return info != null ? info : connectionInfo;
        } catch (Exception e) {
            return connectionInfo;
        }
    }
}
