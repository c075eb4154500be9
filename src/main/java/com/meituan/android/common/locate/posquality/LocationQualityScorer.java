/*
 * Estimates a position-error figure for each location, capped at 10000, by multiplying three
 * factors: a confidence factor from sanity penalties, a satellite score, and a running average of
 * the reading interval. The satellite score comes from updateGpsStatus; computeGnssQuality applies
 * the same reduction to the newer GnssStatus. Both reduce the used-satellite count, signal
 * strength and sky geometry to a value from 10 (poor) down to just under 1 (good).
 * estimateAccuracy keeps state between calls, namely the last reading time, the average interval
 * and the validity flag, so readings should arrive in time order.
 */
package com.meituan.android.common.locate.posquality;

import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.os.Build;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import static java.lang.Math.PI;
import static java.lang.Math.abs;
import static java.lang.Math.cos;
import static java.lang.Math.exp;
import static java.lang.Math.pow;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

public final class LocationQualityScorer {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-1571178075853499156L);
    }

    /**
     * Set by computeQuality on each reading; false makes estimateAccuracy return the 10000 cap.
     */
    public boolean valid;

    public LocationQualityScorer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14525135)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14525135);
            return;
        }
        valid = true;
        lastSatelliteTime = 0;
        lastLocationTime = 0;
        confidenceFactor = 1.0;
        satelliteScore = 10.0;
        avgInterval = 1000;
        quality = 0.0;
    }

    public final double estimateAccuracy(MtLocation location) {
        if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, 13823414)) {
            return (double) PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, 13823414);
        }
        // Must run before lastLocationTime is updated below, because it compares this reading's
        // time with the previous one.
        quality = computeQuality(location);
        double interval;
        if (!(PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, 3203916))) {
            // Gaps over 5 s use the 1000 sentinel that resets avgInterval. So does the first fix, while
            // lastLocationTime is still 0.
            if (location.getTime() - lastLocationTime > 5000) { // if time diff to last location is larger than 5 secs
                interval = 1000;
            } else if (location.getTime() <= lastLocationTime) {
                // A repeated or earlier timestamp keeps avgInterval as is, since (avgInterval + avgInterval) / 2 = avgInterval.
                interval = avgInterval;
            } else {
                interval = (location.getTime() - lastLocationTime) / 1000.0;
            }

        } else {
            interval = (double) PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, 3203916);
        }

        // quality is 0 or negative, so the factor is at least 1. Example: a penalty of -1.5 gives
        // about 4.48.
        confidenceFactor = exp(abs(quality));

        if (interval >= 1000) {
            avgInterval = 1000;
        } else {
            // Running average of the fix interval in seconds. Example: starting at 1000 with 1 s
            // fixes, avgInterval goes 500.5, then 250.75.
            avgInterval = (avgInterval + interval) / 2;
        }
        lastLocationTime = location.getTime();

        // satellite score is only used while the last satellite update is less than 2 secs old
        double late = 10.0;
        // A reading timed before the satellite update also uses the stored score.
        if (location.getTime() < lastSatelliteTime || location.getTime() - lastSatelliteTime < 2000) {
            late = satelliteScore;
        }
        // Example: factor 1, satellite score 5 and avgInterval 1 give 5. With the stale default of 10 and avgInterval
        // 1000, the 10000 cap applies.
        return confidenceFactor * late * avgInterval > 10000 || !valid ? 10000 : confidenceFactor * late * avgInterval;
    }

    /**
     * Compared directly with MtLocation.getTime(), so updateGpsStatus needs a time on the same
     * millisecond clock.
     */
    public long lastSatelliteTime;
    public long lastLocationTime;

    public double confidenceFactor;
    public double satelliteScore;
    public double avgInterval;
    /**
     * Upper end of gnssQuality's range. It is static, so changing it affects every scorer.
     */
    public static double baseScore = 10;

    /**
     * Sums penalties from 0 down to -3 and sets valid. Example: a reading at 0,0 with zero speed
     * and accuracy 0 but a good time scores -2 and is marked invalid.
     */
    private double computeQuality(MtLocation location) { // base estimation
        if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, 16191380)) {
            return (double) PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, 16191380);
        }
        valid = true;

        double res = 0.0;
        if (location.getTime() <= 0 || location.getTime() < lastLocationTime) {
            res -= 1.0;
            valid = false;
        }

        if (abs(location.getLatitude()) < 1e-7 && abs(location.getLongitude()) < 1e-7) {
            res -= 1.0;
            valid = false;
        }

        // Adds 0.5 more on top of the coordinate penalty when speed is also zero.
        if (abs(location.getLatitude()) < 1e-7 && abs(location.getSpeed()) < 1e-7 && abs(location.getLongitude()) < 1e-7) {
            res -= 0.5;
        }

        if (location.getAccuracy() <= 0) {
            res -= 0.5;
        }

        return res;
    }

    public double quality;

    /**
     * Generalised logistic curve min + (max - min) / (1 + v·e^(-k(x - x0)))^(1/m), which rises
     * from min toward max as x grows. At x = x0 it gives min + (max - min) / (1 + v)^(1/m).
     */
    public static double logistic(double x, double min, double max, double v, double k, double x0, double m) {
        if (PatchProxy.isSupport(new Object[]{new Double(x), new Double(min), new Double(max), new Double(v), new Double(k), new Double(x0), new Double(m)}, null, changeQuickRedirect, 12843474)) {
            return (double) PatchProxy.accessDispatch(new Object[]{new Double(x), new Double(min), new Double(max), new Double(v), new Double(k), new Double(x0), new Double(m)}, null, changeQuickRedirect, 12843474);
        }
        return min + ((max - min) / pow(1 + v * exp(-k * x + k * x0), 1.0 / m));
    }

    public static double gnssQuality(int numUsed, int numActive, double meanCn0, double minY, double minX) {
        if (PatchProxy.isSupport(new Object[]{new Integer(numUsed), new Integer(numActive), new Double(meanCn0), new Double(minY), new Double(minX)}, null, changeQuickRedirect, 1089307)) {
            return (double) PatchProxy.accessDispatch(new Object[]{new Integer(numUsed), new Integer(numActive), new Double(meanCn0), new Double(minY), new Double(minX)}, null, changeQuickRedirect, 1089307);
        }
        // s falls as the offset vector lengthens: r = 0 gives about 0.99 and r = 0.5 gives 0.75,
        // so satellites spread evenly by azimuth give a better (lower) score.
        double s = 1.0 - logistic(sqrt(minY * minY + minX * minX), 0, 1, 1, 5, 0.5, 0.5);

        // Each term lies in (0, 1). Five used satellites give about 0.33 and many satellites
        // approach 1; a mean C/N0 of 15 gives about 0.64. With no satellites the product is still
        // above 0, and the result is about 9.5.
        double satQuality = logistic(numUsed, 1, 2, 2, 0.25, 5, 1) - 1.0;
        double cn0Quality = logistic(meanCn0, 1, 2, 2, 0.25, 15, 2.5) - 1.0;

        double dataQuality = s * satQuality * cn0Quality;
        // A dataQuality near 1 gives e^(-1/0.43), about 0.098, so the result runs from 10 down to
        // just under 1.
        double scale = exp(-dataQuality / 0.43);
        return baseScore * scale;
    }

    public static double computeGnssQuality(GnssStatus status) {
        if (PatchProxy.isSupport(new Object[]{status}, null, changeQuickRedirect, 2558051)) {
            return (double) PatchProxy.accessDispatch(new Object[]{status}, null, changeQuickRedirect, 2558051);
        }
        // GnssStatus needs API level 24; below that, the neutral value 10 is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int numUsed = 0;
            double cn0Sum = 0.0;
            double x = 0.0, y = 0.0;
            final int count = status.getSatelliteCount();
            for (int s = 0; s < count; s++) {
                float e = status.getElevationDegrees(s);
                float cn0 = status.getCn0DbHz(s);
                // Only satellites used in the position count. Each one adds its C/N0 to the sum
                // and adds a vector toward its azimuth, scaled by its C/N0 and the cosine of its
                // elevation.
                if (status.usedInFix(s)) {
                    numUsed += 1;
                    double z = status.getAzimuthDegrees(s) * PI / 180.0;
                    double cn0Weighted = cn0 * cos(e * PI / 180);
                    cn0Sum += cn0;
                    x += cn0Weighted * cos(z);
                    y += cn0Weighted * sin(z);
                }
            }
            // Dividing by the C/N0 sum keeps the x, y length at most 1 for non-negative signals. A
            // zero sum falls back to 0 to avoid dividing by zero.
            double meanCn0 = (numUsed == 0) ? 0 : cn0Sum / numUsed;
            x = (cn0Sum == 0.0) ? 0 : x / cn0Sum;
            y = (cn0Sum == 0.0) ? 0 : y / cn0Sum;
            return gnssQuality(numUsed, numUsed, meanCn0, y, x);
        }
        return 10;
    }

    /**
     * Applies the same reduction as computeGnssQuality to the older GpsStatus API, using SNR in
     * place of C/N0, and stores the score and the given time for estimateAccuracy.
     */
    public final void updateGpsStatus(GpsStatus status, long time) {
        if (PatchProxy.isSupport(new Object[]{status, new Long(time)}, this, changeQuickRedirect, 618259)) {
            PatchProxy.accessDispatch(new Object[]{status, new Long(time)}, this, changeQuickRedirect, 618259);
            return;
        }
        double score;
        if (PatchProxy.isSupport(new Object[]{status}, null, changeQuickRedirect, 5785954)) {
            score = (double) PatchProxy.accessDispatch(new Object[]{status}, null, changeQuickRedirect, 5785954);
        } else {
            status.getMaxSatellites();
            int numUsed = 0;
            double cn0Sum = 0.0;
            double x = 0.0, y = 0.0;
            for (GpsSatellite s : status.getSatellites()) {
                float e = s.getElevation();
                float cn0 = s.getSnr();
                if (s.usedInFix()) {
                    numUsed += 1;
                    double z = s.getAzimuth() * PI / 180.0;
                    double cn0Weighted = cn0 * cos(e * PI / 180);
                    cn0Sum += cn0;
                    x += cn0Weighted * cos(z);
                    y += cn0Weighted * sin(z);
                }
            }
            double meanCn0 = (numUsed == 0) ? 0 : cn0Sum / numUsed;
            x = (cn0Sum == 0.0) ? 0 : x / cn0Sum;
            y = (cn0Sum == 0.0) ? 0 : y / cn0Sum;
            score = gnssQuality(numUsed, numUsed, meanCn0, y, x);
        }
        satelliteScore = score;
        lastSatelliteTime = time;
    }
}
