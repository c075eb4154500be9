package com.meituan.android.httpdns;

/**
 * Kind of the active network.
 */
public enum NetState {
    NET_UNKNOWN, NET_WIFI, NET_2G, NET_3G, NET_4G, NET_5G
}
