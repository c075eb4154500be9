package com.meituan.android.common.locate.locator;

import android.os.Bundle;
import android.os.SystemClock;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.MtLocationInfo;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the single-source locators: start/stop around the subclass's onStart/onStop, and the
 * dispatch of each fix to the registered listeners.
 */
public abstract class AbstractLocator {
    public final CopyOnWriteArrayList<MtLocationInfo.MtLocationInfoListener> infoListeners = new CopyOnWriteArrayList<>();
    public volatile boolean started;
    public long locateStartTime;

    /** Starts the source; returns the source's type. */
    public abstract int onStart();

    public abstract void onStop();

    /** Asks the source for a fix now. */
    public abstract void forceRequest();

    public final synchronized int start() {
        started = true;
        locateStartTime = SystemClock.elapsedRealtime();
        return onStart();
    }

    public final synchronized void stop() {
        if (!started) {
            return;
        }
        started = false;
        onStop();
    }

    public final void addListener(MtLocationInfo.MtLocationInfoListener listener) {
        if (listener != null && !infoListeners.contains(listener)) {
            infoListeners.add(listener);
        }
    }

    public final void removeListener(MtLocationInfo.MtLocationInfoListener listener) {
        infoListeners.remove(listener);
    }

    /** Hands the fix to every listener as a fresh (not cached) fix. */
    public final void dispatchLocation(MtLocation location) {
        if (location == null) {
            return;
        }
        MtLocationInfo info = new MtLocationInfo(location, false, locateStartTime, SystemClock.elapsedRealtime());
        for (MtLocationInfo.MtLocationInfoListener listener : infoListeners) {
            listener.onLocationGot(info);
        }
    }

    /** The POI name a reverse-geo answer put into the extras ("poi", else "detail"); "" when none. */
    public static String extractPoi(Bundle extras) {
        if (extras == null) {
            return "";
        }
        String poi = extras.getString("poi");
        if (poi == null || poi.isEmpty()) {
            poi = extras.getString("detail", "");
        }
        return poi == null ? "" : poi;
    }
}
