/*
 * Decides whether a device has moved between two location fixes, and whether two Wi-Fi scan lists
 * look alike. isDisplacement reads a per-scene granularity and strategy from
 * DisplacementRecognitionConfig and compares the first POI of each location by id, name or AOI.
 * When that settles nothing, it falls back to straight-line distance against a threshold. Every
 * exit writes its verdict, reason and elapsed time into a numeric-keyed map, reports it and hands
 * it to showDisplacementDebug. isSimilarByWifi matches two scan lists by MAC, derives nine
 * features, scores them with ScoreCalculator and writes the features into a map the caller owns.
 * Every method first asks PatchProxy whether a replacement is registered for its id; if so, it
 * returns that result instead of running its own body.
 */
package com.meituan.android.common.locate.displacement;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.fusionlocation.utils.FusionFormatUtils;
import com.meituan.android.common.locate.fusionlocation.utils.GeoUtils;
import com.meituan.android.common.locate.model.GearsInfo;
import com.meituan.android.common.locate.model.POI;
import com.meituan.android.common.locate.platform.logs.Logger;
import com.meituan.android.common.locate.platform.logs.LocationLogReporter;
import com.meituan.android.common.locate.provider.DeviceInfo;
import com.meituan.android.common.locate.reporter.DbSimilarityConfig;
import com.meituan.android.common.locate.reporter.DisplacementRecognitionConfig;
import com.meituan.android.common.locate.reporter.ReporterConfig2;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.ToastHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 位移识别组件
 */
public final class DisplacementRecognitionController {

    /**
     * Created once under the class lock in getInstance; volatile so that the unlocked first check
     * in double-checked locking never sees a half-built object.
     */
    public static volatile DisplacementRecognitionController instance;
    /**
     * Holds the application context when one exists, otherwise the context given to the
     * constructor (possibly null); every config lookup and report in this class uses it.
     */
    public Context appContext;
    /**
     * Shared by every PatchProxy.isSupport and accessDispatch call in this class, each of which
     * passes its own numeric id alongside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-3270907332016358688L);
    }

    /**
     * Keeps the application context rather than the caller's context, so the shared singleton
     * holds the process-wide context and not a possibly short-lived one.
     */
    public DisplacementRecognitionController(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 14230760)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 14230760);
            return;
        }
        appContext = context;

        // A null context is stored as-is; the config singletons and the reporter then receive
        // null.
        if (appContext != null) {
            if (appContext.getApplicationContext() != null) {
                appContext = appContext.getApplicationContext();
            }
        }
    }

    /**
     * Only the first call's context is used; later calls return the same object whatever context
     * they pass.
     */
    public static DisplacementRecognitionController getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 8969183)) {
            return (DisplacementRecognitionController)PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 8969183);
        }
        // The outer test avoids locking once the instance exists; the inner test stops two threads
        // that both saw null from each building an instance.
        if (instance == null) {
            synchronized (DisplacementRecognitionController.class) {
                if (instance == null) {
                    instance = new DisplacementRecognitionController(context);
                }
            }
        }
        return instance;
    }

    /**
     * 判断是否是位移行为
     */
    public final boolean isDisplacement(MtLocation compareLocation, MtLocation movedLocation, String displacementSceneKey) {
        if (PatchProxy.isSupport(new Object[]{compareLocation, movedLocation, displacementSceneKey}, this, changeQuickRedirect, 1526717)) {
            return (boolean)PatchProxy.accessDispatch(new Object[]{compareLocation, movedLocation, displacementSceneKey}, this, changeQuickRedirect, 1526717);
        }
        // 上报字段以数字为key，其展示名见DisplacementLabels
        Map<Integer, String> params = new HashMap<>();

        LogUtils.log("DisplacementRecognitionController isDisplacement open true");

        // Start point for the elapsed time that every exit writes under key 6 just before
        // reporting.
        long startTime = SystemClock.elapsedRealtime();
        // Granularity 1 selects POI comparison and 2 selects AOI comparison; any other value skips
        // both branches below and ends at the final return true.
        int granularity = DisplacementRecognitionConfig.getInstance(appContext).getGranularityLevel(displacementSceneKey);
        int strategy = DisplacementRecognitionConfig.getInstance(appContext).getStrategyLevel(displacementSceneKey);
        int threshold;
        // A separate PatchProxy dispatch point may supply the threshold. Otherwise the threshold
        // defaults to 100 and is replaced by the POI or AOI distance threshold for granularity 1
        // or 2; e.g. granularity 3 keeps 100, which is then only reported.
        if (PatchProxy.isSupport(new Object[]{new Integer(granularity)}, this, changeQuickRedirect, 11024133)) {
            threshold = (int)PatchProxy.accessDispatch(new Object[]{new Integer(granularity)}, this, changeQuickRedirect, 11024133);
        } else {
            threshold = 100;
            if (1 == granularity) {
                // poi粒度
                threshold = DisplacementRecognitionConfig.getInstance(appContext).getPoiDistanceThreshold();
            } else if (2 == granularity) {
                // aoi粒度
                threshold = DisplacementRecognitionConfig.getInstance(appContext).getAoiDistanceThreshold();
            }
        }
        // These global flags, not per scene, gate the "same" and "different" rules below; when
        // off, the code goes straight to the strategy or distance fallback even if both sides have
        // POI data.
        boolean comparePoi = DisplacementRecognitionConfig.getInstance(appContext).isComparePoiInfo();
        boolean compareAoi = DisplacementRecognitionConfig.getInstance(appContext).isCompareAoiInfo();

        // Inputs are recorded before the validity check so that the early-exit report still
        // carries granularity, threshold, strategy, both locations and the scene key.
        params.put(1, String.valueOf(granularity));
        params.put(2, String.valueOf(threshold));
        params.put(7, String.valueOf(strategy));
        params.put(10, locationToString(compareLocation));
        params.put(11, locationToString(movedLocation));
        params.put(12, displacementSceneKey == null ? "NULL" : displacementSceneKey);
        params.put(13, String.valueOf(comparePoi));
        params.put(14, String.valueOf(compareAoi));

        // If either location fails LocationUtils.isValidLatLon, the answer is "moved" with no
        // distance or POI computed, so keys 3, 4 and 5 are absent from that report.
        if (!LocationUtils.isValidLatLon(compareLocation) || !LocationUtils.isValidLatLon(movedLocation)) {
            params.put(8, String.valueOf(true));
            params.put(9, "任一location为空");
            params.put(6, String.valueOf(SystemClock.elapsedRealtime() - startTime));
            LocationLogReporter.report(appContext, params, 12);
            // Called after reporting on every exit, so the debug toast shows exactly what was
            // reported.
            showDisplacementDebug(params);
            return true;
        }

        // GeoUtils takes longitude before latitude for each point; the result is compared directly
        // with threshold in the fallbacks.
        double distance = GeoUtils.calculateDistance(compareLocation.getLongitude(), compareLocation.getLatitude(), movedLocation.getLongitude(), movedLocation.getLatitude());
        params.put(5, FusionFormatUtils.formatDouble(distance));

        // poi信息
        long idPoiCompare = -1L;
        // These defaults stand for "no POI": id -1, weight 0, empty name and AOI, all flags false.
        // They remain when the list is null or empty, or when its first entry is null.
        double weightPoiCompare = 0;
        String namePoiCompare = "";
        String aoiPoiCompare = "";
        boolean isValidPoiCompare = false;
        boolean isValidNamePoiCompare = false;
        boolean isValidAoiPoiCompare = false;
        // Only the first entry of the POI list is examined; later entries never affect the result.
        List<POI> poiListCompare = compareLocation.getPoiList();
        if (poiListCompare != null && !poiListCompare.isEmpty()) {
            POI poiCompare = poiListCompare.get(0);
            if (null != poiCompare) {
                idPoiCompare = poiCompare.getId();
                weightPoiCompare = poiCompare.getWeight();
                // Only the id depends on weight: it counts as usable when the weight reaches the
                // configured POI weight threshold. Name and AOI validity are judged independently
                // of weight.
                if (weightPoiCompare >= DisplacementRecognitionConfig.getInstance(appContext).getPoiWeightThreshold()) {
                    isValidPoiCompare = true;
                }
                namePoiCompare = poiCompare.getName();
                // Only an empty string marks the name or AOI as missing.
                isValidNamePoiCompare = !"".equals(namePoiCompare);
                aoiPoiCompare = poiCompare.getAoi();
                isValidAoiPoiCompare = !"".equals(aoiPoiCompare);
            }
        }
        // Key 3 takes the form "id,weight,name,aoi". With no POI, the id part is -1 and the name
        // and AOI parts are empty.
        params.put(3, idPoiCompare + "," + FusionFormatUtils.formatDouble(weightPoiCompare) + "," + namePoiCompare + "," + aoiPoiCompare);

        long idPoiMoved = -1;
        double weightPoiMoved = 0;
        String namePoiMoved = "";
        String aoiPoiMoved = "";
        boolean isValidPoiMoved = false;
        boolean isValidNamePoiMoved = false;
        boolean isValidAoiPoiMoved = false;
        // Mirrors the compare-side extraction exactly, using the same weight threshold, so both
        // sides are judged by identical rules.
        List<POI> poiListMoved = movedLocation.getPoiList();
        if (poiListMoved != null && !poiListMoved.isEmpty()) {
            POI poiMoved = poiListMoved.get(0);
            if (null != poiMoved) {
                idPoiMoved = poiMoved.getId();
                weightPoiMoved = poiMoved.getWeight();
                if (weightPoiMoved >= DisplacementRecognitionConfig.getInstance(appContext).getPoiWeightThreshold()) {
                    isValidPoiMoved = true;
                }
                namePoiMoved = poiMoved.getName();
                isValidNamePoiMoved = !"".equals(namePoiMoved);
                aoiPoiMoved = poiMoved.getAoi();
                isValidAoiPoiMoved = !"".equals(aoiPoiMoved);
            }
        }
        // Key 4 uses the same "id,weight,name,aoi" form as key 3, for the moved location.
        params.put(4, idPoiMoved + "," + FusionFormatUtils.formatDouble(weightPoiMoved) + "," + namePoiMoved + "," + aoiPoiMoved);


        // At POI granularity the rules are tried in order: a match means not moved, a mismatch
        // means moved, and otherwise the strategy or distance fallback applies.
        if (1 == granularity) {
            // poi场景
            if (comparePoi && (isValidPoiCompare && isValidPoiMoved && idPoiCompare == idPoiMoved || isValidNamePoiCompare && isValidNamePoiMoved && namePoiCompare.equals(namePoiMoved))) {
                params.put(8, String.valueOf(false));
                params.put(9, "poi或build相同");
                params.put(6, String.valueOf(SystemClock.elapsedRealtime() - startTime));
                LocationLogReporter.report(appContext, params, 12);
                showDisplacementDebug(params);
                return false;
            } else if (comparePoi && (isValidPoiCompare && isValidPoiMoved && idPoiCompare != idPoiMoved || isValidNamePoiCompare && isValidNamePoiMoved && !namePoiCompare.equals(namePoiMoved))) {
                params.put(8, String.valueOf(true));
                params.put(9, "poi或build不同");
                params.put(6, String.valueOf(SystemClock.elapsedRealtime() - startTime));
                LocationLogReporter.report(appContext, params, 12);
                showDisplacementDebug(params);
                return true;
            } else {
                // When only one side has a usable id or name (or comparePoi is off), the strategy
                // decides. Strategy 1 tests distance, and strategy 2 answers moved. Any other
                // strategy leaves this block and ends at the final return true.
                if (isValidPoiCompare || isValidPoiMoved || isValidNamePoiCompare || isValidNamePoiMoved) {
                    if (1 == strategy) {
                        // Plan1
                        if (distance <= threshold) {
                            // Equal distance counts as not moved: with threshold 100, a distance
                            // of 100 returns false and 100.5 returns true. The reason under key 9
                            // embeds the distance and the threshold joined by "le" or "gt".
                            params.put(8, String.valueOf(false));
                            params.put(9, "plan1;poi任一为空;" + FusionFormatUtils.formatNumber(Double.valueOf(distance)) + "le" + threshold);
                            params.put(6, String.valueOf(SystemClock.elapsedRealtime() - startTime));
                            LocationLogReporter.report(appContext, params, 12);
                            showDisplacementDebug(params);
                            return false;
                        } else {
                            params.put(8, String.valueOf(true));
                            params.put(9, "plan1;poi任一为空;" + FusionFormatUtils.formatNumber(Double.valueOf(distance)) + "gt" + threshold);
                            params.put(6, String.valueOf(SystemClock.elapsedRealtime() - startTime));
                            LocationLogReporter.report(appContext, params, 12);
                            showDisplacementDebug(params);
                            return true;
                        }
                    } else if (2 == strategy) {
                        // Plan2
                        params.put(8, String.valueOf(true));
                        // Plan 2 treats a one-sided POI as movement without looking at distance,
                        // and the reason carries no numbers.
                        params.put(9, "plan2;poi任一为空;");
                        params.put(6, String.valueOf(SystemClock.elapsedRealtime() - startTime));
                        LocationLogReporter.report(appContext, params, 12);
                        showDisplacementDebug(params);
                        return true;
                    }
                } else {
                    // distance判断
                    if (distance <= threshold) {
                        // Neither side has a usable POI id or name, so distance alone decides,
                        // whatever the strategy.
                        params.put(8, String.valueOf(false));
                        params.put(9, "poi都为空;" + FusionFormatUtils.formatNumber(Double.valueOf(distance)) + "le" + threshold);
                        params.put(6, String.valueOf(SystemClock.elapsedRealtime() - startTime));
                        LocationLogReporter.report(appContext, params, 12);
                        showDisplacementDebug(params);
                        return false;
                    } else {
                        params.put(8, String.valueOf(true));
                        params.put(9, "poi都为空;" + FusionFormatUtils.formatNumber(Double.valueOf(distance)) + "gt" + threshold);
                        params.put(6, String.valueOf(SystemClock.elapsedRealtime() - startTime));
                        LocationLogReporter.report(appContext, params, 12);
                        showDisplacementDebug(params);
                        return true;
                    }
                }
            }
        } else if (2 == granularity) {
            // aoi场景
            if (compareAoi && isValidAoiPoiCompare && isValidAoiPoiMoved && aoiPoiCompare.equals(aoiPoiMoved)) {
                // AOI granularity ignores weight and ids; both AOIs must be non-empty and
                // compareAoi must be on before equality is trusted.
                params.put(8, String.valueOf(false));
                params.put(9, "aoi相同");
                params.put(6, String.valueOf(SystemClock.elapsedRealtime() - startTime));
                LocationLogReporter.report(appContext, params, 12);
                showDisplacementDebug(params);
                return false;
            } else if (compareAoi && isValidAoiPoiCompare && isValidAoiPoiMoved) {
                params.put(8, String.valueOf(true));
                params.put(9, "aoi不同");
                params.put(6, String.valueOf(SystemClock.elapsedRealtime() - startTime));
                LocationLogReporter.report(appContext, params, 12);
                showDisplacementDebug(params);
                return true;
            } else {
                // At least one side lacks an AOI, or compareAoi is off, so the same strategy rules
                // as the POI branch apply, this time keyed on AOI presence.
                if (isValidAoiPoiCompare || isValidAoiPoiMoved) {
                    if (1 == strategy) {
                        // Plan1
                        if (distance <= threshold) {
                            params.put(8, String.valueOf(false));
                            params.put(9, "plan1;aoi任一为空;" + FusionFormatUtils.formatNumber(Double.valueOf(distance)) + "le" + threshold);
                            params.put(6, String.valueOf(SystemClock.elapsedRealtime() - startTime));
                            LocationLogReporter.report(appContext, params, 12);
                            showDisplacementDebug(params);
                            return false;
                        } else {
                            params.put(8, String.valueOf(true));
                            params.put(9, "plan1;aoi任一为空;" + FusionFormatUtils.formatNumber(Double.valueOf(distance)) + "gt" + threshold);
                            params.put(6, String.valueOf(SystemClock.elapsedRealtime() - startTime));
                            LocationLogReporter.report(appContext, params, 12);
                            showDisplacementDebug(params);
                            return true;
                        }
                    } else if (2 == strategy) {
                        // Plan2
                        params.put(8, String.valueOf(true));
                        params.put(9, "plan2;aoi任一为空;");
                        params.put(6, String.valueOf(SystemClock.elapsedRealtime() - startTime));
                        LocationLogReporter.report(appContext, params, 12);
                        showDisplacementDebug(params);
                        return true;
                    }
                } else {
                    // distance判断
                    if (distance <= threshold) {
                        // With no AOI on either side, distance alone decides, using the same
                        // inclusive threshold test.
                        params.put(8, String.valueOf(false));
                        params.put(9, "aoi都为空;" + FusionFormatUtils.formatNumber(Double.valueOf(distance)) + "le" + threshold);
                        params.put(6, String.valueOf(SystemClock.elapsedRealtime() - startTime));
                        LocationLogReporter.report(appContext, params, 12);
                        showDisplacementDebug(params);
                        return false;
                    } else {
                        params.put(8, String.valueOf(true));
                        params.put(9, "aoi都为空;" + FusionFormatUtils.formatNumber(Double.valueOf(distance)) + "gt" + threshold);
                        params.put(6, String.valueOf(SystemClock.elapsedRealtime() - startTime));
                        LocationLogReporter.report(appContext, params, 12);
                        showDisplacementDebug(params);
                        return true;
                    }
                }
            }
        }

        // Reached when granularity is neither 1 nor 2, or when a fallback branch had a strategy
        // other than 1 or 2. It reports moved under the same reason text as the invalid-location
        // exit.
        params.put(8, String.valueOf(true));
        params.put(9, "任一location为空");
        params.put(6, String.valueOf(SystemClock.elapsedRealtime() - startTime));
        LocationLogReporter.report(appContext, params, 12);
        showDisplacementDebug(params);
        return true;
    }

    /**
     * 判断两个wifi列表是否相似
     */
    public final boolean isSimilarByWifi(List<GearsInfo.WifiGear> cacheWifiList, List<GearsInfo.WifiGear> currentWifiList,
                                   double modelScoreThreshold, Map<Integer, String> theWifiSimilarityLabel) {
        // Returns true for two empty lists without writing to theWifiSimilarityLabel. In every
        // other case it writes keys 33 and 34, and keys 31–44 when scoring runs, into that
        // caller-owned map, which therefore must be non-null.
        if (PatchProxy.isSupport(new Object[]{cacheWifiList, currentWifiList, new Double(modelScoreThreshold), theWifiSimilarityLabel}, this, changeQuickRedirect, 5909768)) {
            return (boolean)PatchProxy.accessDispatch(new Object[]{cacheWifiList, currentWifiList, new Double(modelScoreThreshold), theWifiSimilarityLabel}, this, changeQuickRedirect, 5909768);
        }
        // 1.判断两个列表的有效性
        int cacheWifiSize = cacheWifiList == null ? 0 : cacheWifiList.size();
        int currentWifiSize = currentWifiList == null ? 0 : currentWifiList.size();
        // An alias, not a copy: every put below is visible to the caller after return.
        Map<Integer, String> params = theWifiSimilarityLabel;

        // 两个列表都是空
        if (cacheWifiSize == 0 && currentWifiSize == 0) {
            // Two empty scans are treated as similar, and nothing is written to the label map.
            Logger.log("DisplacementRecognitionController getValidWifiCacheLocation isSimilarByModel true: " + "cacheWifiSize=" + cacheWifiSize + " currentWifiSize=" + currentWifiSize);
            return true;
        }

        // 列表长度判断
        boolean isCacheListOk = cacheWifiSize >= DbSimilarityConfig.getInstance(appContext).getMinWifiNum();
        boolean isCurrListOk = currentWifiSize >= DbSimilarityConfig.getInstance(appContext).getMinWifiNum();
        if (!isCacheListOk || !isCurrListOk) {
            Logger.log("DisplacementRecognitionController getValidWifiCacheLocation isSimilarByModel false: cacheWifiSize="
                    + cacheWifiSize + " currentWifiSize=" + currentWifiSize);
            params.put(33, String.valueOf(false));
            params.put(34, "列表长度过短");
            return false;
        }

        boolean isSimilar;
        // 2.计算所需特征
        int sizeDiff = Math.abs(cacheWifiSize - currentWifiSize);
        // The loop finds, for each cached entry, the first current entry with the same MAC, then
        // breaks, so a cached entry matches at most once. For cache [A,B,C] and current [B,A]:
        // sameWifiCnt 2, diffSum 2, M sum 1+2=3, N sum 2+1=3.
        int sameWifiCnt = 0;
        double totalRadioDiffSum = 0;
        int diffSum = 0;
        int MaccumulateIndexReal = 0;
        int NaccumulateIndexReal = 0;
        for (int i = 0; i < cacheWifiSize; i++) {
            GearsInfo.WifiGear mWifi = cacheWifiList.get(i);
            for (int j = 0; j < currentWifiSize; j++) {
                GearsInfo.WifiGear nWifi = currentWifiList.get(j);
                // 存在mac相同的数据
                if (TextUtils.equals(nWifi.mac, mWifi.mac)) {
                    sameWifiCnt++;
                    // Signal differences are summed only over MAC-matched pairs; unmatched access
                    // points add nothing here.
                    totalRadioDiffSum += Math.abs(mWifi.signal - nWifi.signal);
                    diffSum += Math.abs(i - j);

                    // Indices are accumulated 1-based, so a match at the head of a list adds 1
                    // rather than 0.
                    NaccumulateIndexReal += j + 1;
                    MaccumulateIndexReal += i + 1;
                    break;
                }
            }
        }

        // Unlike the per-pair sum, this compares the average signal of each whole list, matched or
        // not.
        double totalRadioDiff = Math.abs(averageWifiSignal(cacheWifiList) - averageWifiSignal(currentWifiList));
        // Both lists are at least the configured minimum in size here. In the example above,
        // sameRatio1 is 2/3 and sameRatio2 is 2/2 = 1.0.
        double sameRatio1 = (1.0 * sameWifiCnt) / cacheWifiSize;
        double sameRatio2 = (1.0 * sameWifiCnt) / currentWifiSize;

        // -1 marks "no common MAC" for each per-match feature and avoids dividing by zero.
        double similarRadioDiff = sameWifiCnt <= 0 ? -1 : totalRadioDiffSum / sameWifiCnt;
        // diffSum / sameWifiCnt is integer division, widened only afterwards: diffSum 3 over 2
        // matches gives 1.0, not 1.5.
        double averageDiff = sameWifiCnt <= 0 ? -1 : diffSum / sameWifiCnt;
        // Normalises the mean 1-based index by list length. In the example above, M gives 3/(3·2)
        // = 0.5 and N gives 3/(2·2) = 0.75.
        double averageIndexM = sameWifiCnt <= 0 ? -1.0 : (MaccumulateIndexReal * 1.0) / (cacheWifiSize * sameWifiCnt);
        double averageIndexN = sameWifiCnt <= 0 ? -1.0 : (NaccumulateIndexReal * 1.0) / (currentWifiSize * sameWifiCnt);


        // The array is positional, so reordering these nine values changes which feature lands in
        // each slot passed to ScoreCalculator.
        double similarityScore = ScoreCalculator.calculateScore(new Double[]{(double) sizeDiff, (double) sameWifiCnt, totalRadioDiff, sameRatio1, sameRatio2, similarRadioDiff, averageDiff, averageIndexM, averageIndexN});

        Logger.log("DisplacementRecognitionController getValidWifiCacheLocation isSimilarByModel:" + "score=" + FusionFormatUtils.formatNumber(Double.valueOf(similarityScore)) + " sameWifiCnt=" + sameWifiCnt + " cacheWifiSize=" + cacheWifiSize + " currentWifiSize=" + currentWifiSize);
        params.put(31, String.valueOf(cacheWifiSize));
        params.put(32, String.valueOf(currentWifiSize));
        params.put(35, String.valueOf(sizeDiff));
        params.put(36, String.valueOf(sameWifiCnt));
        params.put(37, FusionFormatUtils.formatDouble(totalRadioDiff));
        params.put(38, FusionFormatUtils.formatDouble(sameRatio1));
        params.put(39, FusionFormatUtils.formatDouble(sameRatio2));
        params.put(40, FusionFormatUtils.formatDouble(similarRadioDiff));
        params.put(41, String.valueOf(averageDiff));
        params.put(42, FusionFormatUtils.formatDouble(averageIndexM));
        params.put(43, FusionFormatUtils.formatDouble(averageIndexN));
        params.put(44, FusionFormatUtils.formatDouble(similarityScore));

        isSimilar = similarityScore >= modelScoreThreshold;
        params.put(33, String.valueOf(isSimilar));
        params.put(34, "score:" + FusionFormatUtils.formatNumber(Double.valueOf(similarityScore)) + ";thres:" + modelScoreThreshold);
        isSimilar = isSimilar && ReporterConfig2.getInstance(appContext).getMinSameWifiCount() <= sameWifiCnt;

        return isSimilar;
    }

    /**
     * Returns the arithmetic mean of the signal values, or 0 for a null or empty list; e.g. -50
     * and -70 give -60.
     */
    public final double averageWifiSignal(List<GearsInfo.WifiGear> currentWifiList) {
        if (PatchProxy.isSupport(new Object[]{currentWifiList}, this, changeQuickRedirect, 7238345)) {
            return (double)PatchProxy.accessDispatch(new Object[]{currentWifiList}, this, changeQuickRedirect, 7238345);
        }
        double signalSum = 0.0f;
        if (currentWifiList == null || currentWifiList.size() == 0) return signalSum;
        for (int i = 0; i < currentWifiList.size(); i++) {
            signalSum += currentWifiList.get(i).signal;

        }
        return signalSum / currentWifiList.size();
    }

    /**
     * 将location对象输出成String作为上报
     */
    public final String locationToString(MtLocation location) {
        if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, 9564033)) {
            return (String)PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, 9564033);
        }
        if (location == null) {
            return "NULL";
        }
        // Produces "lat;lon;time;accuracy;provider;from" for report keys 10 and 11; a null
        // location becomes "NULL" at the check above.
        return FusionFormatUtils.formatCoordinate(location.getLatitude()) + ";" + FusionFormatUtils.formatCoordinate(location.getLongitude()) + ";" + location.getTime() + ";" + location.getAccuracy() + ";" + location.getProvider() + ";" + location.getFrom();
    }

    /**
     * Synchronized on the singleton. Entries with an empty tag are always skipped. Without a
     * pattern, it keeps the first limit tagged entries; a limit of 0 or less never matches the
     * size check, so all tagged entries are kept.
     */
    public final synchronized List<GearsInfo.WifiGear> filterWifi(int limit, List<GearsInfo.WifiGear> wifiList, String pattern) {
        if (PatchProxy.isSupport(new Object[]{new Integer(limit), wifiList, pattern}, this, changeQuickRedirect, 8467502)) {
            return (List)PatchProxy.accessDispatch(new Object[]{new Integer(limit), wifiList, pattern}, this, changeQuickRedirect, 8467502);
        }
        // A null or empty input is returned as the same reference, not as a new list.
        if (wifiList == null || wifiList.isEmpty())
            return wifiList;
        List<GearsInfo.WifiGear> filterWifiList = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < wifiList.size(); i++) {
            if (pattern == null || pattern.length() < 1) {
                if (!"".equals(wifiList.get(i).tag)) {
                    filterWifiList.add(wifiList.get(i));
                    if (filterWifiList.size() == limit) break;
                }
            } else {
                // 只处理tag非空的条目
                if (!"".equals(wifiList.get(i).tag)) {
                    // pattern中对应位置为'4'的条目保留
                    if (index < pattern.length() && pattern.charAt(index) == '4') {
                        filterWifiList.add(wifiList.get(i));
                    }
                    index++;
                    if (index == pattern.length()) {
                        break;
                    }
                    if(index == limit){
                        break;
                    }
                }
            }
        }
        return filterWifiList;
    }

    /**
     * Does nothing unless DeviceInfo reports one fixed package name, so in any other host app no
     * text is built and no toast appears.
     */
    public final void showDisplacementDebug(Map<Integer, String> params) {
        if (PatchProxy.isSupport(new Object[]{params, new Integer(1)}, this, changeQuickRedirect, 7371481)) {
            PatchProxy.accessDispatch(new Object[]{params, new Integer(1)}, this, changeQuickRedirect, 7371481);
            return;
        }
        // 仅在对比测试应用中展示调试信息
        if (!"com.meituan.mars.compareapp".equals(DeviceInfo.getPackageName())) {
            return;
        }
        String messageText;
        if (PatchProxy.isSupport(new Object[]{params, new Integer(1)}, this, changeQuickRedirect, 8334244)) {
            messageText = (String)PatchProxy.accessDispatch(new Object[]{params, new Integer(1)}, this, changeQuickRedirect, 8334244);
        } else {
            StringBuilder message = new StringBuilder();
            // Only keys 1–14 are shown, each labelled through DisplacementLabels, in the map's
            // iteration order; any other key in params is skipped.
            List<Integer> listData = new ArrayList<>(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14));
            Set<Integer> showSet = new HashSet<>(listData);
            for (Map.Entry<Integer, String> entry : params.entrySet()) {
                Integer key = entry.getKey();
                String value = entry.getValue();
                if (!showSet.contains(key)) {
                    continue;
                }
                message.append(DisplacementLabels.displacementLabelMap.get(key)).append(":").append(value).append("\n");
            }
            messageText = message.toString();
        }
        // The same text goes both to the log and to a toast, one "label:value" line per shown key.
        LogUtils.log("DisplacementRecognitionController toast\t" + messageText);
        ToastHelper.showToast(messageText);
    }
}
