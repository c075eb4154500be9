package com.sankuai.kga.singleton;

import android.support.v4.content.Loader;
import com.meituan.android.common.locate.MtLocation;

/**
 * Keeps the last location delivered by a location loader, read by the statistics, web and
 * fingerprint environments.
 */
public final class LocationListenerSingleton {
    private static final LastLocationListener LISTENER = new LastLocationListener();

    public static LastLocationListener getLocationListener() {
        return LISTENER;
    }

    public static final class LastLocationListener implements Loader.OnLoadCompleteListener<MtLocation> {
        private volatile MtLocation location;

        /** The last location, or null before the first fix. */
        public MtLocation getLocation() {
            return location;
        }

        @Override
        public void onLoadComplete(Loader<MtLocation> loader, MtLocation data) {
            if (data != null) {
                location = data;
            }
        }
    }
}
