/* Plain stand-in for the QQ open SDK (Tencent): the QQ app is a separate host that is not
 * here. shareToQQ/login answer the listener with an error; tests may set installed and answer. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
    public static volatile boolean installed;
    public static volatile Bundle lastShareParams;
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public static boolean isSupportShareToQQ(Activity activity) {
        return installed;
    }

    public static boolean isSupportPushToQZone(Activity activity) {
        return installed;
    }

    public boolean isQQInstalled(Context context) {
        return installed;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        lastShareParams = params;
        if (!installed && listener != null) {
            listener.onError(new UiError(-1, "QQ not installed", null));
        }
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        shareToQQ(activity, params, listener);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        if (!installed && listener != null) {
            listener.onError(new UiError(-1, "QQ not installed", null));
        }
        return installed ? 0 : -1;
    }
}
