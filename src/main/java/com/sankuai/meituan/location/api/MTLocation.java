package com.sankuai.meituan.location.api;

import android.location.Location;

/**
 * A location fix of the location API with its result status; failed requests deliver one with a
 * non-SUCCESS status and no coordinates.
 */
public class MTLocation extends Location {
    /** Result of a location request; getValue is the code handed to callers. */
    public enum LocationStatus {
        SUCCESS(0),
        PERMISSION_DENIED(1),
        TIMEOUT(2),
        PROVIDER_DISABLED(3),
        SERVER_ERROR(4);

        private final int value;

        LocationStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Whether the fix was taken indoors. */
    public enum IndoorType {
        INDOOR,
        OUTDOOR,
        UNKNOWN
    }

    private LocationStatus statusCode = LocationStatus.SUCCESS;
    private IndoorType indoorType = IndoorType.UNKNOWN;
    private double indoorScore;
    private String extraInfo;

    public MTLocation(String provider) {
        super(provider);
    }

    public MTLocation(Location location) {
        super(location);
    }

    /** A result without a fix. */
    public static MTLocation failure(LocationStatus status) {
        MTLocation location = new MTLocation("none");
        location.statusCode = status;
        location.setTime(System.currentTimeMillis());
        return location;
    }

    public LocationStatus getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(LocationStatus statusCode) {
        this.statusCode = statusCode;
    }

    /** When the fix was taken, in ms since the epoch. */
    public long getTimestamp() {
        return getTime();
    }

    public IndoorType getIndoorType() {
        return indoorType;
    }

    public void setIndoorType(IndoorType indoorType) {
        this.indoorType = indoorType;
    }

    public double getIndoorScore() {
        return indoorScore;
    }

    public void setIndoorScore(double indoorScore) {
        this.indoorScore = indoorScore;
    }

    /** JSON with the optional details of the fix (floor, adcode...), or null. */
    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
