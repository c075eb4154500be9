/*
 * Callback for unlock results that also receives login bus events.
 */
package com.meituan.passport.unlock;

import android.content.Intent;

import com.meituan.passport.LoginEventBus;

public interface UnlockListener extends LoginEventBus.LoginEventCallback {
    void onUnlock(Intent data);
}
