package com.meituan.android.common.locate.locator;

import android.content.Context;

import com.meituan.android.common.locate.provider.NetworkInfoProvider;
import com.meituan.android.common.locate.provider.WifiInfoProvider;

/**
 * The Wi-Fi/cell side of locating: reads the radios into a LocatorInfo, and runs a fast
 * Wi-Fi/cell locate through a GearsLocator.
 */
public final class LocatorProvider {
    public final Context context;
    public GearsLocator gearsLocator;

    public LocatorProvider(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /** A scan of the radios, as the locate request reads it. */
    public static class LocatorInfo extends LocatorBase.LocatorInfo {
    }

    /** Reads the Wi-Fi scan, the connected access point, the cells and the cell state now. */
    public static LocatorInfo getLocatorInfo(Context context) {
        LocatorInfo info = new LocatorInfo();
        if (context == null) {
            return info;
        }
        WifiInfoProvider wifi = WifiInfoProvider.getInstance(context);
        info.wifiScanResults = wifi.getScanResults();
        info.wifiInfos = wifi.getWifiInfos();
        NetworkInfoProvider network = NetworkInfoProvider.getInstance(context);
        info.cellInfos = network.getCellInfos();
        info.cellState = network.getCellState();
        network.finishScan();
        return info;
    }

    /** Starts a Wi-Fi/cell locate; with force, even while one runs (after it ends). */
    public static void locate(LocatorProvider provider, boolean force) {
        if (provider == null || provider.context == null) {
            return;
        }
        if (provider.gearsLocator == null) {
            provider.gearsLocator = new GearsLocator(provider.context);
        }
        if (force) {
            provider.gearsLocator.running.set(false);
        }
        provider.gearsLocator.startLocate();
    }
}
