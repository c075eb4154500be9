/*
 * Measures how long the app takes to respond to an input, through one shared instance that listens
 * for respond and sampler callbacks. A native start (beginRecord) or a JS string event
 * (onStringEvent) on an enabled page creates a ResponseRecord, stores it in pendingResponses under
 * a key derived from its start time, and posts a delayed message with that key to a handler on the
 * monitor thread. The matching end (endRecord, or onEventReport with the same start time) removes
 * the record and its message and reports the measured duration; if the message fires first, the
 * record is reported with the timeout value instead. onActivityResumed has to run before any start
 * is accepted, since it sets the page name, the per-page switch and the weak activity reference
 * that records use. Reporting runs on the monitor thread and sends the duration with merged tags
 * to the dispatcher, BabelClient and, when enabled, the recorder.
 */
package com.meituan.metrics.laggy.respond;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.babel.BabelClient;
import com.meituan.android.common.kitefly.ErrorReporter;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.metricx.utils.MetricsLogger;
import com.meituan.metrics.MetricsConfig;
import com.meituan.metrics.config.MetricsConfigManager;
import com.meituan.metrics.laggy.respond.model.ResponseRecord;
import com.meituan.metrics.sampler.SamplerListener;
import com.meituan.metrics.sampler.SamplerManager;
import com.meituan.metrics.util.PageUtils;
import com.meituan.metrics.util.thread.MonitorThreadManager;
import com.meituan.metrics.view.event.EventCollector;
import com.meituan.metrics.view.event.TouchAction;
import com.meituan.metrics.view.event.TouchEventInfo;
import com.meituan.metrics.view.event.TouchEventTracker;
import com.meituan.metrics.window.callback.TouchEventManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ResponseDelayMonitor extends RespondListener implements SamplerListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built in the static block at class initialisation and returned by getInstance; the timeout
     * handler reaches the monitor only through it.
     */
    public static final ResponseDelayMonitor instance;
    public static boolean enabled;

    /**
     * Gates beginRecord and onStringEvent; it stays false until onActivityResume finds a non-empty
     * page name that the config enables for responses.
     */
    public boolean currentPageEnabled;
    /**
     * Page name of the last resumed activity, copied into each record when it starts, so a record
     * keeps the page it began on even if another page resumes before it ends.
     */
    public String pageName;
    /** The touched page's name and whether the config matches it, filled by TouchRespondCallback. */
    public volatile String name;
    public volatile boolean pageMatched;
    /**
     * Records waiting for an end, keyed by computeHash of their start time; the same key is used
     * as the timeout message's what, which is how the handler finds the record again.
     */
    public ConcurrentHashMap<Integer, ResponseRecord> pendingResponses;
    public ConcurrentHashMap<Integer, ResponseRecord> spareMap;
    public ConcurrentHashMap<String, ResponseRecord> tagMap;
    /**
     * Milliseconds before an unanswered record is reported, and also the duration stored for it
     * then: 3000 unless changed.
     */
    public static int responseTimeout;
    public ResponseTimeoutHandler timeoutHandler;
    /**
     * Weak, so the monitor does not keep a finished activity alive; every read goes through get()
     * and may yield null.
     */
    public WeakReference<Activity> activityRef;
    public ErrorReporter errorLogger;

    public static final class ResponseTimeoutHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ResponseTimeoutHandler(Looper looper) {
            super(looper);
            if (PatchProxy.isSupport(new Object[]{looper}, this, changeQuickRedirect, 3406963)) {
                PatchProxy.accessDispatch(new Object[]{looper}, this, changeQuickRedirect, 3406963);
            }
        }

        @Override
        public final void handleMessage(@NonNull Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 6067153)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 6067153);
                return;
            }
            MetricsLogger.debug("RCF_R", "ResponseTimeoutHandler", msg.what);
            // msg.what is the pending key that sendTimeoutMessage stored, so the record with that
            // start time is the one reported.
            getInstance().reportTimeoutResponse(msg.what);
        }
    }

    static {
        responseTimeout = 3000;
        instance = new ResponseDelayMonitor();
    }

    public ResponseDelayMonitor() {
        // When PatchProxy reports a redirect for this call, the dispatched code replaces the body
        // and the method returns early; the same guard opens most methods in this class.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16068307)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16068307);
            return;
        }
        pageName = "";
        pendingResponses = new ConcurrentHashMap<>();
        spareMap = new ConcurrentHashMap<>();
        tagMap = new ConcurrentHashMap<>();
        // The handler runs on the monitor thread's looper, so timeout messages and the report
        // runnables posted by reportResponse run there one at a time, in queue order.
        timeoutHandler = new ResponseTimeoutHandler(MonitorThreadManager.getInstance().getLooper());
        errorLogger = new ErrorReporter("ResponseDelayMonitor", 1, 60000L);
        // Registering here means sampler callbacks can reach the instance from class
        // initialisation on.
        SamplerManager.getInstance().register(this);
    }

    public static ResponseDelayMonitor getInstance() {
        return instance;
    }

    @Override
    public final void onActivityResumed(Activity activity, int hashCode) {
        if (PatchProxy.isSupport(new Object[]{activity, Integer.valueOf(hashCode)}, this, changeQuickRedirect, 11092596)) {
            PatchProxy.accessDispatch(new Object[]{activity, Integer.valueOf(hashCode)}, this, changeQuickRedirect, 11092596);
            return;
        }

        // While disabled, resumes are ignored, so currentPageEnabled keeps its last value and no
        // new starts are accepted until a resume is handled.
        if (!isEnabled()) {
            return;
        }

        onActivityResume(activity);
    }

    @Override
    public final void onEventReport(long eventTime, long fireTime, Map<String, Object> customTags) {
        if (PatchProxy.isSupport(new Object[]{new Long(eventTime), new Long(fireTime), customTags}, this, changeQuickRedirect, 9567950)) {
            PatchProxy.accessDispatch(new Object[]{new Long(eventTime), new Long(fireTime), customTags}, this, changeQuickRedirect, 9567950);
            return;
        }

        // Long.MAX_VALUE as event time ends all pending JS responses
        if (eventTime == Long.MAX_VALUE) {
            onForceEnd(fireTime, customTags);
        } else {
            onInputReport(eventTime, fireTime, customTags);
        }
    }

    @Override
    public final void onStringEvent(String event, long eventTime) {
        if (PatchProxy.isSupport(new Object[]{event, new Long(eventTime)}, this, changeQuickRedirect, 6536074)) {
            PatchProxy.accessDispatch(new Object[]{event, new Long(eventTime)}, this, changeQuickRedirect, 6536074);
            return;
        }

        if (!currentPageEnabled) {
            return;
        }

        // JS starts use bit 5, an offset of 32768; a start time of 1000 ms gives key 33768, while
        // a native start at the same time gives 66536, so the two sources do not share a key.
        int startTimeHash = computeHash(eventTime, 5);
        ResponseRecord record = new ResponseRecord(eventTime, pageName, event, activityRef != null ? activityRef.get() : null, getPageContext(), "js");
        record.isJs = true;
        attachExtraInfo(record);
        // put replaces any record already held under this key, so only the latest start with a
        // given time is kept.
        pendingResponses.put(startTimeHash, record);
        sendTimeoutMessage(startTimeHash);
    }

    private void onInputReport(long eventTime, long fireTime, Map<String, Object> customTags) {
        // Bit 5 matches the key built in onStringEvent, so this path only ends JS records.
        int startTimeHash = computeHash(eventTime, 5);
        // The message is dropped before the record is taken; ConcurrentHashMap.remove hands the
        // record to only one caller, so an end racing a timeout on the monitor thread is reported
        // at most once.
        removeTimeoutMessage(startTimeHash);
        ResponseRecord self = pendingResponses.remove(startTimeHash);
        if (self == null) {
            return;
        }
        // Caller tags are merged into the record's own tags, creating the map when the record had
        // none; null tags leave the record unchanged.
        if (customTags != null) {
            if (self.extraTags == null) {
                self.extraTags = new HashMap<>();
            }
            self.extraTags.putAll(customTags);
        }

        // Duration uses the caller's fireTime on the caller's clock: a start of 1000 and fire of
        // 1250 give 250.
        self.responseTime = (fireTime - self.startTime);
        reportResponse(self);
    }

    private void onForceEnd(long fireTime, Map<String, Object> customTags) {
        if (PatchProxy.isSupport(new Object[]{new Long(fireTime), customTags}, this, changeQuickRedirect, 8019300)) {
            PatchProxy.accessDispatch(new Object[]{new Long(fireTime), customTags}, this, changeQuickRedirect, 8019300);
            return;
        }
        // ConcurrentHashMap iteration tolerates removals made during the loop, including ones by
        // other threads.
        Iterator<Map.Entry<Integer, ResponseRecord>> jsResponseIterator = pendingResponses.entrySet().iterator();
        while (jsResponseIterator.hasNext()) {
            Map.Entry<Integer, ResponseRecord> jsEntry = jsResponseIterator.next();
            ResponseRecord jsResponse = jsEntry.getValue();
            // Native records are skipped; the two-argument remove succeeds only if the key still
            // maps to this same record, so a record already ended or timed out elsewhere is not
            // reported twice.
            if (jsResponse.isJs && pendingResponses.remove(jsEntry.getKey(), jsResponse)) {
                removeTimeoutMessage(computeHash(jsResponse.startTime, 5));
                if (jsResponse.extraTags == null) {
                    jsResponse.extraTags = new HashMap<>();
                }
                if (customTags != null) {
                    jsResponse.extraTags.putAll(customTags);
                }
                // The flag is written after the caller's tags are merged, so it wins over any
                // caller tag with the same key.
                jsResponse.extraTags.put("mscForceEnd", true);
                jsResponse.responseTime = (fireTime - jsResponse.startTime);
                reportResponse(jsResponse);
            }
        }
    }

    @Override
    public final void endRecord(int activityHashCode, long eventTime) {
        if (PatchProxy.isSupport(new Object[]{new Integer(activityHashCode), new Long(eventTime)}, this, changeQuickRedirect, 9651408)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(activityHashCode), new Long(eventTime)}, this, changeQuickRedirect, 9651408);
            return;
        }
        MetricsLogger.debug("RCF_R", "onNativeResponseEnd activityHash:", activityHashCode, "startTime:", eventTime);
        // Bit 6 matches the key built in beginRecord, so only native records are ended here; a
        // missing record means the page was disabled, the record timed out, or it was already
        // ended.
        int startTimeHash = computeHash(eventTime, 6);
        removeTimeoutMessage(startTimeHash);
        ResponseRecord self = pendingResponses.remove(startTimeHash);
        if (self == null) {
            return;
        }
        // Duration is measured against SystemClock.uptimeMillis(), so it is meaningful only when
        // the start time came from the same uptime clock.
        self.responseTime = SystemClock.uptimeMillis() - self.startTime;
        reportResponse(self);
    }

    @Override
    public final void beginRecord(int activityHashCode, long eventTime) {
        if (PatchProxy.isSupport(new Object[]{new Integer(activityHashCode), new Long(eventTime)}, this, changeQuickRedirect, 11927348)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(activityHashCode), new Long(eventTime)}, this, changeQuickRedirect, 11927348);
            return;
        }
        MetricsLogger.debug("RCF_R", "onNativeResponseStart", "activityHash:", activityHashCode, "startTime:", eventTime, "currentPageEnable:", currentPageEnabled);
        if (!currentPageEnabled) {
            return;
        }

        int startTimeHash = computeHash(eventTime, 6);

        ResponseRecord record = new ResponseRecord(eventTime, pageName, "native", activityRef != null ? activityRef.get() : null, getPageContext(), "native");
        attachExtraInfo(record);
        pendingResponses.put(startTimeHash, record);
        sendTimeoutMessage(startTimeHash);
    }

    private void onActivityResume(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 9388838)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 9388838);
            return;
        }

        // The activity's class name is passed as the fallback argument when looking up the page
        // name.
        pageName = PageUtils.getPageName(activity, activity.getClass().getName());

        // With no page name, responses stay off for this page and a TouchRespondCallback is
        // registered on the activity; per the field comment above, that callback fills name and
        // pageMatched.
        if (TextUtils.isEmpty(pageName)) {
            currentPageEnabled = false;
            TouchEventManager.getInstance().register(activity, new TouchRespondCallback(this));
        } else {
            currentPageEnabled = MetricsConfigManager.getInstance().isResponseEnabled(pageName);
            MetricsLogger.debug("RCF_R", "enterPage", pageName, currentPageEnabled);
        }
        // Set in both branches, so records started after this resume point at this activity.
        activityRef = new WeakReference<>(activity);
    }

    public final void clearCaches() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14654537)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14654537);
            return;
        }
        // Queued timeout messages are left in place; when one fires, remove finds nothing and
        // nothing is reported.
        pendingResponses.clear();
        spareMap.clear();
        tagMap.clear();
    }

    // key from the low 30 bits of the start time, offset by the source bit
    public final int computeHash(long eventTime, int bit) {
        if (PatchProxy.isSupport(new Object[]{new Long(eventTime), new Integer(bit)}, this, changeQuickRedirect, 9999307)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Long(eventTime), new Integer(bit)}, this, changeQuickRedirect, 9999307);
        }
        // Result stays below Integer.MAX_VALUE: the largest low part 1073741823 plus 65536 is
        // 1073807359. A start time of 1073741840 keeps low bits 16, giving 32784 for bit 5 and
        // 65552 for bit 6.
        return (int) (eventTime & 0x3FFFFFFFL) + (1024 << bit);
    }

    public final void removeTimeoutMessage(int startTimeHash) {
        if (PatchProxy.isSupport(new Object[]{new Integer(startTimeHash)}, this, changeQuickRedirect, 8546129)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(startTimeHash)}, this, changeQuickRedirect, 8546129);
            return;
        }
        MetricsLogger.debug("RCF_R", "removeTimeoutMsg startTimeHash:", startTimeHash);
        // removeMessages drops every queued message whose what equals this key, including any left
        // by an earlier start with the same time.
        timeoutHandler.removeMessages(startTimeHash);
    }

    public final void sendTimeoutMessage(int startTimeHash) {
        if (PatchProxy.isSupport(new Object[]{new Integer(startTimeHash)}, this, changeQuickRedirect, 2868567)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(startTimeHash)}, this, changeQuickRedirect, 2868567);
            return;
        }
        // Message.obtain(handler) sets the handler as the target, so sendMessageDelayed delivers
        // to handleMessage after responseTimeout ms.
        Message message = Message.obtain(timeoutHandler);
        message.what = startTimeHash;
        MetricsLogger.info("RCF_R", "sendTimeoutMsg");
        timeoutHandler.sendMessageDelayed(message, responseTimeout);
    }

    public final Object getPageContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4354385)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4354385);
        }
        // Returns null here, so records and custom tag lookups receive a null page context.
        return null;
    }

    @Override
    public final boolean isEnabled() {
        // switched by the "metricx" config's responseEnable (on by default), or on by the flag
        return enabled || com.meituan.android.common.metricx.config.MetricXConfigManager.metricXConfigBean.responseEnable;
    }

    private void reportTimeoutResponse(int startTimeHash) {
        if (PatchProxy.isSupport(new Object[]{new Integer(startTimeHash)}, this, changeQuickRedirect, 13706511)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(startTimeHash)}, this, changeQuickRedirect, 13706511);
            return;
        }
        // Taking the record out of the map ensures a later end call for the same key finds
        // nothing; the stored duration is the timeout itself, 3000 by default.
        ResponseRecord record = pendingResponses.remove(startTimeHash);
        if (record != null) {
            record.responseTime = responseTimeout;
            reportResponse(record);
        }
    }

    private void reportError(Throwable throwable, ResponseRecord record) {
        if (PatchProxy.isSupport(new Object[]{throwable, record}, this, changeQuickRedirect, 5690735)) {
            PatchProxy.accessDispatch(new Object[]{throwable, record}, this, changeQuickRedirect, 5690735);
            return;
        }
        // Collects the record's string fields as details for the error reporter; reportResponse
        // calls this when copying extraTags throws.
        HashMap<String, String> details = new HashMap<>();
        details.put("pageName", record.pageName);
        details.put("techStack", record.techStack);
        details.put("responseTime", String.valueOf(record.responseTime));
        details.put("gatherSource", record.gatherSource);
        details.put("pageBundle", record.pageBundle);
        details.put("pageNickname", record.pageNickname);
        errorLogger.report(throwable, details);
    }

    // biz module of the first non-scroll event that has a target
    private static String getBizModule(EventCollector collector) {
        if (PatchProxy.isSupport(new Object[0], collector, EventCollector.changeQuickRedirect, 4485355)) {
            return (String) PatchProxy.accessDispatch(new Object[0], collector, EventCollector.changeQuickRedirect, 4485355);
        }
        ConcurrentLinkedQueue<TouchEventInfo> events = collector.events;
        // Null or empty queue gives an empty string; so does a queue where every event is null, a
        // scroll, or has no target name.
        if (events == null || events.size() == 0) {
            return "";
        }
        for (TouchEventInfo event : collector.events) {
            if (event != null && !event.isScroll && !TextUtils.isEmpty(event.targetName)) {
                return event.bizModule;
            }
        }
        return "";
    }

    private static JSONObject getTouchInfo(EventCollector collector) {
        if (PatchProxy.isSupport(new Object[0], collector, EventCollector.changeQuickRedirect, 8876274)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], collector, EventCollector.changeQuickRedirect, 8876274);
        }
        ConcurrentLinkedQueue<TouchEventInfo> events = collector.events;
        if (events == null || events.size() == 0) {
            return null;
        }
        JSONObject touchInfo = new JSONObject();
        JSONArray scrollViewInfos = new JSONArray();
        try {
            // Each scroll event adds its own object to scrollViewInfos, while every non-scroll
            // event writes into the one touchInfo object, so a later tap overwrites the keys of an
            // earlier one.
            for (TouchEventInfo event : collector.events) {
                if (event == null) {
                    continue;
                }
                if (event.isScroll) {
                    JSONObject scrollInfo = new JSONObject();
                    EventCollector.putBaseInfo(event, scrollInfo);
                    Point scrollOffset = event.scrollOffset;
                    scrollInfo.put("scrollX", scrollOffset.x);
                    scrollInfo.put("scrollY", scrollOffset.y);
                    Point scrollViewPosition = event.scrollViewPosition;
                    JSONObject scrollViewFrame = new JSONObject();
                    scrollViewFrame.put("x", scrollViewPosition.x);
                    scrollViewFrame.put("y", scrollViewPosition.y);
                    scrollViewFrame.put("w", event.width);
                    scrollViewFrame.put("h", event.height);
                    scrollInfo.put("scrollViewFrame", scrollViewFrame);
                    scrollViewInfos.put(scrollInfo);
                    continue;
                }
                EventCollector.putBaseInfo(event, touchInfo);
                PointF touchPoint = event.touchPoint;
                float touchX = touchPoint.x;
                float touchY = touchPoint.y;
                // A point at (0,0) is treated as absent, so a real touch at the window origin is
                // not recorded.
                if (touchX != 0.0F || touchY != 0.0F) {
                    JSONObject touchInWindow = new JSONObject();
                    touchInWindow.put("x", touchX);
                    touchInWindow.put("y", touchY);
                    touchInfo.put("touchInWindow", touchInWindow);
                }
                Point hitViewPosition = event.hitViewPosition;
                float hitX = hitViewPosition.x;
                float hitY = hitViewPosition.y;
                // A hit view at (0,0) is skipped the same way; the integer Point coordinates are
                // widened to float before being stored.
                if (hitX == 0.0F && hitY == 0.0F) {
                    continue;
                }
                JSONObject hitViewInWindow = new JSONObject();
                hitViewInWindow.put("x", hitX);
                hitViewInWindow.put("y", hitY);
                hitViewInWindow.put("w", event.width);
                hitViewInWindow.put("h", event.height);
                touchInfo.put("hitViewInWindow", hitViewInWindow);
            }
            if (scrollViewInfos.length() > 0) {
                touchInfo.put("scrollViewInfos", scrollViewInfos);
            }
        } catch (Exception e) {
            e.printStackTrace();
            touchInfo = null;
        }
        return touchInfo;
    }

    public final void reportResponse(final ResponseRecord record) {
        if (PatchProxy.isSupport(new Object[]{record}, this, changeQuickRedirect, 7738154)) {
            PatchProxy.accessDispatch(new Object[]{record}, this, changeQuickRedirect, 7738154);
            return;
        }
        // Records that fail shouldReport are dropped here without any report.
        if (record.shouldReport()) {
            // Posting to the timeout handler moves the work to the monitor thread, so callers on
            // the touch or JS path do not wait on dispatch and upload.
            timeoutHandler.post(new Runnable() {
                @Override
                public final void run() {
                    MetricsLogger.debug("RCF_R", "report R event", record);
                    MetricsConfig.getInstance().responseDispatcher.dispatch(record);
                    Map<String, Object> customTags;
                    try {
                        // The tags are copied so the additions below do not change the record's
                        // own map; if copying throws, the error is reported and an empty map is
                        // used instead.
                        if (record.extraTags == null) {
                            customTags = new HashMap<>();
                        } else {
                            customTags = new HashMap<>(record.extraTags);
                        }
                    } catch (Throwable throwable) {
                        reportError(throwable, record);
                        customTags = null;
                    }
                    if (customTags == null) {
                        customTags = new HashMap<>();
                    }
                    // Order matters: these record fields overwrite same-named extraTags, and page
                    // tags and record tags merged next can overwrite these in turn; biz_module,
                    // touchInfo and $sr are written last.
                    customTags.put("techStack", record.techStack);
                    customTags.put("pageName", record.pageName);
                    customTags.put("gatherSource", record.gatherSource);
                    customTags.put("pageBundle", record.pageBundle);
                    customTags.put("pageNickname", record.pageNickname);
                    customTags.put("renderType", record.renderType);

                    // activityRef is read when the runnable runs, so page tags come from the
                    // activity current then, which may differ from the record's page or be null.
                    Map<String, Object> refreshTag = PageUtils.getPageTags(activityRef != null ? activityRef.get() : null);
                    if (refreshTag != null) {
                        customTags.putAll(refreshTag);
                    }
                    Map<String, Object> shareInfo = PageUtils.getRecordTags(record.extraInfo);
                    if (shareInfo != null) {
                        customTags.putAll(shareInfo);
                    }

                    // The biz module is taken from the shared EventCollector at report time, not
                    // from the moment the record started.
                    if (MetricsConfigManager.getInstance().isBizModuleEnabled(record.pageNickname)) {
                        customTags.put("biz_module", getBizModule(EventCollector.getInstance()));
                    }

                    if (MetricsConfigManager.getInstance().isTouchInfoEnabled()) {
                        JSONObject touchInfo = getTouchInfo(EventCollector.getInstance());
                        if (touchInfo != null && touchInfo.length() > 0) {
                            // touchType is added only when touch info is non-empty, using the
                            // tracker's last action: move or click.
                            customTags.put("touchInfo", touchInfo);
                            TouchAction touchAction = TouchEventTracker.getInstance().lastAction;
                            if (touchAction != null) {
                                customTags.put("touchType", touchAction.isMove ? "move" : "click");
                            }
                        }
                    }

                    customTags.put("$sr", record.sr);
                    // The reported value is the duration in milliseconds, either measured or the
                    // timeout value, under the response duration tag.
                    Log.Builder builder = new Log.Builder("").value(record.responseTime)
                            .tag("metricx.response.duration")
                            .reportChannel("m0")
                            .lv4LocalStatus(true);
                    builder.optional(customTags);
                    MetricsLogger.debug("RCF_R", "report R tags", customTags);
                    BabelClient.report(builder.build());
                    // The local recorder receives the record only when MetricsConfig.recordEnabled
                    // is on.
                    if (MetricsConfig.recordEnabled) {
                        MetricsConfig.getInstance().responseRecorder.record(record);
                    }
                }
            });
        }
    }

    public final void attachExtraInfo(ResponseRecord record) {
        if (PatchProxy.isSupport(new Object[]{record}, this, changeQuickRedirect, 14150730)) {
            PatchProxy.accessDispatch(new Object[]{record}, this, changeQuickRedirect, 14150730);
            return;
        }
        // Tags are fetched for the current activity at start time; an empty or null result leaves
        // the record's extraTags as they were, so later merges create a map only when needed.
        Map<String, Object> customTags = PageUtils.getCustomTags(activityRef != null ? activityRef.get() : null, getPageContext(), "response");
        if (customTags != null && customTags.size() > 0) {
            record.extraTags = customTags;
        }
    }
}
