/*
 * Picks the location to return for one locate request by ranking the incoming location against
 * cached alternatives, and works out how long a loader should keep waiting for a better provider.
 * fuseLocation and fuseLocationInfo call singleFusionSelect, which takes one of two paths. The
 * rule-based path runs updateCache, loadLastPoints and buildCandidates, then processWifiBSSIDs
 * with scorePoint. When the config enables it, singleFusionSelectV2 instead adds assist points,
 * builds feature vectors and ranks by FusionModel.predict. Both paths share the singleton's
 * mutable fields, so each round must refresh caches before building candidates and compute assist
 * points before any distance feature. Each round fills a string map with timings and decisions
 * that is reported through FusionBabelWrapper, and singleDelay reports its own map the same way.
 */
package com.meituan.android.common.locate.fusionlocation;

import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.locate.MasterLocatorFactoryImpl;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.MtLocationInfo;
import com.meituan.android.common.locate.controller.ControllerManager;
import com.meituan.android.common.locate.fusionlocation.bean.FusionCandiPoint;
import com.meituan.android.common.locate.fusionlocation.bean.RoughLocation;
import com.meituan.android.common.locate.fusionlocation.model.FusionModel;
import com.meituan.android.common.locate.fusionlocation.utils.FusionFormatUtils;
import com.meituan.android.common.locate.geo.GeoRequester;
import com.meituan.android.common.locate.locator.NlpLocator;
import com.meituan.android.common.locate.model.LocatePoint;
import com.meituan.android.common.locate.platform.logs.FusionBabelWrapper;
import com.meituan.android.common.locate.platform.logs.Logger;
import com.meituan.android.common.locate.provider.AppContext;
import com.meituan.android.common.locate.reporter.SingleFusionConfig;
import com.meituan.android.common.locate.util.GeoUtils;
import com.meituan.android.common.locate.util.LocatePointUtils;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.android.privacy.interfaces.LocationManagerWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.InnerLocateStatusManager;

import java.util.concurrent.ConcurrentHashMap;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SingleFusionRanker {
    /**
     * Lazily created singleton, published through the volatile field so the double-checked locking
     * in getInstance sees a fully built object.
     */
    public static volatile SingleFusionRanker instance;
    /**
     * Rebuilt from scratch by buildCandidates in every selection round; V2 may append the rough
     * point afterwards, and inflateBabelInfo logs whatever the list holds at that moment.
     */
    public ArrayList<FusionCandiPoint> candidatePoints;
    /**
     * The incoming location of the current V2 round; buildCandidates puts it first in the list
     * when set, and V2 falls back to it whenever a cached winner is rejected.
     */
    public FusionCandiPoint newPoint;
    /**
     * Latest cached locations from NlpLocator and the master locator, refreshed by updateCache
     * each round and turned into SDK_CACHE candidates.
     */
    public MtLocation networkCacheLocation;
    public MtLocation sdkCacheLocation;
    /**
     * Last known system GPS and network locations for this round, each possibly reused from
     * lastGpsLocation or lastNetworkLocation instead of re-queried, see updateCache.
     */
    public Location systemGpsLocation;
    public Location systemNetworkLocation;
    /**
     * Carried between rounds: after a V1 round, the provider matching the entry is re-read from
     * the system and the other keeps this round's value, so the next updateCache can reuse it.
     */
    public Location lastGpsLocation;
    public Location lastNetworkLocation;
    /**
     * Assist points derived by calcAssistPoints from the current candidates: the newest point per
     * provider kind, the gears point again when its source is ugrn, and a rough point built from
     * the gears location.
     */
    public FusionCandiPoint roughPoint;
    public FusionCandiPoint ugrnPoint;
    public FusionCandiPoint gpsPoint;
    public FusionCandiPoint nlpPoint;
    public FusionCandiPoint gearsPoint;
    /**
     * Both are read once from SingleFusionConfig in the constructor, so later config changes do
     * not reach the existing singleton; minDistanceMeters is the V2 distance below which a cached
     * winner is replaced by the new point.
     */
    public boolean useNewAlgorithm;
    public int minDistanceMeters;
    /**
     * Newest point of each of the three ControllerManager histories as converted by toMtLocation;
     * null when that history is empty.
     */
    public MtLocation lastPointFirst;
    public MtLocation lastPointSecond;
    public MtLocation lastPointThird;
    /**
     * Shared by every candidate of a V2 round and written as the last feature value; genSequence
     * takes it from FusionFormatUtils.nextSequence.
     */
    public int sequence;
    /**
     * 1.0 when InnerLocateStatusManager flags network location spoofing, else 0.0; copied onto
     * each V2 candidate as a feature.
     */
    public double netSpoofScore;
    /**
     * Not assigned in this class; while it is null, updateCache leaves the system GPS and network
     * fields as they were.
     */
    public LocationManagerWrapper locationManager;
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Reports this class's id to PaladinReporter once, when the class is loaded.
        PaladinReporter.reportId(5336992013871933818L);
    }

    /**
     * Each method opens with the same guard: when PatchProxy.isSupport accepts the argument array
     * and method id, accessDispatch supplies the result and the body is skipped. Otherwise this
     * double-checked locking builds the single instance under the class lock.
     */
    public static SingleFusionRanker getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8027646)) {
            return (SingleFusionRanker) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8027646);
        }
        if (instance == null) {
            synchronized (SingleFusionRanker.class) {
                if (instance == null) {
                    instance = new SingleFusionRanker();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the algorithm switch and the distance threshold once; the candidate list starts empty
     * and is filled in each round.
     */
    public SingleFusionRanker() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2238064)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2238064);
            return;
        }
        this.candidatePoints = new ArrayList<>();
        SingleFusionConfig singleFusionConfig = SingleFusionConfig.getInstance(AppContext.getContext());
        this.useNewAlgorithm = singleFusionConfig.isNewFusionAlgorithm();
        this.minDistanceMeters = singleFusionConfig.getSelectDistanceThreshold();
    }

    /**
     * Entry point that always allows reverse geocoding of a cached winner. Like fuseLocationInfo
     * and singleDelay it is synchronized, so rounds that go through these entry points never
     * interleave on the shared fields.
     */
    public final synchronized MtLocationInfo fuseLocation(MtLocationInfo locationInfo, long loadTime, String token) {
        Object[] objArr = {locationInfo, Long.valueOf(loadTime), token};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12031364)) {
            return (MtLocationInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12031364);
        }
        return fuseLocationInfo(locationInfo, loadTime, token, true);
    }

    /**
     * Wraps one ranking round. It seeds the monitor map with the loader timestamp,
     * elapsedRealtime, wall time and token, then runs singleFusionSelect. It reports the map as
     * SINGLE-FUSION or SINGLE-FUSION-V2 according to useNewAlgorithm, and returns the input
     * unchanged when no selection replaces it.
     */
    public final synchronized MtLocationInfo fuseLocationInfo(MtLocationInfo locationInfo, long loadTime, String token, boolean enableRegeo) {
        Object[] objArr = {locationInfo, Long.valueOf(loadTime), token, Byte.valueOf(enableRegeo ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1617538)) {
            return (MtLocationInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1617538);
        }
        long enter = SystemClock.elapsedRealtime();
        // Both clocks are logged; elapsedRealtime also drives the age test below and timeUsage.
        long sysTime = System.currentTimeMillis();
        ConcurrentHashMap<String, String> fusionMonitorInfo = new ConcurrentHashMap<>();
        fusionMonitorInfo.put("loaderTs", String.valueOf(loadTime));
        fusionMonitorInfo.put("elapsed", String.valueOf(enter));
        fusionMonitorInfo.put("sysTime", String.valueOf(sysTime));
        fusionMonitorInfo.put("token", token);
        // With no input the round still runs, so caches and logs are refreshed. The caller still
        // gets an empty MtLocationInfo with no location and zero times, whatever was selected.
        if (locationInfo == null) {
            singleFusionSelect(null, fusionMonitorInfo, enableRegeo);
            FusionBabelWrapper.getInstance().report(fusionMonitorInfo, this.useNewAlgorithm ? "SINGLE-FUSION-V2" : "SINGLE-FUSION");
            return new MtLocationInfo(null, false, 0L, 0L);
        }
        fusionMonitorInfo.put("locateUsage", String.valueOf(locationInfo.locationGotTime - locationInfo.locateStartTime));
        // True only when the location and its extras exist and the fusioned flag is set, which
        // singleFusionSelect does on every V1 result.
        boolean alreadyFused = (locationInfo.location == null || locationInfo.location.getExtras() == null || !locationInfo.location.getExtras().getBoolean("fusioned")) ? false : true;
        fusionMonitorInfo.put("isFusioned", String.valueOf(alreadyFused));
        MtLocationInfo locationInfo2 = locationInfo;
        // a fused result younger than 30s is passed through unchanged
        if (!alreadyFused || enter - locationInfo.locationGotTime > 30000) {
            // The age test compares enter, an elapsedRealtime value, with locationGotTime: got at
            // 100000 with enter at 131000 gives 31000 > 30000, so an old fused result is ranked
            // again.
            FusionCandiPoint selection = singleFusionSelect(locationInfo.location, fusionMonitorInfo, enableRegeo);
            if (selection != null) {
                // When the selection's extras lack the is_cache flag, the result counts as not
                // cached.
                boolean isCache = selection.location.getExtras() != null && selection.location.getExtras().getBoolean("is_cache");
                // For the new point the original got time is kept; for a cached point getPointAge
                // maps its location time onto the elapsedRealtime clock, and both values are
                // logged as updateGotTime.
                long relieableTime = getPointAge(selection, locationInfo.locationGotTime);
                fusionMonitorInfo.put("updateGotTime", locationInfo.locationGotTime + "," + relieableTime);
                locationInfo2 = new MtLocationInfo(selection.location, isCache, locationInfo.locateStartTime, relieableTime);
            }
        }
        // timeUsage is written only on this path; the null-input path reports without it.
        fusionMonitorInfo.put("timeUsage", String.valueOf(SystemClock.elapsedRealtime() - enter));
        FusionBabelWrapper.getInstance().report(fusionMonitorInfo, this.useNewAlgorithm ? "SINGLE-FUSION-V2" : "SINGLE-FUSION");
        return locationInfo2;
    }

    /**
     * Dispatches to V2 when enabled; otherwise runs the rule-based ranking and stamps the winner's
     * extras. Returns null in V1 only when there is no entry and no cached candidate, and in V2
     * whenever there is no entry.
     */
    public final FusionCandiPoint singleFusionSelect(MtLocation entryLoc, ConcurrentHashMap<String, String> monitorInfo, boolean enableRegeo) {
        Object[] objArr = {entryLoc, monitorInfo, Byte.valueOf(enableRegeo ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13187549)) {
            return (FusionCandiPoint) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13187549);
        }
        long now = SystemClock.elapsedRealtime();
        monitorInfo.put("fusionOn", entryLoc != null ? entryLoc.getProvider() : "null");
        if (this.useNewAlgorithm) {
            Logger.log("new fusion algorithm");
            return singleFusionSelectV2(entryLoc, monitorInfo);
        }
        FusionCandiPoint masters = null;
        // Cache and history reads are best effort: an exception is logged and ranking goes on with
        // whatever the fields already hold, possibly from an earlier round.
        try {
            updateCache(entryLoc);
            long cacheUse = SystemClock.elapsedRealtime();
            monitorInfo.put("getCacheUsage", String.valueOf(cacheUse - now));
            loadLastPoints();
            monitorInfo.put("getLspUsage", String.valueOf(SystemClock.elapsedRealtime() - cacheUse));
        } catch (Exception e) {
            com.meituan.android.common.locate.util.LogUtils.log(new StringBuilder("SingleFusionRankerManager::singleFusionSelect: exception when get cache points").append(e.getMessage()).toString());
        }
        // The entry is wrapped separately as masters below instead of being taken from the list
        // built here, and processWifiBSSIDs compares it with the best candidate.
        buildCandidates();
        long calEntry = System.currentTimeMillis();
        if (entryLoc != null) {
            masters = new FusionCandiPoint(entryLoc, FusionCandiPoint.PointKind.NEW_POINT, entryLoc.getFrom(), "");
        }
        // Nothing to rank: no entry and no cached candidate.
        if (masters == null && this.candidatePoints.isEmpty()) {
            return null;
        }
        // The result is not null here. With an entry, processWifiBSSIDs returns either the entry
        // or the top candidate. Without one, the list is non-empty and scorePoint's body never
        // returns Integer.MIN_VALUE, so some candidate beats the start value.
        FusionCandiPoint masters2 = processWifiBSSIDs(masters, this.candidatePoints, calEntry, monitorInfo, enableRegeo);
        monitorInfo.put("rankUsage", String.valueOf(System.currentTimeMillis() - calEntry));
        // Logs masters as the raw entry and masters2 as the winner, together with every candidate
        // and its scores.
        inflateBabelInfo(masters, masters2, monitorInfo, calEntry);
        // Updates the cross-round memory. The provider that just delivered the entry is re-read
        // from the system, while the other keeps the value updateCache used this round, so the
        // next updateCache can reuse it without a query.
        if (entryLoc != null) {
            if ("mars".equals(entryLoc.getProvider()) || "gps".equals(entryLoc.getProvider())) {
                this.lastGpsLocation = this.locationManager.getLastKnownLocation("gps");
                this.lastNetworkLocation = this.systemNetworkLocation;
            }
            if ("network".equals(entryLoc.getProvider()) || "nlp".equals(entryLoc.getProvider())) {
                this.lastNetworkLocation = this.locationManager.getLastKnownLocation("network");
                this.lastGpsLocation = this.systemGpsLocation;
            }
        } else {
            // Without an entry, both memories take this round's system values.
            this.lastGpsLocation = this.systemGpsLocation;
            this.lastNetworkLocation = this.systemNetworkLocation;
        }
        // Extras are created when missing so the two flags below can be written; the flags live on
        // the winner's location object itself.
        if (masters2.location.getExtras() == null) {
            masters2.location.setExtras(new Bundle());
        }
        Bundle bundle = masters2.location.getExtras();
        bundle.putBoolean("fusioned", true);
        // is_cache uses wall-clock time: an entry time 40000 ms before calEntry gives 40.0 s > 30,
        // so the winner is marked cached, while 20.0 s would not be. A null entry always marks it
        // cached.
        bundle.putBoolean("is_cache", entryLoc == null || ((float) (calEntry - entryLoc.getTime())) / 1000.0f > 30.0f);
        monitorInfo.put("isCachePoint", String.valueOf(bundle.getBoolean("is_cache")));
        return masters2;
    }

    /**
     * Model-based ranking; returns null without work when entryLoc is null. The sequence and
     * newPoint must exist before buildCandidates, so the new point joins the list and every point
     * shares the sequence. Assist points must exist before the distance features are computed.
     */
    private FusionCandiPoint singleFusionSelectV2(MtLocation entryLoc, ConcurrentHashMap<String, String> monitorInfo) {
        Object[] objArr = {entryLoc, monitorInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        FusionCandiPoint chosen = null;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10280290)) {
            return (FusionCandiPoint) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10280290);
        }
        if (entryLoc != null) {
            long calEntry = System.currentTimeMillis();
            genSequence();
            this.newPoint = new FusionCandiPoint(entryLoc, FusionCandiPoint.PointKind.NEW_POINT, entryLoc.getFrom(), "", this.sequence);
            updateNetSpoofScore();
            updateCacheAndBuildCandidatesV2(entryLoc, monitorInfo);
            // Distance features are filled for every candidate before any feature vector is built;
            // the spoof score is copied per point because calcExtraFeature reads it from the
            // point.
            for (FusionCandiPoint point : this.candidatePoints) {
                calcDistanceFeatures(point);
                point.netSpoofScore = this.netSpoofScore;
            }
            for (FusionCandiPoint point : this.candidatePoints) {
                calcExtraFeature(point, monitorInfo);
            }
            // Starts from the new point at negative infinity, and the strict comparison keeps the
            // earliest of equal scores. A candidate scored negative infinity because of a wrong
            // feature length can never win, so if all are like that the new point stays chosen.
            chosen = this.newPoint;
            double maxScore = Double.NEGATIVE_INFINITY;
            for (FusionCandiPoint candidate : this.candidatePoints) {
                if (candidate.modelScore > maxScore) {
                    chosen = candidate;
                    maxScore = candidate.modelScore;
                }
            }
            // a cached candidate too close to the new point is not worth switching to
            if (chosen.getKind() != FusionCandiPoint.PointKind.NEW_POINT
                    && LocationUtils.meterDistanceBetweenPoints(chosen.location.getLatitude(), chosen.location.getLongitude(),
                    this.newPoint.location.getLatitude(), this.newPoint.location.getLongitude()) < this.minDistanceMeters) {
                // With a threshold of 100 and a cached winner 60 m from the new point, 60 < 100
                // and the new point is returned instead.
                chosen = this.newPoint;
            }
            // Only a winner without an address is reverse geocoded. If GeoRequester reports that a
            // fallback is needed, the new point is returned and no candidate log is written on
            // that path.
            if (chosen.location.getMtAddress() == null) {
                int regeoType = GeoRequester.getInstance().checkAndGetReGeoLocation(chosen.location, chosen.location.getExtras(), AppContext.getContext(), false);
                monitorInfo.put("regeoType", String.valueOf(regeoType));
                boolean isFallback = GeoRequester.getInstance().needsFallback(regeoType, true);
                if (isFallback) {
                    monitorInfo.put("singleFusionRank", "regeo fail");
                    chosen = this.newPoint;
                } else {
                    if (chosen.location.getMtAddress() != null) {
                        monitorInfo.put("regeoDetail", chosen.location.getMtAddress().getDetail());
                    }
                    inflateBabelInfo(this.newPoint, chosen, monitorInfo, calEntry);
                }
            } else {
                inflateBabelInfo(this.newPoint, chosen, monitorInfo, calEntry);
            }
        }
        return chosen;
    }

    /**
     * Takes a fresh value for this round; every FusionCandiPoint built later in the round carries
     * it.
     */
    private void genSequence() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2418328)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2418328);
        } else {
            this.sequence = FusionFormatUtils.nextSequence();
        }
    }

    /**
     * Turns the spoof flag into a 0/1 model feature.
     */
    private void updateNetSpoofScore() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12744562)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12744562);
            return;
        }
        boolean isNetSpoof = InnerLocateStatusManager.getInstance().isNetLocSpoof();
        this.netSpoofScore = isNetSpoof ? 1.0d : 0.0d;
    }

    /**
     * Runs the same cache refresh and history load as V1, with timings logged under the same keys,
     * then computes the assist points. The rough point is appended last, after calcAssistPoints
     * has scanned the list, so it is not considered when picking the newest point per kind.
     */
    private void updateCacheAndBuildCandidatesV2(MtLocation entryLoc, ConcurrentHashMap<String, String> monitorInfo) {
        Object[] objArr = {entryLoc, monitorInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2461567)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2461567);
            return;
        }
        long cacheStart = SystemClock.elapsedRealtime();
        updateCache(entryLoc);
        long cacheUse = SystemClock.elapsedRealtime();
        monitorInfo.put("getCacheUsage", String.valueOf(cacheUse - cacheStart));
        loadLastPoints();
        monitorInfo.put("getLspUsage", String.valueOf(SystemClock.elapsedRealtime() - cacheUse));
        buildCandidates();
        calcAssistPoints();
        if (this.roughPoint != null) {
            this.candidatePoints.add(this.roughPoint);
        }
    }

    /**
     * Clears the previous round's assist points first, so a kind with no candidate this round ends
     * up null rather than stale.
     */
    private void calcAssistPoints() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2372946)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2372946);
            return;
        }
        this.nlpPoint = null;
        this.gearsPoint = null;
        this.gpsPoint = null;
        this.ugrnPoint = null;
        this.roughPoint = null;
        // keep the latest point per provider kind
        for (FusionCandiPoint point : this.candidatePoints) {
            // Points of other kinds leave the switch untouched; on equal times the earlier point
            // in the list is kept because the test is strictly less-than.
            switch (FusionCandiPoint.kindOf(point.getProvider())) {
                case NLP:
                    if (this.nlpPoint == null || this.nlpPoint.location.getTime() < point.location.getTime()) {
                        this.nlpPoint = point;
                        break;
                    } else {
                        break;
                    }
                case GEARS:
                    if (this.gearsPoint == null || this.gearsPoint.location.getTime() < point.location.getTime()) {
                        this.gearsPoint = point;
                        break;
                    } else {
                        break;
                    }
                case GPS:
                    if (this.gpsPoint == null || this.gpsPoint.location.getTime() < point.location.getTime()) {
                        this.gpsPoint = point;
                        break;
                    } else {
                        break;
                    }
            }
        }
        // The rough point exists only when there is a gears point and
        // LocationUtils.getRoughLocation returns a value. It copies the gears location, swaps in
        // the rough coordinates and accuracy, and is marked with source rough and kind CONS_ROUGH.
        if (this.gearsPoint != null) {
            if (TextUtils.equals("ugrn", this.gearsPoint.location.getSource())) {
                this.ugrnPoint = this.gearsPoint;
            }
            RoughLocation location = LocationUtils.getRoughLocation(this.gearsPoint.location);
            if (location != null) {
                MtLocation roughLoc = new MtLocation(this.gearsPoint.location);
                roughLoc.setLatitude(location.getLatitude());
                roughLoc.setLongitude(location.getLongitude());
                roughLoc.setAccuracy(location.getAccuracy());
                roughLoc.setCoordinateType(roughLoc.getCoordinateType());
                roughLoc.setSource("rough");
                this.roughPoint = new FusionCandiPoint(roughLoc, FusionCandiPoint.PointKind.CONS_ROUGH, "post", "singleFusion", this.sequence);
            }
        }
    }

    /**
     * Stores log10 of the metre distance from the point to each assist point that exists, and
     * leaves the field unchanged when an assist point is missing. The field named distNewPoint
     * holds the distance to the rough point. A point compared with itself, such as gpsPoint, gets
     * log10(0), which is negative infinity.
     */
    private void calcDistanceFeatures(FusionCandiPoint point) {
        Object[] objArr = {point};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9369947)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9369947);
            return;
        }
        if (this.roughPoint != null) {
            point.distNewPoint = logDistance(point.location.getLatitude(), point.location.getLongitude(), this.roughPoint.location.getLatitude(), this.roughPoint.location.getLongitude());
        }
        if (this.ugrnPoint != null) {
            point.distUgrn = logDistance(point.location.getLatitude(), point.location.getLongitude(), this.ugrnPoint.location.getLatitude(), this.ugrnPoint.location.getLongitude());
        }
        if (this.gpsPoint != null) {
            point.distGps = logDistance(point.location.getLatitude(), point.location.getLongitude(), this.gpsPoint.location.getLatitude(), this.gpsPoint.location.getLongitude());
        }
        if (this.nlpPoint != null) {
            point.distNlp = logDistance(point.location.getLatitude(), point.location.getLongitude(), this.nlpPoint.location.getLatitude(), this.nlpPoint.location.getLongitude());
        }
    }

    private void calcExtraFeature(FusionCandiPoint point2, ConcurrentHashMap<String, String> monitorInfo) {
        Object[] objArr = {point2, monitorInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6056947)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6056947);
            return;
        }
        // Layout: base scores, extra scores, then eight fixed values in this order: time score,
        // accuracy score, the four log distances, the spoof score and the sequence. Nine base and
        // extra entries give 9 + 8 = 17, the only length the model scores.
        int baseFeatureSize = point2.baseScores.length + point2.extraScores.length + 8;
        double[] feat = new double[baseFeatureSize];
        int k = 0;
        for (int score : point2.baseScores) {
            feat[k] = score;
            k++;
        }
        for (int score2 : point2.extraScores) {
            feat[k] = score2;
            k++;
        }
        // Each kN is one past the slot just written, so the eight values fill consecutive slots
        // after the score arrays and the sequence lands in the final slot.
        int k2 = k + 1;
        feat[k] = point2.timeScore;
        int k3 = k2 + 1;
        feat[k2] = point2.accuracyScore;
        int k4 = k3 + 1;
        feat[k3] = point2.distNewPoint;
        int k5 = k4 + 1;
        feat[k4] = point2.distUgrn;
        int k6 = k5 + 1;
        feat[k5] = point2.distGps;
        int k7 = k6 + 1;
        feat[k6] = point2.distNlp;
        int k8 = k7 + 1;
        feat[k7] = point2.netSpoofScore;
        feat[k8] = this.sequence;
        // The vector stays on the point so inflateBabelInfo can log it as feats next to dScore.
        point2.features = feat;
        // the model only accepts 17-dimensional feature vectors
        point2.modelScore = baseFeatureSize == 17 ? FusionModel.predict(feat) : Double.NEGATIVE_INFINITY;
    }

    /**
     * Base-10 log of the metre distance: 10 m gives 1.0, 1000 m gives 3.0, and identical points
     * give negative infinity.
     */
    public static double logDistance(double lat1, double lng1, double lat2, double lng2) {
        Object[] objArr = {Double.valueOf(lat1), Double.valueOf(lng1), Double.valueOf(lat2), Double.valueOf(lng2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9294365) ? ((Double) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9294365)).doubleValue() : Math.log10(LocationUtils.meterDistanceBetweenPoints(lat1, lng1, lat2, lng2));
    }

    /**
     * V1 decision step. It gathers wifi scan RSSI values and ages, whose statistics are only
     * logged, and uses the minimum wifi age in scoring. The entry is kept when it scores at least
     * as high as the best candidate, lies under 50 m from it, or reverse geocoding of the
     * candidate needs a fallback.
     */
    private FusionCandiPoint processWifiBSSIDs(FusionCandiPoint entryPoint, ArrayList<FusionCandiPoint> candidatePoints, long calEntry, ConcurrentHashMap<String, String> monitorInfo, boolean enableRegeo) {
        Object[] objArr = {entryPoint, candidatePoints, Long.valueOf(calEntry), monitorInfo, Byte.valueOf(enableRegeo ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16554095)) {
            return (FusionCandiPoint) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16554095);
        }
        ArrayList<Double> wifiRssi = new ArrayList<>();
        ArrayList<Double> wifiAges = new ArrayList<>();
        // The returned minimum age feeds both the gears shortcut below and the time score of
        // wifi-based providers in scorePoint.
        int minWifiAge = FusionFormatUtils.collectWifiAges(wifiRssi, wifiAges);
        monitorInfo.put("wifiCnt", String.valueOf(wifiRssi.size()));
        // RSSI statistics are logged as min, max, mean and standard deviation, comma separated;
        // with no scan results these and the age fields are omitted.
        if (!wifiRssi.isEmpty()) {
            double meanAge = mean(wifiAges);
            double maxRssi = ((Double) Collections.max(wifiRssi)).doubleValue();
            double minRssi = ((Double) Collections.min(wifiRssi)).doubleValue();
            double avgRssi = mean(wifiRssi);
            double std = calculateStandardDeviation(wifiRssi);
            monitorInfo.put("minWifiAge", String.valueOf(minWifiAge));
            monitorInfo.put("meanAge", String.valueOf(FusionFormatUtils.normalizeAge(Double.valueOf(meanAge))));
            StringBuilder sb = new StringBuilder();
            sb.append(minRssi);
            sb.append(",");
            sb.append(maxRssi);
            sb.append(",");
            sb.append(avgRssi);
            sb.append(",");
            sb.append(std);
            monitorInfo.put("rssiFeat", sb.toString());
        }
        monitorInfo.put("calFeatUsage", String.valueOf(System.currentTimeMillis() - calEntry));
        // Shortcut: a gears entry with accuracy at most 60 and a minimum wifi age under 6000 is
        // returned without scoring any candidate, so the candidates logged afterwards carry no
        // score from this round.
        if (entryPoint != null && "gears".equals(entryPoint.location.getProvider()) && entryPoint.location.getAccuracy() <= 60.0f && minWifiAge < 6000) {
            monitorInfo.put("rankMethod", "gears high confidence");
            return entryPoint;
        }
        FusionCandiPoint tt = null;
        int maxScore = Integer.MIN_VALUE;
        // Strict greater-than keeps the earliest of equal scores, so buildCandidates' order
        // decides ties; since scorePoint returns -1 or more, a non-empty list always yields a
        // winner.
        for (FusionCandiPoint p : candidatePoints) {
            int tmpScore = scorePoint(p, calEntry, minWifiAge);
            if (tmpScore > maxScore) {
                maxScore = tmpScore;
                tt = p;
            }
        }
        // Extras are prepared so a non-null Bundle is passed to GeoRequester below.
        if (tt != null && tt.location.getExtras() == null) {
            tt.location.setExtras(new Bundle());
        }
        if (entryPoint == null) {
            monitorInfo.put("rankMethod", "final selection");
            return tt;
        } else if (tt == null) {
            monitorInfo.put("rankMethod", "selection null");
            return entryPoint;
        } else if (scorePoint(entryPoint, calEntry, minWifiAge) >= maxScore) {
            monitorInfo.put("rankMethod", "entry higher score");
            return entryPoint;
        } else {
            // The distance is rounded only for the log; the 50 m test uses the unrounded value.
            double distance = GeoUtils.calculateDistance(entryPoint.location.getLatitude(), entryPoint.location.getLongitude(), tt.location.getLatitude(), tt.location.getLongitude());
            monitorInfo.put("dist", String.valueOf(FusionCandiPoint.round(distance)));
            if (distance < 50.0d) {
                monitorInfo.put("rankMethod", "tiny dist");
                return entryPoint;
            } else if (!enableRegeo) {
                monitorInfo.put("rankMethod", "final selection");
                return tt;
            } else {
                // Only a candidate that beat the entry and lies at least 50 m away reaches this
                // lookup.
                int regeoCode = GeoRequester.getInstance().checkAndGetReGeoLocation(tt.location, tt.location.getExtras(), AppContext.getContext(), false);
                monitorInfo.put("regeoType", String.valueOf(regeoCode));
                boolean isFallback = GeoRequester.getInstance().needsFallback(regeoCode, true);
                if (isFallback) {
                    monitorInfo.put("rankMethod", "regeo fail");
                    return entryPoint;
                }
                if (tt.location.getMtAddress() != null) {
                    monitorInfo.put("regeoDetail", tt.location.getMtAddress().getDetail());
                }
                monitorInfo.put("rankMethod", "final selection");
                return tt;
            }
        }
    }

    /**
     * Fills candidates with a JSON array: first the entry when present, then every other list
     * point, compared by reference. It fills selection with the winner, and only list points carry
     * feats and dScore. On an exception the array built so far is still stored. An exception
     * before the winner is serialised leaves the empty initial object as the selection.
     */
    public final void inflateBabelInfo(FusionCandiPoint entryPoint, FusionCandiPoint selection, ConcurrentHashMap<String, String> monitorInfo, long now) {
        Object[] objArr = {entryPoint, selection, monitorInfo, Long.valueOf(now)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13984629)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13984629);
            return;
        }
        JSONArray infos = new JSONArray();
        JSONObject resultLog = new JSONObject();
        try {
            JSONObject entryLog = entryPoint != null ? LogUtils.locationToJson(entryPoint.location, now) : null;
            if (entryLog != null) {
                entryLog.put("pkind", entryPoint.getKind());
                entryLog.put("score", entryPoint.getScore());
                entryLog.put("scoreDetail", entryPoint.getScoreDetail());
                entryLog.put("coord", entryPoint.getCoord());
                infos.put(entryLog);
            }
            for (FusionCandiPoint point : this.candidatePoints) {
                if (point != entryPoint) {
                    JSONObject log = LogUtils.locationToJson(point.location, now);
                    if (log != null) {
                        log.put("pkind", point.getKind());
                        log.put("score", point.getScore());
                        log.put("scoreDetail", point.getScoreDetail());
                        log.put("coord", point.getCoord());
                        log.put("feats", Arrays.toString(point.features));
                        log.put("dScore", String.valueOf(point.modelScore));
                        infos.put(log);
                    }
                }
            }
            resultLog = LogUtils.locationToJson(selection.location, now);
            if (resultLog != null) {
                resultLog.put("pkind", selection.getKind());
                resultLog.put("score", String.valueOf(selection.getScore()));
                resultLog.put("scoreDetail", selection.getScoreDetail());
                resultLog.put("coord", selection.getCoord());
            }
        } catch (Exception e) {
            com.meituan.android.common.locate.util.LogUtils.log(new StringBuilder("SingleFusionRankerManager::inflateBabelInfo: ").append(e.getMessage()).toString());
        }
        monitorInfo.put("candidates", infos.toString());
        if (resultLog != null) {
            monitorInfo.put("selection", resultLog.toString());
        }
    }

    /**
     * Rule score: the sum of the kind, provider, accuracy and time scores from FusionCandiPoint
     * tables, floored at 0. Any part equal to -404 makes the score -1, below every valid score.
     * The total and its four parts are also stored on the point.
     */
    public final int scorePoint(FusionCandiPoint point, long entryStamp, int minWifiAge) {
        Object[] objArr = {point, Long.valueOf(entryStamp), Integer.valueOf(minWifiAge)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8687173)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8687173)).intValue();
        }
        // only wifi-based providers carry the age of the wifi scan
        if (!Arrays.asList("gears", "network", "nlp").contains(point.getProvider())) {
            minWifiAge = 0;
        }
        // Age in seconds plus the wifi age: a gps location 12000 ms older than entryStamp gives
        // 12.0, while a gears location of the same age with minWifiAge 3 gives 15.0.
        float age2 = (entryStamp - point.location.getTime()) / 1000.0f + minWifiAge;
        int accuracyScore = FusionCandiPoint.accuracyScore(point.getProvider(), point.location.getAccuracy());
        int timeScore = FusionCandiPoint.timeScore(point.getProvider(), age2);
        // -404 marks a kind or provider missing from the score tables.
        int boundaryScore = FusionCandiPoint.kindScores.get(point.getKind()) == null ? -404 : FusionCandiPoint.kindScores.get(point.getKind()).intValue();
        int providerScore = FusionCandiPoint.providerScores.get(point.getProvider()) == null ? -404 : FusionCandiPoint.providerScores.get(point.getProvider()).intValue();
        point.setScoreDetail(new int[]{boundaryScore, providerScore, accuracyScore, timeScore});
        int cltScore = -1;
        if (accuracyScore == -404 || timeScore == -404 || boundaryScore == -404 || providerScore == -404) {
            StringBuilder sb = new StringBuilder();
            sb.append("SingleFusionRankerManager::scorePoint: SCORE NOT FOUND due to invalid ptype, score detail: ");
            sb.append(point.getScoreDetail());
            sb.append("; point info: ");
            sb.append(point.getKind());
            sb.append("#");
            sb.append(point.getProvider());
            sb.append("#");
            sb.append(point.location.getAccuracy());
            sb.append("#");
            sb.append(age2);
            LogUtils.log(sb.toString());
        } else {
            // Parts 10, 5, -30 and 8 sum to -7, which the floor turns into 0.
            cltScore = Math.max(boundaryScore + providerScore + accuracyScore + timeScore, 0);
        }
        point.setScore(cltScore);
        return point.getScore();
    }

    /**
     * Arithmetic mean rounded by FusionCandiPoint.round; an empty list gives 0.0.
     */
    public final double mean(ArrayList<Double> infos) {
        Object[] objArr = {infos};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4462801)) {
            return ((Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4462801)).doubleValue();
        }
        double mean = 0.0d;
        if (!infos.isEmpty()) {
            double sum = 0.0d;
            for (Double cur : infos) {
                sum += cur;
            }
            mean = FusionCandiPoint.round(sum / infos.size());
        }
        return mean;
    }

    /**
     * Population standard deviation, dividing by the count, around the rounded mean and itself
     * rounded: -50 and -70 give mean -60 and sqrt((100 + 100) / 2) = 10. An empty list gives 0.0.
     */
    private double calculateStandardDeviation(ArrayList<Double> array) {
        Object[] objArr = {array};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10815114)) {
            return ((Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10815114)).doubleValue();
        }
        double sum = 0.0d;
        if (!array.isEmpty()) {
            double average = mean(array);
            for (Double a : array) {
                sum += Math.pow(a - average, 2.0d);
            }
            sum = FusionCandiPoint.round(Math.sqrt(sum / array.size()));
        }
        return sum;
    }

    /**
     * Returns how many milliseconds the loader should still wait before taking entryLoc. It uses
     * the provider being waited for and enter, the elapsedRealtime time when waiting began. A null
     * entry returns 0 before anything is reported, and the result can be negative once more time
     * has passed than the configured delay.
     */
    public final synchronized long singleDelay(MtLocation entryLoc, String primaryProvider, long enter, String token, long curTime) {
        Object[] objArr = {entryLoc, primaryProvider, Long.valueOf(enter), token, Long.valueOf(curTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7103168)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7103168)).longValue();
        }
        ConcurrentHashMap<String, String> fusionMonitorInfo = new ConcurrentHashMap<>();
        long elapsed = SystemClock.elapsedRealtime();
        long sysTime = System.currentTimeMillis();
        fusionMonitorInfo.put("loaderTs", String.valueOf(curTime));
        fusionMonitorInfo.put("elapsed", String.valueOf(elapsed));
        fusionMonitorInfo.put("sysTime", String.valueOf(sysTime));
        if (entryLoc == null) {
            return 0L;
        }
        boolean isBreak = isBreak(primaryProvider, entryLoc.getProvider());
        // firstProvider records whether primaryProvider is empty, so true means nothing has loaded
        // yet.
        fusionMonitorInfo.put("firstProvider", String.valueOf(TextUtils.isEmpty(primaryProvider)));
        fusionMonitorInfo.put("isBreak", String.valueOf(isBreak));
        String str = "null";
        StringBuilder info = new StringBuilder();
        ConcurrentHashMap<String, String> concurrentHashMap = fusionMonitorInfo;
        if (primaryProvider != null) {
            str = primaryProvider;
        }
        concurrentHashMap.put("waiting", info.append(str).toString());
        fusionMonitorInfo.put("coming", entryLoc.getProvider());
        fusionMonitorInfo.put("token", token);
        long loaderTs = 0;
        double outDoorScoreThr = SingleFusionConfig.getInstance(AppContext.getContext()).getOutDoorScoreThr();
        // Three cases. When nothing has loaded, the incoming provider gets its full delay. A break
        // pair (see isBreak) gets 0. Otherwise the delay is the full value minus the time already
        // spent: 2000 with 700 ms passed leaves 1300.
        if (TextUtils.isEmpty(primaryProvider)) {
            fusionMonitorInfo.put("info", "not loaded, delay");
            // Outdoor means the indoor score is at or below the configured threshold.
            loaderTs = getLoadDelay(entryLoc.getProvider(), entryLoc.getAccuracy(), entryLoc.getIndoorScore() <= outDoorScoreThr, token);
        } else if (isBreak) {
            fusionMonitorInfo.put("info", "loaded and break");
        } else {
            // passed is measured from enter on the elapsedRealtime clock.
            long passed = SystemClock.elapsedRealtime() - enter;
            loaderTs = getLoadDelay(entryLoc.getProvider(), entryLoc.getAccuracy(), entryLoc.getIndoorScore() <= outDoorScoreThr, token) - passed;
            fusionMonitorInfo.put("passed", String.valueOf(passed));
            fusionMonitorInfo.put("info", MessageFormat.format("loaded and not break, passed {0}, continue delaying {1}", Long.valueOf(passed), Long.valueOf(loaderTs)));
        }
        fusionMonitorInfo.put("delayTs", String.valueOf(loaderTs));
        FusionBabelWrapper.getInstance().report(fusionMonitorInfo, "SINGLE-DELAY");
        return loaderTs;
    }

    /**
     * Delay per provider in milliseconds. GPS-type locations wait only indoors. Wifi and network
     * locations wait only outdoors, when their accuracy is at or above the configured wait
     * accuracy. Every other provider gets 0. Java's string switch throws NullPointerException on a
     * null provider, so callers must pass one.
     */
    public static long getLoadDelay(String provider, float acc, boolean isOutdoor, String token) {
        Object[] objArr = {provider, Float.valueOf(acc), Byte.valueOf(isOutdoor ? (byte) 1 : (byte) 0), token};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6933309)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6933309)).longValue();
        }
        switch (provider) {
            case "gps":
            case "mars":
                if (!isOutdoor) {
                    return SingleFusionConfig.getInstance(AppContext.getContext()).getGpsDelay(token);
                }
                return 0L;
            case "nlp":
            case "gears":
            case "network":
                if (isOutdoor && acc >= SingleFusionConfig.getInstance(AppContext.getContext()).getOutDoorWaitAcc()) {
                    return SingleFusionConfig.getInstance(AppContext.getContext()).getGearsDelay(token);
                }
                return 0L;
            default:
                return 0L;
        }
    }

    /**
     * Despite the name, returns an elapsedRealtime timestamp. The new point keeps locateTime, and
     * other points map their wall-clock time onto the elapsedRealtime clock: elapsed 100000 with a
     * location 5000 ms old gives 95000.
     */
    public final long getPointAge(FusionCandiPoint point, long locateTime) {
        Object[] objArr = {point, Long.valueOf(locateTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13264005) ? ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13264005)).longValue() : FusionCandiPoint.PointKind.NEW_POINT.equals(point.getKind()) ? locateTime : SystemClock.elapsedRealtime() - (System.currentTimeMillis() - point.location.getTime());
    }

    /**
     * Each ControllerManager history is reduced to its newest point by toMtLocation.
     */
    public final void loadLastPoints() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9323343)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9323343);
            return;
        }
        this.lastPointFirst = toMtLocation(ControllerManager.getInstance().getLastPointFirst());
        this.lastPointSecond = toMtLocation(ControllerManager.getInstance().getLastPointSecond());
        this.lastPointThird = toMtLocation(ControllerManager.getInstance().getLastPointThird());
    }

    /**
     * The system location matching the entry's provider is reused from the previous round when one
     * was kept, and the other provider is re-queried: a gps entry keeps lastGpsLocation and
     * re-reads network. Without an entry both are queried.
     */
    public final void updateCache(@Nullable MtLocation entryLoc) {
        Object[] objArr = {entryLoc};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2935472)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2935472);
            return;
        }
        if (this.locationManager != null) {
            Location gpsLocation = this.lastGpsLocation;
            if (entryLoc == null || ((!"mars".equals(entryLoc.getProvider()) && !"gps".equals(entryLoc.getProvider())) || gpsLocation == null)) {
                gpsLocation = this.locationManager.getLastKnownLocation("gps");
            }
            this.systemGpsLocation = gpsLocation;
            Location networkLocation = this.lastNetworkLocation;
            if (entryLoc == null || ((!"network".equals(entryLoc.getProvider()) && !"nlp".equals(entryLoc.getProvider())) || networkLocation == null)) {
                networkLocation = this.locationManager.getLastKnownLocation("network");
            }
            this.systemNetworkLocation = networkLocation;
        }
        // These two caches are read even when locationManager is null.
        this.sdkCacheLocation = MasterLocatorFactoryImpl.getMasterLocator().getLastMtLocation();
        this.networkCacheLocation = NlpLocator.getInstance(AppContext.getContext()).getCachedLocation();
    }

    /**
     * Fixed order: new point, SDK cache, system GPS, system network, three history points, network
     * cache. The strict score comparisons keep the earliest of equal scores, so this order breaks
     * ties.
     */
    public final void buildCandidates() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14225360)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14225360);
            return;
        }
        // Clearing drops every point of the previous round, including any rough point V2 appended.
        this.candidatePoints.clear();
        if (this.newPoint != null) {
            this.candidatePoints.add(this.newPoint);
        }
        if (this.sdkCacheLocation != null) {
            this.candidatePoints.add(new FusionCandiPoint(this.sdkCacheLocation, FusionCandiPoint.PointKind.SDK_CACHE, this.sdkCacheLocation.getFrom(), "singleFusion", this.sequence));
        }
        if (this.systemGpsLocation != null) {
            this.candidatePoints.add(new FusionCandiPoint(new MtLocation(this.systemGpsLocation), FusionCandiPoint.PointKind.SYS_CACHE, "system_cache", "singleFusion", this.sequence));
        }
        if (this.systemNetworkLocation != null) {
            this.candidatePoints.add(new FusionCandiPoint(new MtLocation(this.systemNetworkLocation), FusionCandiPoint.PointKind.SYS_CACHE, "system_cache", "singleFusion", this.sequence));
        }
        if (this.lastPointFirst != null) {
            this.candidatePoints.add(new FusionCandiPoint(this.lastPointFirst, FusionCandiPoint.PointKind.LAST_POINTS, "last_points", "", this.sequence));
        }
        if (this.lastPointSecond != null) {
            this.candidatePoints.add(new FusionCandiPoint(this.lastPointSecond, FusionCandiPoint.PointKind.LAST_POINTS, "last_points", "", this.sequence));
        }
        if (this.lastPointThird != null) {
            this.candidatePoints.add(new FusionCandiPoint(this.lastPointThird, FusionCandiPoint.PointKind.LAST_POINTS, "last_points", "", this.sequence));
        }
        if (this.networkCacheLocation != null) {
            this.candidatePoints.add(new FusionCandiPoint(this.networkCacheLocation, FusionCandiPoint.PointKind.SDK_CACHE, "network", "", this.sequence));
        }
    }

    /**
     * Copies the history so sorting leaves the original untouched, sorts by id and converts the
     * last element. The id becomes the time. A source containing gps gives provider mars, else one
     * containing nlp gives network, else gears.
     */
    public final MtLocation toMtLocation(LinkedList<LocatePoint> cache) {
        Object[] objArr = {cache};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15932772)) {
            return (MtLocation) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15932772);
        }
        if (cache == null || cache.isEmpty()) {
            return null;
        }
        ArrayList<LocatePoint> points = new ArrayList<>(cache);
        LocatePointUtils.sortById(points);
        if (!points.isEmpty()) {
            LocatePoint locatePoint = points.get(points.size() - 1);
            String provider = locatePoint.source.contains("gps") ? "mars" : locatePoint.source.contains("nlp") ? "network" : "gears";
            MtLocation mtLoc = new MtLocation(provider);
            mtLoc.setLatitude(locatePoint.latitude);
            mtLoc.setLongitude(locatePoint.longitude);
            mtLoc.setTime(locatePoint.id);
            mtLoc.setAccuracy(locatePoint.accuracy);
            mtLoc.setAltitude(locatePoint.altitude);
            mtLoc.setSpeed(locatePoint.speed);
            return mtLoc;
        }
        return null;
    }

    /**
     * Whether an incoming provider ends the wait for the first one. Network or nlp is broken by
     * gears, gps or mars; gears by gps or mars; gps or mars only by gears. Waiting for nlp and
     * receiving mars gives true, waiting for gears and receiving network gives false, and an
     * unknown or null first provider gives false.
     */
    public final boolean isBreak(String first, String current) {
        Object[] objArr = {first, current};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10694482)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10694482)).booleanValue();
        }
        if ("nlp".equals(first) || "network".equals(first)) {
            return Arrays.asList("gears", "gps", "mars").contains(current);
        } else if ("gears".equals(first)) {
            return "gps".equals(current) || "mars".equals(current);
        } else if ("gps".equals(first) || "mars".equals(first)) {
            return "gears".equals(current);
        } else {
            return false;
        }
    }
}
