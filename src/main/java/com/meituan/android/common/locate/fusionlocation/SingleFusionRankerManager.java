/*
 * Ranks location candidates and picks one best fix. scorePoint sums four table lookups
 * (reliability of the point's kind, reliability of its type, an accuracy score and an age score)
 * into a non-negative score, or -1 when any lookup is missing, and stores both the score and its
 * breakdown on the point. selectBestCandidate scores every candidate and the optional refreshed
 * entry, writes diagnostic strings into a map the caller supplies, and then prefers the entry
 * under several rules before falling back to the top-scoring candidate. One shared instance comes
 * from getInstance, and every method first offers the call to PatchProxy.
 */
package com.meituan.android.common.locate.fusionlocation;


import com.meituan.android.common.locate.fusionlocation.bean.FusionCandiPoint;
import com.meituan.android.common.locate.util.GeoUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-call state, so the one shared instance can be reused for every ranking.
 */
public final class SingleFusionRankerManager {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * object.
     */
    public static volatile SingleFusionRankerManager instance;

    /**
     * Read by each method's PatchProxy check; while it is null, the method bodies below run as
     * written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once at class load and reports a fixed id.
        PaladinReporter.reportId(3910398137871957530L);
    }

    /**
     * 为单个定位结果计算分值
     * @param fusionCandiPoint 待评估的点
     * @param now 当前时间，为算法统一标准
     */
    public final int scorePoint(FusionCandiPoint fusionCandiPoint, long now) {

        Object[] objArr = {fusionCandiPoint, new Long(now)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy supports this method id, its dispatch result is returned in place of the
        // body below; every method here starts with the same check.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 410515)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 410515);
        }

        // 获取定位点时间偏差(秒)
        float timeDelta = (now - fusionCandiPoint.location.getTime()) / 1000f;

        // 获取给定目标（精度，时间）在各自得分图中的得分
        // 若无值则认为最差的结果，即得分为-1
        int accuracyScore = FusionCandiPoint.accuracyScore(fusionCandiPoint.getPType(), fusionCandiPoint.location.getAccuracy());
        // The age comes from the caller's now rather than the clock, so all points in one ranking
        // are measured against the same instant.
        int timeScore = FusionCandiPoint.timeScore(fusionCandiPoint.getPType(), timeDelta);

        // 由于要使得缺失数据为最差项（-1），因此此处需对pType中的可靠度进行一定处理
        Integer reliabilityScore1 = FusionCandiPoint.P_KIND_RELIABILITY.get(fusionCandiPoint.getPKind());
        Integer reliabilityScore2 = FusionCandiPoint.P_TYPE_RELIABILITY.get(fusionCandiPoint.getPType());
        // -404 marks a kind or type that has no reliability entry; the accuracy and time lookups
        // are checked for the same value below.
        int reliabilityScore1pre = reliabilityScore1 != null ? reliabilityScore1.intValue() : -404;
        int reliabilityScore2pre = reliabilityScore2 != null ? reliabilityScore2.intValue() : -404;

        // The breakdown is stored before the sum so it is logged and serialized even when the
        // score turns out invalid.
        fusionCandiPoint.setScoreDetail(new int[] {reliabilityScore1pre, reliabilityScore2pre, accuracyScore, timeScore});

        // Any missing part makes the score -1; otherwise negatives clamp to 0, so valid scores are
        // at least 0. For example 12+8+5+3 gives 28, while -20+4+5+3 gives 0.
        int finalScore =
                accuracyScore == -404 || timeScore == -404 || reliabilityScore1pre == -404 || reliabilityScore2pre == -404 ? -1
                        : Math.max(accuracyScore + timeScore + reliabilityScore1pre + reliabilityScore2pre, 0);
        if (finalScore == -1) {
            // 得分无效（pType无效），输出错误日志
            LogUtils.log(
                    "SingleFusionRankerManager::scorePoint: SCORE NOT FOUND due to invalid ptype, score detail: "
                            + fusionCandiPoint.getScoreDetail() + "; point info: " + fusionCandiPoint.getPKind() + "#" + fusionCandiPoint.getPType()
                            + "#" + fusionCandiPoint.location.getAccuracy() + "#" + timeDelta
            );
        }
        // The score is kept on the point because inflateBabelInfo later reads it back through
        // pointToJson.
        fusionCandiPoint.setScore(finalScore);
        return fusionCandiPoint.getScore();
    }

    /**
     * 选择最优定位点，打分获取
     * 算法逻辑为：
     * 1.若无entry，返回备选中最高分
     * 2.若entry来自gears且精度小于等于60米，返回entry
     * 3.若备选中无最高分点，或entry得分不低于备选最高分，返回entry
     * 4.若entry与备选最高分点距离小于50米，返回entry
     * 5.否则返回备选中最高分
     * @param entry 刷新得到的定位点，可为空
     * @param candidates 备选定位点
     * @return 最优定位点
     */
    public final FusionCandiPoint selectBestCandidate(FusionCandiPoint entry, ArrayList<FusionCandiPoint> candidates,
                                                long now, ConcurrentHashMap<String, String> scoreInformation) {
        Object[] objArr = {entry, candidates, new Long(now), scoreInformation};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14783687)) {
            return (FusionCandiPoint) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14783687);
        }

        // Records whether a refreshed entry took part, for the diagnostics map.
        if (entry != null) {
            scoreInformation.put("refreshInvokeInside", String.valueOf(true));
            // Removing the entry stops it from being ranked against itself; this changes the
            // caller's list.
            candidates.remove(entry);
        } else {
            scoreInformation.put("refreshInvokeInside", String.valueOf(false));
        }

        // 若无refresh点但备选为空，直接返回空
        if (entry == null && candidates.isEmpty()) {
            scoreInformation.put("rankMethod", "entry null candi empty");
            return null;
        }

        // 选样本中的最优点
        FusionCandiPoint selection = null;
        // Every score is at least -1, so any non-empty list sets selection; it stays null only
        // when candidates is empty.
        int maxScore = Integer.MIN_VALUE;
        for (FusionCandiPoint point : candidates) {
            int pointScore = scorePoint(point, now);
            // Strict comparison means that on a tie the earliest candidate in the list wins.
            if (pointScore > maxScore) {
                maxScore = pointScore;
                selection = point;
            }
        }

        // 打分entry
        int entryScore = entry != null ? scorePoint(entry, now) : -2;

        // Called after the entry and all candidates are scored, so the serialized points carry
        // their current scores.
        inflateBabelInfo(entry, candidates, selection, scoreInformation, now);

        if (entry == null) {
            scoreInformation.put("rankMethod", "final selection");
            return selection;
        }

        FusionCandiPoint finalSelection = null;
        // A gears fix within 60 accuracy wins outright, even against a higher-scoring candidate.
        if ("gears".equals(entry.location.getProvider()) && entry.location.getAccuracy() <= 60.0F) {
            finalSelection = entry;
            scoreInformation.put("rankMethod", "gears high confidence");
        } else if (selection == null) {
            finalSelection = entry;
            scoreInformation.put("rankMethod", "selection null");
        } else if (entryScore >= maxScore) {
            finalSelection = entry;
            scoreInformation.put("rankMethod", "entry higher score");
        } else {
            // 存在点，比较漂移
            double latSelection = selection.location.getLatitude();
            double lngSelection = selection.location.getLongitude();

            double delta = GeoUtils.distance(entry.location.getLatitude(), entry.location.getLongitude(), latSelection, lngSelection);
            scoreInformation.put("dist", String.valueOf(FusionCandiPoint.formatDistance(delta)));

            // A candidate that outscores the entry replaces it only when it lies at least 50 away;
            // for example, an entry at 30 against a candidate at 45 that is 80 away returns the
            // candidate, but at 40 away returns the entry.
            if (delta < 50.0) {
                finalSelection = entry;
                scoreInformation.put("rankMethod", "tiny dist");
            } else {
                finalSelection = selection;
                scoreInformation.put("rankMethod", "final selection");
            }
        }

        return finalSelection;
    }

    private void inflateBabelInfo(FusionCandiPoint entry, ArrayList<FusionCandiPoint> candidates, FusionCandiPoint selection,
                                  ConcurrentHashMap<String, String> scoreInformation, long now) {

        Object[] objArr = {entry, candidates, selection, scoreInformation, new Long(now)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8285809)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8285809);
            return;
        }

        // These defaults are what gets written if serialization fails part way; the selection then
        // shows as an empty object.
        JSONArray candidatesArray = new JSONArray();
        JSONObject selectionEntry = new JSONObject();
        try {
            JSONObject entryJson = pointToJson(entry, now);
            // The entry always goes first in the array, ahead of the candidates.
            candidatesArray.put(entryJson);

            for (FusionCandiPoint point : candidates) {
                JSONObject candidateJson = pointToJson(point, now);
                if (candidateJson != null) {
                    candidatesArray.put(candidateJson);
                }
            }

            JSONObject selectionJson = pointToJson(selection, now);
            if (selectionJson != null) {
                selectionEntry = selectionJson;
            }
        } catch (Exception e) {
            com.meituan.android.common.locate.util.LogUtils.log(new StringBuilder("SingleFusionRankerManager::inflateBabelInfo: ").append(e.getMessage()).toString());
        }

        scoreInformation.put("candidates", candidatesArray.toString());
        scoreInformation.put("selection", selectionEntry.toString());
    }

    /** The point's location as JSON with its kind, score and coordinates; null without a point. */
    private static JSONObject pointToJson(FusionCandiPoint point, long now) throws JSONException {
        // Returns null when there is no point or when LogUtils.locationToJson gives none, which
        // lets callers skip that point.
        JSONObject json = point != null ? LogUtils.locationToJson(point.location, now) : null;
        if (json != null) {
            json.put("pkind", point.getPKind());
            json.put("score", point.getScore());
            json.put("scoreDetail", (point.getScoreDetail()));
            json.put("coord", point.getCoord());
        }
        return json;
    }

    public static SingleFusionRankerManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8635666)) {
            return (SingleFusionRankerManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8635666);
        }

        // Double-checked locking: the outer check avoids taking the lock once the instance exists,
        // and the inner check stops two threads from both creating it.
        if (instance == null) {
            synchronized (SingleFusionRankerManager.class) {
                if (instance == null) {
                    instance = new SingleFusionRankerManager();
                }
            }
        }
        return instance;
    }
}
