// Small working replacement for the OneId SDK (outside SDK): no advertising-id provider runs
// here (JVM host), so every request fails with a message.
package com.meituan.android.common.unionid.oneid.oaid;

import android.content.Context;

public final class OaidManager {

    private static final OaidManager instance = new OaidManager();

    public static OaidManager getInstance() {
        return instance;
    }

    public void getOaid(Context context, OaidCallback callback) {
        if (callback != null) {
            callback.onFail("oaid unsupported");
        }
    }
}
