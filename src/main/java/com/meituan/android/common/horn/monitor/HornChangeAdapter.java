/*
 * Adapts HornCallback to HornMonitor. On a successful change the new content goes to updateConfig,
 * and on failure updateConfig receives null.
 */
package com.meituan.android.common.horn.monitor;

import com.meituan.android.common.horn.HornCallback;

public final class HornChangeAdapter implements HornCallback {
    public final HornMonitor listener;

    public HornChangeAdapter(HornMonitor monitor){
        listener = monitor;
    }

    @Override
    public final void onChanged(boolean succeeded, String content) {
        if (succeeded) {
            listener.updateConfig(content);
        } else {
            listener.updateConfig(null);
        }
    }
}
