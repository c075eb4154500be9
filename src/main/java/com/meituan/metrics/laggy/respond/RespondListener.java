/*
 * Base type for the listeners RespondDispatcher fans out to, with one callback for each dispatched
 * page or event signal.
 */
package com.meituan.metrics.laggy.respond;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

public abstract class RespondListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void beginRecord(int pageKey, long beginUptime);

    public abstract void endRecord(int pageKey, long endTime);

    public abstract void onActivityResumed(Activity activity, int pageKey);

    public abstract void onStringEvent(String eventName, long eventTime);

    public abstract void onEventReport(long startTime, long endTime, Map<String, Object> extra);

    /**
     * Defaults to false, so a subclass that does not override this is skipped by every dispatcher
     * loop.
     */
    public boolean isEnabled() {
        return false;
    }
}
