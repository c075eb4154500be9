// Stand-in for the SoLoader native-library loader SDK (outside code): loads a library by name
// through the JVM, so a library that is not on this machine fails with UnsatisfiedLinkError.
package com.meituan.android.soloader;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public final class SoLoader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /** Application context, set by the application before anything loads. */
    public static Context m;

    private SoLoader() {
    }

    public static void loadLibrary(String name) {
        System.loadLibrary(name);
    }

    /** Loads the library; the list names the .so files it ships with (all found by the same name lookup). */
    public static void loadLibraryWithSoFiles(String name, List<String> soFiles) {
        System.loadLibrary(name);
    }

    /** Initialises the loader with the context (kept in m when none is set yet). */
    public static void f(Context context) {
        if (m == null && context != null) {
            m = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }
}
