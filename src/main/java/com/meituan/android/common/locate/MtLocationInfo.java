package com.meituan.android.common.locate;

/**
 * A fix with how it was obtained: from cache or not, when locating started and when the fix came.
 */
public class MtLocationInfo {
    public MtLocation location;
    public boolean isCachedLocation;
    public long locateStartTime;
    public long locationGotTime;

    public MtLocationInfo(MtLocation location, boolean isCachedLocation, long locateStartTime, long locationGotTime) {
        this.location = location;
        this.isCachedLocation = isCachedLocation;
        this.locateStartTime = locateStartTime;
        this.locationGotTime = locationGotTime;
    }

    /** Receives the fixes a locator dispatches; false when the listener drops the fix. */
    public interface MtLocationInfoListener {
        boolean onLocationGot(MtLocationInfo info);
    }
}
