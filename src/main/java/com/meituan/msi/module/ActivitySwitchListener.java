/*
 * Relays app foreground and background switches to a screen-capture event handler, one call per
 * transition.
 */
package com.meituan.msi.module;

import com.meituan.android.aurora.ActivitySwitchCallbacks;

public final class ActivitySwitchListener extends ActivitySwitchCallbacks {
    /**
     * Set only by the constructor; a null handler makes each switch throw a NullPointerException.
     */
    public final OnScreenCaptureEvent screenCaptureEvent;

    @Override
    public final void onForeground() {
        screenCaptureEvent.onAppForeground();
    }

    @Override
    public final void onBackground() {
        screenCaptureEvent.onAppBackground();
    }

    public ActivitySwitchListener(OnScreenCaptureEvent event) {
        screenCaptureEvent = event;
    }
}
