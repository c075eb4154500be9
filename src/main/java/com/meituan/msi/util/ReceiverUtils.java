/*
 * Unregisters broadcast receivers without failing when the receiver is null or was never
 * registered.
 */
package com.meituan.msi.util;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.meituan.msi.log.MsiLog;

public final class ReceiverUtils {
    private ReceiverUtils() {
    }

    /** Unregisters a receiver; one that is not registered is ignored. */
    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        if (context == null || receiver == null) {
            return;
        }
        try {
            // Android throws IllegalArgumentException for a receiver not registered with this
            // context; here it is only logged.
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            MsiLog.d("receiver was not registered");
        }
    }
}
