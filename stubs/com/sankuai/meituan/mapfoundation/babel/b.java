// Small working replacement for the map platform's Babel log (outside SDK): sends a log through
// the app's Babel recorder (com.meituan.android.common.babel.a).
package com.sankuai.meituan.mapfoundation.babel;

import com.meituan.android.common.kitefly.Log;

public final class b {
    private b() {
    }

    public static void a(a log) {
        com.meituan.android.common.babel.a.f(new Log.Builder(log.c).tag(log.d).optional(log.data).build());
    }
}
