/*
 * Acts only when the app enters the background: it logs a warning, flushes the appender, cleans
 * old logs and then flushes through the flush helper; returning to the foreground does nothing.
 */
package com.dianping.networklog.center;

import com.dianping.networklog.Logan;
import com.dianping.networklog.LoganFlushHelper;
import com.dianping.networklog.LoganLogCleaner;

import dianping.com.nvlinker.NVLinker;

public final class BackgroundListener implements NVLinker.AppBackgroundStateListener {

    @Override
    public final void onBackgroundStateChanged(boolean inBackground) {
        if (inBackground) {
            Logan.w("app enter background", 1);
            Logan.appenderFlush();
            LoganLogCleaner.clean();
            LoganFlushHelper.flush();
        }
    }

}
