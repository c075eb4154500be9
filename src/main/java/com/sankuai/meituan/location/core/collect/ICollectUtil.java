package com.sankuai.meituan.location.core.collect;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import com.meituan.android.privacy.interfaces.MtWifiManager;

import java.util.List;

/**
 * What the location collector needs from the host (ServiceLoader: the locate SDK's CollectUtil):
 * Wi-Fi state, ids and the collect endpoint.
 */
public interface ICollectUtil {
    boolean haveConnectedInfo();

    List<ScanResult> getCacheSortedResult();

    String getCollectUrl();

    WifiInfo getConnectionInfo(MtWifiManager mtWifiManager, Context context);

    String getUUID();

    String getUUIDNoChannel();

    String getUserid();

    String getUseridNoChannel();

    String getAppAuthkey();

    boolean isEnableIOTModel();

    long getWifiAge(String bssid);

    boolean useNewWifiStrategy();
}
