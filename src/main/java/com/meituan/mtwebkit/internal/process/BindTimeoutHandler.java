/*
 * Handles bind-timeout messages by logging the pending request's component and flags, then passing
 * that request to MultiProcessManager.handleBindTimeout.
 */
package com.meituan.mtwebkit.internal.process;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.meituan.mtwebkit.internal.DebugLog;

/**
 * Receives a message when a bound service has not called back in time.
 */
public final class BindTimeoutHandler extends Handler {

    @Override
    public final void handleMessage(@NonNull Message msg) {
        // The cast assumes every message sent to this handler carries a BindRequest in obj; any
        // other object throws ClassCastException.
        MultiProcessManager.BindRequest request = ((MultiProcessManager.BindRequest) msg.obj);
        DebugLog.d("MultiProcessManager", "bindService not callback yet; componentName = "
                + request.intent.getComponent() + "; flags = " + request.flags);
        MultiProcessManager.handleBindTimeout(request);
    }

}
