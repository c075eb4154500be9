/*
 * Classifies the device's active connection as a NetState: Wi-Fi, a mobile generation, or unknown.
 * The public getNetState fetches the ConnectivityManager and then the active NetworkInfo. It falls
 * back to NET_UNKNOWN wherever a step yields null or throws. Otherwise it hands the info to a
 * private overload that checks connectivity and type. Mobile connections go on to
 * getNetStateBySubType, which maps the telephony subtype onto 2G through 5G.
 */
package com.meituan.android.httpdns;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class NetUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-4055696096090321942L);
    }

    public static NetState getNetState(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 6095229)) {
            return (NetState) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 6095229);
        }

        // A null context is reported as unknown rather than failing.
        if (null == context) {
            return NetState.NET_UNKNOWN;
        }
        ConnectivityManager connectivityManager = null;
        // The application context is used for the service lookup. A null along that chain is
        // swallowed and leads to NET_UNKNOWN below.
        try {
            connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(
                    Context.CONNECTIVITY_SERVICE);
        } catch (NullPointerException e) {
        }
        if (connectivityManager == null) {
            return NetState.NET_UNKNOWN;
        }

        NetworkInfo activeNetInfo = null;
        // Any failure here, such as a SecurityException when network-state permission is absent,
        // is treated like having no active network.
        try {
            activeNetInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
        }
        if (activeNetInfo == null) {
            return NetState.NET_UNKNOWN;
        }

        // Dispatches to the private overload, which can assume a non-null NetworkInfo.
        return getNetState(activeNetInfo, context);
    }

    /**
     * Returns NET_UNKNOWN unless the network is connected or connecting. For example, a Wi-Fi
     * network that is disconnected still maps to unknown.
     */
    private static NetState getNetState(NetworkInfo networkInfo, Context context) {

        if (PatchProxy.isSupport(new Object[]{networkInfo, context}, null, changeQuickRedirect, 15045193)) {
            return (NetState) PatchProxy.accessDispatch(new Object[]{networkInfo, context}, null, changeQuickRedirect, 15045193);
        }

        NetState netState = NetState.NET_UNKNOWN;
        if (networkInfo.isConnectedOrConnecting()) {
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    netState = NetState.NET_WIFI;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    netState = getNetStateBySubType(networkInfo);
                    break;
                // Any other connection type, such as Ethernet or Bluetooth, stays NET_UNKNOWN.
                default:
                    break;
            }
        }
        return netState;
    }

    /**
     * Maps the mobile subtype onto a generation. Subtypes not listed, and any error while reading
     * the subtype, yield NET_UNKNOWN.
     */
    private static NetState getNetStateBySubType(NetworkInfo networkInfo) {
        if (PatchProxy.isSupport(new Object[]{networkInfo}, null, changeQuickRedirect, 16624992)) {
            return (NetState) PatchProxy.accessDispatch(new Object[]{networkInfo}, null, changeQuickRedirect, 16624992);
        }

        NetState netState;
        try {
            switch (networkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_IDEN:             //iDen	        2G
                case TelephonyManager.NETWORK_TYPE_CDMA:             //cdma	        2G
                case TelephonyManager.NETWORK_TYPE_EDGE:             //EDGE	        2G
                case TelephonyManager.NETWORK_TYPE_GPRS:             //GPRS	        2G
                case TelephonyManager.NETWORK_TYPE_1xRTT:            //CDMA — 1xRTT	2G
                    netState = NetState.NET_2G;
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:            //eHRPD	        3G
                case TelephonyManager.NETWORK_TYPE_EVDO_A:           //EVDO — rev. A	3G
                case TelephonyManager.NETWORK_TYPE_EVDO_0:           //EVDO — rel. 0	3G
                case TelephonyManager.NETWORK_TYPE_EVDO_B:           //EVDO — rev. B	3G
                case TelephonyManager.NETWORK_TYPE_HSDPA:            //HSDPA	        3G
                case TelephonyManager.NETWORK_TYPE_HSPA:             //HSPA	        3G
                case TelephonyManager.NETWORK_TYPE_HSPAP:            //HSPA+	        3G
                case TelephonyManager.NETWORK_TYPE_UMTS:             //UMTS	        3G
                case TelephonyManager.NETWORK_TYPE_HSUPA:            //HSUPA	        3G
                    netState = NetState.NET_3G;
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:              //LTE	        4G
                    netState = NetState.NET_4G;
                    break;
                // NR is the 5G radio, so it maps to NET_5G.
                case TelephonyManager.NETWORK_TYPE_NR:              //NR	            5G
                    netState = NetState.NET_5G;
                    break;
                // NETWORK_TYPE_UNKNOWN and any subtype missing from the cases above fall through
                // to unknown.
                default:
                    netState = NetState.NET_UNKNOWN;
                    break;
            }
        } catch (Throwable t) {
            netState = NetState.NET_UNKNOWN;
        }
        return netState;
    }
}
