/*
 * Handler passed to CompletableFuture.handle for the base preload after a reload. The second
 * argument is the failure and the first is the resulting runtime, so it logs whichever applies and
 * returns null as the handled value.
 */
package com.meituan.msc.modules.engine;

import com.meituan.msc.common.support.java.util.function.BiFunction;
import com.meituan.msc.modules.reporter.MSCLogger;

public final class PreloadBaseCallback implements BiFunction {
    @Override
    public Object apply(Object o, Object o2) {
        if (o2 != null) {
            MSCLogger.info("PreloadBase", "rePreload base after reload error", (Throwable) o2);
        } else {
            MSCLogger.info("PreloadBase", "rePreload base after reload end:", (MSCRuntime) o);
        }
        return null;
    }
}
