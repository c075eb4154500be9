/*
 * Turns each routing attempt into a LogEvent and either hands it to the shared LogCollector or
 * attaches it to the final Intent. reportRoute builds the event in one of two ways: straight from
 * the Intents when no RouteConfig exists, or through a RouteRecord built from the config. Both
 * paths end in dispatchEvent, which decides success or failure. When the final target is
 * ArbiterLoadingActivity, the event travels in the Intent's "log_event" extra and onRouteFinished
 * completes it later. Otherwise the listener registered in the constructor finishes it once
 * execStartActivity has run. Only reportRoute and onRouteFinished check the enabled flag.
 */
package com.sankuai.meituan.router.event;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.arbiter.hook.DebugLogUtil;
import com.sankuai.meituan.arbiter.hook.LogCollector;
import com.sankuai.meituan.router.ArbiterLoadingActivity;
import com.sankuai.meituan.router.RouterIntentUtils;
import com.sankuai.meituan.router.config.RouteConfig;

import java.util.HashMap;
import java.util.Map;

public final class EventReporter {
    /**
     * Every method of this class checks this through PatchProxy.isSupport first. When a
     * replacement is reported, the call goes to accessDispatch and the body that follows is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(7156148303585497137L);
    }

    /**
     * Set to true in the constructor. Only reportRoute and onRouteFinished read it; dispatchEvent,
     * logEvent and the listener ignore it.
     */
    public boolean enabled;
    /**
     * Serialises the downgrade map built in dispatchForRecordNotNull into the LogEvent.downgrade
     * JSON string.
     */
    public Gson gson;

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and class
     * initialisation runs only once per class loader.
     */
    public static final class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final EventReporter INSTANCE = new EventReporter();
    }

    /**
     * Builds the reporter and registers a listener on the LogCollector singleton. Each instance
     * built here registers its own listener.
     */
    public EventReporter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6517854)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6517854);
            return;
        }
        enabled = true;
        gson = new Gson();
        LogCollector.instance()
                .setLogListener(new LogCollector.LogListener() {
                    @Override
                    public void onExecStartActivityFinish(Map<String, Object> map) {
                        // A null or empty map carries nothing to log, so it is dropped.
                        if (map == null || map.size() == 0) {
                            return;
                        }
                        Object object = map.get("log_event");
                        Object error = map.get("error");
                        // Only a LogEvent stored under "log_event" is handled. If any non-null
                        // error came back, the event becomes a failure (routeResult 0, errorCode
                        // 1) and the error's text is appended to routeReason before logging.
                        if (object instanceof LogEvent) {
                            LogEvent logEvent = (LogEvent) object;
                            if (error != null) {
                                logEvent.routeResult = 0;
                                logEvent.recordError(1, error.toString());
                            }
                            logEvent(logEvent);
                        }
                    }
                });
    }

    /**
     * Entry point after a route is resolved. Without a config, the event fields come straight from
     * the Intents; with one, a RouteRecord is built first so the downgrade details can be reported
     * too.
     */
    public final void reportRoute(Context context, Intent intent, Intent finalIntent,
                            RouteConfig config, String failureReason) {
        Object[] objArr = {null, context, intent, finalIntent, config, failureReason};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1553281)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1553281);
            return;
        }
        if (!enabled) {
            return;
        }
        if (config == null) {
            dispatchForConfigNull(context, intent, finalIntent, failureReason);
        } else {
            RouteRecord record = buildRouteRecord(context, config, finalIntent);
            dispatchForRecordNotNull(record, finalIntent, failureReason);
        }
    }

    /**
     * Completes an event that processEvent earlier placed in finalIntent. finalIntent must not be
     * null; if it holds no "log_event" extra, nothing happens. Example: result 0, errorCode 2,
     * reason "x" sets routeResult 0 and errorCode 2, and appends "x" to routeReason.
     */
    public final void onRouteFinished(Intent finalIntent, int result, int errorCode, String failureReason) {
        Object[] objArr = {finalIntent, new Integer(result), new Integer(errorCode), failureReason};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16538424)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16538424);
            return;
        }
        if (!enabled) {
            return;
        }
        LogEvent logEvent = finalIntent.getParcelableExtra("log_event");
        if (logEvent == null) {
            return;
        }
        logEvent.routeResult = result;
        logEvent.recordError(errorCode, failureReason);
        logEvent(logEvent);
    }

    /**
     * Used when no RouteConfig applied. The source fields come from the original Intent
     * (resolveRouteUri with false) and the final fields from finalIntent (with true); downgrade
     * stays null.
     */
    private void dispatchForConfigNull(Context context, Intent intent, Intent finalIntent, String failureReason) {
        Object[] objArr = {null, context, intent, finalIntent, failureReason};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11041869)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11041869);
            return;
        }
        LogEvent event = new LogEvent();
        event.originActivity = RouterIntentUtils.getActivityClassName(context);
        event.originUri = RouterIntentUtils.getIntentUri(context);
        event.targetSrcActivity = RouterIntentUtils.resolveRouteUri(intent, false);
        event.targetSrcUri = RouterIntentUtils.getIntentDataString(intent);
        event.targetFinalActivity = RouterIntentUtils.resolveRouteUri(finalIntent, true);
        event.targetFinalUri = RouterIntentUtils.getIntentDataString(finalIntent);
        dispatchEvent(event, finalIntent, failureReason);
    }

    /**
     * Copies the origin page and the actual destination into the record, then the configured src
     * and target when the config has an activity section. dataFrom becomes 1 for an online config
     * and 0 otherwise.
     */
    private RouteRecord buildRouteRecord(Context context, RouteConfig config,
                                         Intent targetFinalIntent) {
        Object[] objArr = {null, context, targetFinalIntent, config};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11100009)) {
            return (RouteRecord) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11100009);
        }
        RouteRecord record = new RouteRecord();
        record.dataFrom = config.isFromOnline ? 1 : 0;

        record.originActivity = RouterIntentUtils.getActivityClassName(context);
        record.originUri = RouterIntentUtils.getIntentUri(context);
        // 设置实际的跳转目的地
        record.targetFinalActivity = RouterIntentUtils.resolveRouteUri(targetFinalIntent, true);
        record.targetFinalUri = RouterIntentUtils.getIntentDataString(targetFinalIntent);

        // Without an activity section, srcUri, srcActivity, targetUri and targetActivity stay null
        // and reach the downgrade JSON as nulls.
        RouteConfig.Config_Activity activityConfig = config.activity;
        if (activityConfig != null) {
            record.srcUri = activityConfig.srcUri;
            record.srcActivity = activityConfig.src;
            // 拼接targetUri
            record.targetUri = assembleTargetRawUri(activityConfig);
            record.targetActivity = activityConfig.targetActivity;
        }
        record.params = config.params;
        return record;
    }

    private String assembleTargetRawUri(RouteConfig.Config_Activity activityConfig) {
        Object[] objArr = {activityConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11825259)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11825259);
        }
        Uri raw = null;
        Uri targetUri = TextUtils.isEmpty(activityConfig.targetUri) ? null : Uri.parse(activityConfig.targetUri);
        Uri target = TextUtils.isEmpty(activityConfig.target) ? null : Uri.parse(activityConfig.target);
        if (target != null) {
            raw = RouteConfig.mergeUri(activityConfig.target, targetUri, target);
        }
        return (raw != null) ? raw.toString() : activityConfig.targetUri;
    }

    /**
     * Copies the record into a new LogEvent and packs the configured src, target, data source and
     * params into a JSON downgrade string before dispatching.
     */
    private void dispatchForRecordNotNull(RouteRecord record, Intent targetFinalIntent, String failureReason) {
        Object[] objArr = {record, targetFinalIntent, failureReason};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5582058)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5582058);
            return;
        }
        if (null != record) {
            LogEvent event = new LogEvent();
            event.originActivity = record.originActivity;
            event.originUri = record.originUri;
            event.targetSrcActivity = record.srcActivity;
            event.targetSrcUri = record.srcUri;
            event.targetFinalActivity = record.targetFinalActivity;
            event.targetFinalUri = record.targetFinalUri;

            Map<String, Object> downgrades = new HashMap<>();
            downgrades.put("srcActivity", record.srcActivity);
            downgrades.put("srcUri", record.srcUri);
            downgrades.put("targetActivity", record.targetActivity);
            downgrades.put("targetUri", record.targetUri);
            // dataFrom is stored as a string, so an online config yields "1" in the JSON.
            downgrades.put("dataFrom", "" + record.dataFrom);

            Map<String, String> paramsMap = record.params;
            // params is added only when it holds at least one entry, so an empty or null map
            // leaves the key out of the JSON.
            if (paramsMap != null && paramsMap.size() > 0) {
                downgrades.put("params", record.params);
            }
            event.downgrade = gson.toJson(downgrades);
            dispatchEvent(event, targetFinalIntent, failureReason);
        }
    }

    /**
     * Counts a route as successful only when failureReason is empty, targetFinalIntent is
     * non-null, and the final activity or final Uri is known. Example: failureReason "timeout"
     * gives routeResult 0, errorCode 2 and routeReason "timeout". No reason but both final fields
     * empty gives errorCode 3.
     */
    public final void dispatchEvent(@NonNull LogEvent event,
                               Intent targetFinalIntent, String failureReason) {
        Object[] objArr = {event, targetFinalIntent, failureReason};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13251754)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13251754);
            return;
        }
        if (TextUtils.isEmpty(failureReason)
                && targetFinalIntent != null
                && (!TextUtils.isEmpty(event.targetFinalActivity)
                || !TextUtils.isEmpty(event.targetFinalUri))) {
            // For the loading page, the event is not passed to LogCollector. It rides in the
            // Intent, and routeResult stays at its default 0 until onRouteFinished sets it.
            if (TextUtils.equals(ArbiterLoadingActivity.class.getName(),
                    event.targetFinalActivity)) {
                // 目标为LoadingActivity时，将事件放入Intent中传递
                synchronized (this) {
                    processEvent(targetFinalIntent, event);
                }
            } else {
                // Marked as a success up front. The LogCollector listener resets it to 0 if
                // execStartActivity reports an error.
                event.routeResult = 1;
                LogCollector.instance()
                        .addLogForExecStartActivity("log_event", event);
            }
        } else {
            // 若未能成功跳转
            event.routeResult = 0;
            if (!TextUtils.isEmpty(failureReason)) {
                event.errorCode = 2;
                event.routeReason = failureReason;
            } else {
                event.errorCode = 3;
                event.routeReason = "finalIntent, finalActivity, targetFinalUri is empty";
            }
            LogCollector.instance()
                    .addLogForExecStartActivity("log_event", event);
        }
    }

    /**
     * Sets the Intent's extras class loader to LogEvent's own loader before storing the event,
     * which lets the Parcelable be rebuilt when the extra is read back.
     */
    void processEvent(@NonNull Intent intent, LogEvent event) {
        Object[] objArr = {intent, event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1567895)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1567895);
            return;
        }
        // 将logEvent放入Intent，传递至目标页面
        intent.setExtrasClassLoader(LogEvent.class.getClassLoader());
        intent.putExtra("log_event", event);
    }

    /**
     * Returns the single holder instance unless a patch supplies a different object.
     */
    public static EventReporter getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7854257) ? (EventReporter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7854257) : SingletonHolder.INSTANCE;
    }

    /**
     * The only output here is DebugLogUtil.log with the "event=" label, which receives the event
     * whose toString formats the fields.
     */
    public final void logEvent(LogEvent logEvent) {
        Object[] objArr = {logEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3125725)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3125725);
        } else {
            DebugLogUtil.log("event=", logEvent);
        }
    }
}
