// Stand-in for the outside DP push service SDK (com.dianping.base.push.pushservice.util): the
// server clock; without a time server the device clock is used.
package com.dianping.base.push.pushservice.util;

import android.content.Context;

public final class ServerTimeUtils {

    private ServerTimeUtils() {
    }

    public static long getServerTime(Context context) {
        return System.currentTimeMillis();
    }
}
