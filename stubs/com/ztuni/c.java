/* Plain stand-in for the China Unicom one-key login SDK facade: the carrier gateway is not
 * available. Requests answer result (when set) or a "no carrier network" ZtuniException. */
package com.ztuni;

import android.content.Context;

public class c {
    public static volatile a result;

    public static void b(Context context, String appId, String appKey) {
    }

    public static void c(b callback) {
        answer(callback);
    }

    public static void d(b callback) {
        answer(callback);
    }

    public static void e() {
    }

    public static void f(boolean debug) {
    }

    private static void answer(b callback) {
        if (result != null) {
            callback.a(result);
        } else {
            callback.b(new ZtuniException(-1, "no carrier network"));
        }
    }
}
