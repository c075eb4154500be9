/*
 * Represents one timed step of page loading in one of four layers and turns it into millisecond
 * offsets within a measured span. A step comes from create as a single named time, or from
 * createWithSubSteps as a map of named times tied to a page path and activity key. The EventParser
 * registered in the static block can also rebuild a step from any event type starting with ps:,
 * using the n, p, a and s keys that toJson writes. fillSteps runs the step once, writing offsets
 * from the start event into the result object for the step's layer.
 */
package com.meituan.android.common.weaver.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.EventParser;
import com.meituan.android.common.weaver.interfaces.WeaverEvent;
import com.meituan.android.common.weaver.interfaces.diagnose.PageStepLayer;
import com.meituan.android.common.weaver.interfaces.ffp.ActivityBound;
import com.meituan.android.common.weaver.interfaces.ffp.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class PageStep implements WeaverEvent, ActivityBound {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A parsed step keeps whatever ps: type it arrived with, but fillSteps matches only the four
     * layer types.
     */
    public String type;
    public String name;
    public String activityKey;
    public long time;
    public String pagePath;
    /**
     * Set by fillSteps on every call that gets past the redirect check, so later calls return at
     * once.
     */
    public boolean finished;
    /**
     * Absolute times of named sub-steps; null for steps from create. fillSteps skips values that
     * are not Numbers.
     */
    public Map<String, Object> subStepTimes;

    /**
     * Only FFP, BIZ, CONTAINER and ROUTER are mapped here. Any other layer leaves the type null, and such
     * a step never finds a target object in fillSteps.
     */
    public static PageStep create(@NonNull PageStepLayer pageStepLayer, @NonNull String stepName, long stepTime) {
        String stepType;
        Object[] objArr = {pageStepLayer, stepName, new Long(stepTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2939859)) {
            return (PageStep) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2939859);
        }
        PageStep pageStep = new PageStep();
        switch (pageStepLayer) {
            case FFP:
                stepType = "ps:ffp";
                break;
            case BIZ:
                stepType = "ps:biz";
                break;
            case CONTAINER:
                stepType = "ps:container";
                break;
            case ROUTER:
                stepType = "ps:router";
                break;
            default:
                stepType = null;
                break;
        }
        pageStep.type = stepType;
        pageStep.name = stepName;
        pageStep.time = stepTime;
        return pageStep;
    }

    /**
     * Leaves name null, so fillSteps writes only the sub-step entries. The map is copied into a
     * new HashMap, so later changes by the caller do not reach the step.
     */
    public static PageStep createWithSubSteps(@NonNull PageStepLayer pageStepLayer, @Nullable String stepPagePath, String stepActivityKey, long stepTime, @NonNull Map<String, Object> map) {
        String stepType;
        Object[] objArr = {pageStepLayer, stepPagePath, stepActivityKey, new Long(stepTime), map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7279406)) {
            return (PageStep) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7279406);
        }
        PageStep pageStep = new PageStep();
        switch (pageStepLayer) {
            case FFP:
                stepType = "ps:ffp";
                break;
            case BIZ:
                stepType = "ps:biz";
                break;
            case CONTAINER:
                stepType = "ps:container";
                break;
            case ROUTER:
                stepType = "ps:router";
                break;
            default:
                stepType = null;
                break;
        }
        pageStep.type = stepType;
        pageStep.pagePath = stepPagePath;
        pageStep.activityKey = stepActivityKey;
        pageStep.time = stepTime;
        pageStep.subStepTimes = new HashMap<>(map);
        return pageStep;
    }

    @Override // com.meituan.android.common.weaver.interfaces.WeaverEvent
    public final long getTime() {
        return this.time;
    }

    /**
     * Writes only the name, path, activity key and any sub-steps, under n, p, a and s; type and
     * time are read through getType and getTime. JSONObject.put with a null value stores nothing,
     * so a step from create carries no p or a. Any exception is swallowed, keeping the keys
     * already written.
     */
    @Override // com.meituan.android.common.weaver.interfaces.WeaverEvent
    @NonNull
    public final JSONObject toJson() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16525392)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16525392);
        }
        JSONObject json = new JSONObject();
        try {
            json.put("n", this.name);
            json.put("p", this.pagePath);
            json.put("a", this.activityKey);
            Map<String, Object> subStepTimes = this.subStepTimes;
            if (subStepTimes != null && !subStepTimes.isEmpty()) {
                json.put("s", ViewUtils.mapToJson(this.subStepTimes));
            }
        } catch (Throwable ignored) {
        }
        return json;
    }

    @Override // com.meituan.android.common.weaver.interfaces.ffp.ActivityBound
    @NonNull
    public final String getActivityKey() {
        return this.activityKey;
    }

    public final boolean getFinished() {
        return this.finished;
    }

    /**
     * Example: with start at 1000, end at 2000 and a ps:biz step named load at 1250, load: 250
     * goes into the result's ffp_biz_step object. A step at 2100 writes nothing. Both ends of the
     * window are inclusive.
     */
    public final void fillSteps(@NonNull WeaverEvent start, @NonNull WeaverEvent end, @NonNull JSONObject result,
            @NonNull Map<String, Object> pageInfo) {
        Object[] objArr = {start, end, result, pageInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3212973)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3212973);
            return;
        }
        // a step is written at most once; it is marked finished whatever the outcome
        try {
            // Returning here still runs the finally block, so a step outside this window is never
            // written by a later call either.
            if (this.finished || this.time < start.getTime() || this.time > end.getTime()) {
                return;
            }
            JSONObject stepObject = null;
            if ("ps:biz".equals(this.type)) {
                stepObject = result.optJSONObject("ffp_biz_step");
            } else if ("ps:container".equals(this.type)) {
                stepObject = result.optJSONObject("ffp_container_step");
            } else if ("ps:ffp".equals(this.type)) {
                stepObject = result.optJSONObject("ffp_sdk_step");
            } else if ("ps:router".equals(this.type)) {
                stepObject = result.optJSONObject("ffp_router_step");
            }
            // The result must already hold the layer's object; this method does not create it.
            if (stepObject == null) {
                return;
            }
            // An existing key is not overwritten, so the first step to fill a name keeps it.
            if (!TextUtils.isEmpty(this.name) && !stepObject.has(this.name)) {
                stepObject.put(this.name, this.time - start.getTime());
            }
            Map<String, Object> subStepTimes = this.subStepTimes;
            if (subStepTimes == null || subStepTimes.isEmpty()) {
                return;
            }
            // Unlike the name, sub-steps are written only if this step's activity key is empty or
            // equals that of an activity-bound end event. The name above may already be written
            // when this check fails.
            if (!TextUtils.isEmpty(this.activityKey) && end instanceof ActivityBound
                    && !TextUtils.equals(this.activityKey, ((ActivityBound) end).getActivityKey())) {
                return;
            }
            // A step with an empty path applies to any page; otherwise the path must equal
            // pageInfo's pagePath.
            if (TextUtils.isEmpty(this.pagePath) || this.pagePath.equals(pageInfo.get("pagePath"))) {
                for (String key : this.subStepTimes.keySet()) {
                    if (TextUtils.isEmpty(key) || stepObject.has(key)) {
                        continue;
                    }
                    Object value = this.subStepTimes.get(key);
                    if (!(value instanceof Number)) {
                        continue;
                    }
                    // Uses the same offset rule as the name: a sub-step at 1400 with start at 1000
                    // becomes 400.
                    stepObject.put(key, ((Number) value).longValue() - start.getTime());
                }
            }
        } catch (Throwable e) {
            // Any failure, such as from JSONObject.put, ends the fill quietly and keeps whatever
            // was already written.
            Objects.requireNonNull(Logger.getInstance());
        } finally {
            this.finished = true;
        }
    }

    @Override // com.meituan.android.common.weaver.interfaces.WeaverEvent
    @NonNull
    public final String getType() {
        return this.type;
    }

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-7894760284259621968L);
        // Registration runs when the class is initialized, so parsing of ps: events depends on
        // PageStep having been loaded.
        EventParser.register(new EventParser() {
            @Override // com.meituan.android.common.weaver.interfaces.EventParser
            public final WeaverEvent parse(@NonNull String eventType, JSONObject jsonObject, long eventTime) throws JSONException {
                if (eventType.startsWith("ps:")) {
                    PageStep pageStep = new PageStep();
                    Object[] objArr = {eventType, jsonObject, new Long(eventTime)};
                    ChangeQuickRedirect changeQuickRedirect2 = PageStep.changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, pageStep, changeQuickRedirect2, 3993298)) {
                        PatchProxy.accessDispatch(objArr, pageStep, changeQuickRedirect2, 3993298);
                    } else {
                        pageStep.type = eventType;
                        pageStep.time = eventTime;
                        // optString gives the empty string for a missing key, so a parsed step has
                        // a non-null name, path and key, unlike a step from create.
                        pageStep.name = jsonObject.optString("n");
                        pageStep.pagePath = jsonObject.optString("p");
                        pageStep.activityKey = jsonObject.optString("a");
                        pageStep.subStepTimes = ViewUtils.jsonToMap(jsonObject.optJSONObject("s"));
                    }
                    return pageStep;
                }
                // Returning null lets this parser decline event types without the ps: prefix.
                return null;
            }
        });
    }
}
