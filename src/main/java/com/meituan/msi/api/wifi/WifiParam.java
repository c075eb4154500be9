package com.meituan.msi.api.wifi;

import com.meituan.msi.annotations.MsiSupport;

/**
 * Request of connectWifi: the network and its password.
 */
@MsiSupport
public class WifiParam {
    public String SSID;
    public String BSSID;
    public String password;
}
