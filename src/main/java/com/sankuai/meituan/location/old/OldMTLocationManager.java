/*
 * Turns a loaded MtLocation into an MTLocation and hands it to the request's listener; a missing
 * result becomes a failure, and the result's status code chooses between success and server error.
 */
package com.sankuai.meituan.location.old;

import android.support.v4.content.Loader;

import com.meituan.android.common.locate.MtLocation;
import com.sankuai.meituan.location.api.MTLocation;
import com.sankuai.meituan.location.api.MTLocationListener;
import com.sankuai.meituan.location.api.MTLocationRequest;

/**
 * The bridge from the locate SDK's loaders to the location API: a loaded MtLocation becomes an
 * MTLocation for the request's listener.
 */
public final class OldMTLocationManager {
    private OldMTLocationManager() {
    }

    public static void onLocationLoaded(MTLocationListener listener, MTLocationRequest request, Loader loader, MtLocation result) {
        if (listener == null) {
            return;
        }
        MTLocation location;
        if (result == null) {
            location = MTLocation.failure(MTLocation.LocationStatus.SERVER_ERROR);
        } else {
            location = new MTLocation(result);
            // Only status code 0 counts as success; any other code, such as 1 or -1, is reported
            // as SERVER_ERROR.
            location.setStatusCode(result.getStatusCode() == 0 ? MTLocation.LocationStatus.SUCCESS
                    : MTLocation.LocationStatus.SERVER_ERROR);
            // Extra info is copied only when a request was given and it asked for extra info.
            if (request != null && request.isNeedExtraInfo()) {
                location.setExtraInfo(result.getExtraInfo());
            }
        }
        listener.onLocationChanged(location);
    }
}
