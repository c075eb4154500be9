/*
 * Holds an update interval and a minimum distance, each taken from an explicit value when one is
 * set and otherwise from a fallback loaded from LocatePreferences. Until loadConfig runs, the
 * fallbacks are the built-in 1000 and 0. It also keeps a map of candidates from which
 * getBestCandidate picks the one with the shortest time. restartLocator stops and restarts a
 * running Locator, and while it does so the restarting flag keeps clearCandidates from emptying
 * that map.
 */
package com.meituan.android.common.locate.strategy;

import com.meituan.android.common.locate.locator.Locator;
import com.meituan.android.common.locate.reporter.LocatePreferences;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Map;
import java.util.Set;

public final class GpsIntervalStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile GpsIntervalStrategy sharedInstance;
    /**
     * A negative value, including the default -1, means unset, and getMinDistance then falls back
     * to minDistance.
     */
    public float accuracy;
    public ConcurrentHashMap candidates;
    /**
     * Zero or negative, including the default -1, means unset, and getInterval then uses minTime.
     */
    public long interval;
    public long minTime;
    public float minDistance;
    /**
     * True only between the stop and start calls in restartLocator.
     */
    public boolean restarting;

    static {
        PaladinReporter.reportId(-2831412862728960048L);
    }

    public GpsIntervalStrategy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3213948)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3213948);
            return;
        }
        this.accuracy = -1.0f;
        this.interval = -1L;
        this.candidates = new ConcurrentHashMap();
        this.minTime = 1000L;
        this.minDistance = 0.0f;
    }

    public static GpsIntervalStrategy getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9005364)) {
            return (GpsIntervalStrategy) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9005364);
        }
        if (sharedInstance == null) {
            synchronized (GpsIntervalStrategy.class) {
                if (sharedInstance == null) {
                    sharedInstance = new GpsIntervalStrategy();
                }
            }
        }
        return sharedInstance;
    }

    public long getInterval() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The chosen value is floored at 1000. Examples: interval -1 with minTime 300 gives 1000,
        // interval 5000 gives 5000, and interval 200 gives 1000.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6582681) ? ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6582681)).longValue() : Math.max(this.interval <= 0 ? this.minTime : this.interval, 1000L);
    }

    public float getMinDistance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4269628)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4269628)).floatValue();
        }
        float f = this.accuracy;
        // The negated comparison sends a NaN accuracy to minDistance, along with the default -1
        // and any other negative value. An accuracy of 0 is returned as is.
        return !(f >= 0.0f) ? this.minDistance : f;
    }

    public void loadConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13989815)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13989815);
        } else {
            // Overwrites the constructor defaults, and the same defaults apply when a key is
            // absent from the preferences.
            this.minTime = LocatePreferences.getPreferences().getLong("gpsMinTime", 1000L);
            this.minDistance = LocatePreferences.getPreferences().getFloat("gpsMinDistance", 0.0f);
        }
    }

    public synchronized void clearCandidates() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16089025)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16089025);
        } else if (this.candidates.size() > 0 && !this.restarting) {
            this.candidates.clear();
        }
    }

    public void restartLocator() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16082722)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16082722);
            return;
        }
        Locator locator = Locator.getInstance();
        if (locator == null) {
            return;
        }
        // A stopped locator is left alone, so this never starts one that was not already running.
        if (!locator.isRunning()) {
            return;
        }
        this.restarting = true;
        locator.stop();
        locator.start();
        this.restarting = false;
    }

    public Candidate getBestCandidate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15550194)) {
            return (Candidate) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15550194);
        }
        Candidate candidate = null;
        long j = Long.MAX_VALUE;
        // The lowest time wins, and a tie goes to the smaller distance. Example: (2000, 5), (1000,
        // 8) and (1000, 3) yield (1000, 3). An empty map returns null, and a value that is not a
        // Candidate throws ClassCastException.
        for (Map.Entry entry : (Set<Map.Entry>) candidates.entrySet()) {
            Candidate value = (Candidate) entry.getValue();
            if (j > value.time) {
                candidate = value;
                j = value.time;
            } else if (j == value.time && candidate != null && candidate.distance > value.distance) {
                candidate = value;
            }
        }
        return candidate;
    }

    /**
     * Pairs a time with a distance for comparison in getBestCandidate. As an inner class, each
     * instance is bound to an enclosing GpsIntervalStrategy.
     */
    public final class Candidate {
        public ChangeQuickRedirect changeQuickRedirect;
        public long time;
        public float distance;

        public Candidate() {
            Object[] objArr = {GpsIntervalStrategy.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8905970)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8905970);
            }
        }
    }
}
