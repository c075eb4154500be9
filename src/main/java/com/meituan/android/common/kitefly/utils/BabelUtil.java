/*
 * Caches the application name reported by the BabelClient singleton in a static field, so the
 * client is queried again only while no non-empty name has been stored.
 */
package com.meituan.android.common.kitefly.utils;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.babel.BabelClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BabelUtil {
    public static String appName;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getAppName(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4884087)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4884087);
        }
        // An empty cached value counts as missing, so if the client was absent or returned an
        // empty name, the lookup is repeated on the next call.
        if (TextUtils.isEmpty(appName)) {
            if (BabelClient.getInstance() != null) {
                appName = BabelClient.getInstance().getAppName();
            } else {
                appName = "";
            }
        }
        return appName;
    }
}
