/*
 * Warms up the native CSS parser by parsing a tiny stylesheet under the name "preload", then logs
 * how long the parse took in nanoseconds.
 */
package com.meituan.msc.core;

import com.meituan.android.msc.csslib.CSSParserNative;
import com.meituan.msc.modules.reporter.MSCLogger;

public final class PreloadCssRunnable implements Runnable {
    public PreloadCssRunnable() {
    }

    @Override
    public final void run() {
        long nanoTime = System.nanoTime();
        // The content comes from RootCssSupplier; the last two arguments are passed as null.
        CSSParserNative.parseCss("preload", new RootCssSupplier(), null, null);
        MSCLogger.info("IMSCLibraryInterface", "preload csslib in main thread(IdleHandler) , time: "
                + (System.nanoTime() - nanoTime));
    }
}
