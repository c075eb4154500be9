package com.meituan.msi.api.wifi;

import com.meituan.msi.annotations.MsiSupport;

/**
 * Event onGetWifiList: the networks of the last scan.
 */
@MsiSupport
public class WifiListEvent {
    public java.util.List<WifiInfoDetail> wifiList;
}
