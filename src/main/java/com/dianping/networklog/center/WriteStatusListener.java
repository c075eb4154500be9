/*
 * Forwards each write-status callback from the native writer unchanged to Logan's static listener
 * hook.
 */
package com.dianping.networklog.center;

import com.dianping.networklog.Logan;
import com.dianping.networklog.LogWriteListener;

public final class WriteStatusListener implements LogWriteListener {


    @Override
    public final void onWriteStatus(String e, int level) {
        Logan.onListenerLogWriteStatus(e, level);
    }
}
