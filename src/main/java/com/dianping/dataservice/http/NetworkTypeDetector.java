/*
 * Sorts the device's active connection into one of the labels wifi, 4g, 3g, 2g or unknown.
 * getNetworkType maps an integer code from type() to a label. type() reads the active NetworkInfo
 * from a ConnectivityManager that conMgr() fetches lazily from the stored Context and then keeps
 * in a field. Any failure while reading the network state yields code 0, which becomes unknown.
 */
package com.dianping.dataservice.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class NetworkTypeDetector {
    // Robust hot-fix hook; a loaded patch takes over the guarded method bodies
    public static ChangeQuickRedirect changeQuickRedirect;

    public Context context;

    /**
     * Null until the first conMgr() call. It stays null if that lookup fails, so every later call
     * tries again.
     */
    public ConnectivityManager connectivityManager;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-7318880580924238264L);
    }

    public NetworkTypeDetector(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7436946)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7436946);
            return;
        }
        this.context = context;
    }

    public final String getNetworkType() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14975827)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14975827);
        }
        // Codes outside 1 to 4 fall through to unknown. This includes the 0 that type() returns
        // for no network, a failure or an unlisted subtype.
        String networkType = "unknown";
        switch (type()) {
            case 1:
                networkType = "wifi";
                break;
            case 4:
                networkType = "4g";
                break;
            case 3:
                networkType = "3g";
                break;
            case 2:
                networkType = "2g";
                break;
        }
        return networkType;
    }

    private int type() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 856961)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 856961);
        }
        // Stays 0 in several cases: no manager, no active network, a connection that is neither
        // wifi nor mobile, or a mobile subtype not listed below.
        int type = 0;
        ConnectivityManager conMgr = conMgr();

        if (conMgr != null) {
            try {
                NetworkInfo activeInfo = conMgr.getActiveNetworkInfo();
                if (activeInfo != null) {
                    // Wifi maps to 1. Mobile is split by radio subtype into 2, 3 and 4, which
                    // getNetworkType turns into 2g, 3g and 4g.
                    switch (activeInfo.getType()) {
                        case ConnectivityManager.TYPE_WIFI:
                            type = 1;
                            break;
                        case ConnectivityManager.TYPE_MOBILE:
                            // Example: the NETWORK_TYPE_HSPAP subtype falls in the group that sets
                            // 3, so getNetworkType returns 3g.
                            switch (activeInfo.getSubtype()) {

                                case TelephonyManager.NETWORK_TYPE_GPRS:
                                case TelephonyManager.NETWORK_TYPE_EDGE:
                                case TelephonyManager.NETWORK_TYPE_CDMA:
                                case TelephonyManager.NETWORK_TYPE_1xRTT:
                                case TelephonyManager.NETWORK_TYPE_IDEN:
                                    type = 2;
                                    break;

                                case TelephonyManager.NETWORK_TYPE_UMTS:
                                case TelephonyManager.NETWORK_TYPE_HSDPA:
                                case TelephonyManager.NETWORK_TYPE_HSUPA:
                                case TelephonyManager.NETWORK_TYPE_HSPA:
                                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                case TelephonyManager.NETWORK_TYPE_EHRPD:
                                case TelephonyManager.NETWORK_TYPE_HSPAP:
                                    type = 3;
                                    break;

                                case TelephonyManager.NETWORK_TYPE_LTE:
                                    type = 4;
                                    break;
                            }
                    }
                }
            } catch (Exception e) {
                // Exceptions from the system service are printed and swallowed. No assignment
                // comes after the calls that can throw, so type is still 0 here.
                e.printStackTrace();
            }
        }
        return type;
    }

    private ConnectivityManager conMgr() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7047084)) {
            return (ConnectivityManager) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7047084);
        }
        // The context must be non-null. Otherwise the NullPointerException is caught and logged,
        // and null is returned.
        if (connectivityManager == null) {
            try {
                connectivityManager = ((ConnectivityManager) context.getSystemService(Context
                        .CONNECTIVITY_SERVICE));
            } catch (Exception e) {
                com.dianping.util.Log.e(e);
            }
        }
        return connectivityManager;
    }

}
