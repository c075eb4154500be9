/*
 * Decides whether a download may proceed on the current network.
 */
package com.sankuai.meituan.retrofit2.downloader;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.NetworkUtils;

public final class NetworkChecker {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isAllowed(Context context, NetworkType networkType) {
        Object[] objArr = {context, networkType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Only WIFI_ONLY is restricted and passes just while Wi-Fi is connected; any other type,
        // including null, passes without checking the network.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12474522) ? ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12474522)).booleanValue() : networkType != NetworkType.WIFI_ONLY || NetworkUtils.isWifiConnected(context);
    }
}
