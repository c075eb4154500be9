/*
 * Reads the active network from Android's ConnectivityManager and reduces it to an availability
 * flag, a Wi-Fi flag, or a generation code. A missing context, a missing service, a thrown lookup
 * or a disconnected network all read as no network.
 */
package com.dianping.nvtunnelkit.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import dianping.com.nvlinker.NVLinker;

/**
 * The current network: getNetworkType gives 0 none, 1 wifi, 2 2G, 3 3G, 4 4G, 5 5G.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * Returns null when the context or the service is missing or the lookup throws, so callers
     * need only one null check.
     */
    private static NetworkInfo active(Context context) {
        try {
            ConnectivityManager manager = context == null ? null
                    : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Takes NVLinker's context rather than a parameter. Example: a connected LTE cellular network
     * gives 4; a connected Wi-Fi network gives 1 whatever its subtype.
     */
    public static int getNetworkType() {
        NetworkInfo info = active(NVLinker.getContext());
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // Only the five listed subtypes give 2. Every subtype not named, such as UMTS or an
        // unknown one, falls to the default and counts as 3.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            default:
                return 3;
        }
    }

    /** The network type as reported in metrics. */
    public static int getNetworkStatus() {
        return getNetworkType();
    }
}
