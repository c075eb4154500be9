package com.meituan.android.common.locate.fusionlocation.bean;

import com.meituan.android.common.locate.MtLocation;

import java.util.Locale;

/**
 * One candidate fix of the fusion step: the fix, what kind of point it is, where it came from,
 * and the score the selector gave it.
 */
public final class FusionCandiPoint {
    /** What a candidate is: a fresh fix, a cached one (SDK or system), a recent point, a rough one. */
    public enum PointKind {
        NEW_POINT, SDK_CACHE, SYS_CACHE, LAST_POINTS, CONS_ROUGH
    }

    public final MtLocation location;
    public final PointKind pointKind;
    public final String from;
    public final String source;
    public double score;
    public double accuracyScore;
    public double timeScore;

    public FusionCandiPoint(MtLocation location, PointKind pointKind, String from, String source) {
        this.location = location;
        this.pointKind = pointKind;
        this.from = from;
        this.source = source;
    }

    /** "acc:..;time:..": the parts of the score. */
    public String getScoreDetail() {
        return String.format(Locale.US, "acc:%.3f;time:%.3f", accuracyScore, timeScore);
    }

    /** "lat,lng" of the fix. */
    public String getCoordinate() {
        return location == null ? "" : location.getLatitude() + "," + location.getLongitude();
    }
}
