// Small working replacement for the code-log SDK (outside SDK): keeps the environment; code logs
// go to logcat (no log server here).
package com.dianping.codelog;

import android.content.Context;

public final class b {
    private static volatile a environment;

    private b() {
    }

    public static void e(Context context, a env) {
        environment = env;
    }

    /** Writes a code log line of the given class and tag. */
    public static void a(Class<?> source, String tag, String content) {
        android.util.Log.i(tag, source.getSimpleName() + ": " + content);
    }
}
