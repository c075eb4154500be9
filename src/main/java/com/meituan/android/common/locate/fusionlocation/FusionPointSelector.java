package com.meituan.android.common.locate.fusionlocation;

import com.meituan.android.common.locate.fusionlocation.bean.FusionCandiPoint;
import com.meituan.android.common.locate.util.LocationUtils;

import java.util.List;
import java.util.Map;

/**
 * Picks the best candidate of the fast fusion: each valid fix is scored by accuracy (1 at 0 m, 0
 * at 1000 m and beyond) and freshness (1 now, 0 at ten minutes and beyond), equally weighted. A
 * refreshed point wins whenever it scores at least as well as the best other candidate.
 */
public final class FusionPointSelector {
    private static final FusionPointSelector INSTANCE = new FusionPointSelector();
    static final double MAX_ACCURACY = 1000d;
    static final double MAX_AGE = 10 * 60 * 1000d;

    public static FusionPointSelector getInstance() {
        return INSTANCE;
    }

    public FusionCandiPoint selectBestPoint(FusionCandiPoint refreshPoint, List<FusionCandiPoint> candidates, long now,
                                            Map<String, String> babelMap) {
        FusionCandiPoint best = null;
        if (candidates != null) {
            for (FusionCandiPoint point : candidates) {
                if (point == null || !LocationUtils.isValidLatLon(point.location)) {
                    continue;
                }
                score(point, now);
                if (best == null || point.score > best.score) {
                    best = point;
                }
            }
        }
        if (refreshPoint != null && LocationUtils.isValidLatLon(refreshPoint.location)) {
            score(refreshPoint, now);
            if (best == null || refreshPoint.score >= best.score) {
                best = refreshPoint;
            }
        }
        if (babelMap != null) {
            babelMap.put("candidates", String.valueOf(candidates == null ? 0 : candidates.size()));
        }
        return best;
    }

    static void score(FusionCandiPoint point, long now) {
        double accuracy = point.location.getAccuracy();
        double age = Math.max(0, now - point.location.getTime());
        point.accuracyScore = Math.max(0, 1 - accuracy / MAX_ACCURACY);
        point.timeScore = Math.max(0, 1 - age / MAX_AGE);
        point.score = 0.5 * point.accuracyScore + 0.5 * point.timeScore;
    }
}
