/*
 * Tracks app states that can precede a background termination and schedules sampled reports of
 * them. The shared instance needs init first, which stores the callback and creates the
 * single-thread executor. startMonitor then checks the callback, the SDK level and the callback's
 * enable flag. If all pass, it starts StateTracker, loads the key-to-state map and listens for
 * intent changes. Each intent becomes a key which, when found in that map, starts the mapped state
 * through StateChangeMonitor. Manual states pass through only after startMonitor sets enabled, and
 * scheduleReport hands sampled payloads to a ReportTask that runs one second later.
 */
package com.meituan.metrics;

import android.content.ComponentName;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.common.metricx.utils.MetricsLogger;
import com.meituan.metrics.callback.BgExceptionCallback;
import com.meituan.metrics.common.StateChangeMonitor;
import com.meituan.metrics.common.StateKey;
import com.meituan.metrics.common.StateTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.Random;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class BackgroundExceptionMonitor {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final BackgroundExceptionMonitor instance = new BackgroundExceptionMonitor();
    public JSONObject activityMap;
    public MonitorCallback callback;
    /**
     * Becomes true only at the end of a startMonitor that passes all checks; until then the manual
     * state methods do nothing.
     */
    public boolean enabled;
    /**
     * Created in init. scheduleReport schedules on it directly, so init has to run before any
     * report is scheduled.
     */
    public ScheduledExecutorService executor;

    public interface MonitorCallback {
    }

    public interface ReportListener {
    }

    public static BackgroundExceptionMonitor getInstance() {
        return instance;
    }

    /**
     * Starts the state named StateKey.MANUAL_PREFIX plus the given name; endManualState builds the
     * same key, so it must get the same name to end it.
     */
    public final void startManualState(String state) {
        Object[] objArr = {state};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12227649)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12227649);
            return;
        }
        if (this.enabled) {
            StateChangeMonitor.onStateStart(StateKey.MANUAL_PREFIX + state);
        }
    }

    public final void endManualState(String state) {
        Object[] objArr = {state};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2727291)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2727291);
            return;
        }
        if (this.enabled) {
            StateChangeMonitor.onStateEnd(StateKey.MANUAL_PREFIX + state);
        }
    }

    /**
     * Delegates to the callback, which must be the BgExceptionCallback given to init.
     */
    public final int getSampleRate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9623562)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9623562)).intValue();
        }
        return ((BgExceptionCallback) this.callback).getSampleRate();
    }

    public final int getLimit() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12268522)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12268522)).intValue();
        }
        return ((BgExceptionCallback) this.callback).getLimit();
    }

    /**
     * Returns null when init has not yet supplied a callback.
     */
    public final JSONObject getConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12684303)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12684303);
        }
        MonitorCallback monitorCallback = this.callback;
        if (monitorCallback != null) {
            return ((BgExceptionCallback) monitorCallback).getConfig();
        }
        return null;
    }

    /**
     * Must run before startMonitor and scheduleReport: it supplies the callback they cast to
     * BgExceptionCallback and the executor, named metricx-delay-task, that delayed reports run on.
     */
    public final void init(MonitorCallback monitorCallback) {
        Object[] objArr = {monitorCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12377018)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12377018);
            return;
        }
        this.callback = monitorCallback;
        this.executor = Jarvis.newSingleThreadScheduledExecutor("metricx-delay-task");
    }

    public final void startMonitor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14386092)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14386092);
            return;
        }
        // Each failed check only logs and returns, leaving enabled false so later manual state
        // calls stay no-ops.
        if (this.callback == null) {
            MetricsLogger.log("Metrics.BgExp", "callback is null, return!");
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            MetricsLogger.log("Metrics.BgExp", "< android R, return.");
        } else if (!((BgExceptionCallback) this.callback).isEnabled()) {
            MetricsLogger.log("Metrics.BgExp", "not enable, return.");
        } else {
            MetricsLogger.log("Metrics.BgExp", "start background exception monitor");
            StateTracker.getInstance().start();
            // Read once here; the listener below looks keys up in this field.
            this.activityMap = ((BgExceptionCallback) this.callback).getActivityMap();

            // 注册监听器来处理 Intent
            MetricsRuntime.getInstance().addIntentStateListener(new MetricsRuntime.IntentStateListener() {
                @Override
                public final void onIntentStateChanged(MetricsRuntime.IntentState intentState) {
                    MetricsLogger.logf("Metrics.BgExp", "IntentState: %s", intentState);
                    BackgroundExceptionMonitor backgroundExceptionMonitor = BackgroundExceptionMonitor.this;
                    Object[] objArr2 = {intentState};
                    ChangeQuickRedirect changeQuickRedirect3 = BackgroundExceptionMonitor.changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, backgroundExceptionMonitor, changeQuickRedirect3, 11402146)) {
                        PatchProxy.accessDispatch(objArr2, backgroundExceptionMonitor, changeQuickRedirect3, 11402146);
                    } else if (intentState == MetricsRuntime.IntentState.UNKNOWN) {
                        MetricsLogger.log("Metrics.BgExp", "IntentState is UNKNOWN, return!");
                    } else {
                        Intent h = MetricsRuntime.getInstance().getCurrentIntent();
                        if (h == null) {
                            MetricsLogger.log("Metrics.BgExp", "intent is null, return!");
                            return;
                        }
                        String str = null;
                        ComponentName component = h.getComponent();
                        if (component != null) {
                            String flattenToString = component.flattenToString();
                            
                            // For this one component, the key gets the _wxapi_command_type extra
                            // appended, for example the component plus "_1" for type 1, so each
                            // command can map to its own state. With no extras the plain component
                            // name is the key. With extras that lack the value, no key is built
                            // and the listener returns.
                            if ("com.tencent.mm/com.tencent.mm.plugin.base.stub.WXEntryActivity".equals(flattenToString)) {
                                BaseBundle extras = h.getExtras();
                                if (extras != null) {
                                    Object obj = extras.get("_wxapi_command_type");
                                    if (obj != null) {
                                        // The cast expects the extra to be an Integer.
                                        String valueOf = String.valueOf((Integer) obj);
                                        MetricsLogger.logf("Metrics.BgExp", "WXEntryActivity _wxapi_command_type: %s (Type: %s)", valueOf, obj.getClass().getSimpleName());
                                            str = flattenToString + "_" + valueOf;
                                    }
                                } else {
                                    str = flattenToString;
                                }
                            } else {
                                str = flattenToString;
                            }
                        } else {
                            // 无组件时以 scheme://host/ 作为键
                            String dataString = h.getDataString();
                            if (!TextUtils.isEmpty(dataString)) {
                                int indexOf = dataString.indexOf("://");
                                if (indexOf != -1) {
                                    int indexOf2 = dataString.indexOf("/", indexOf + 3);
                                    if (indexOf2 != -1) {
                                        dataString = dataString.substring(0, indexOf2 + 1);
                                    }
                                }
                                str = dataString;
                            }
                        }
                        // No component and an empty data string, or no key built, ends handling
                        // with no state change.
                        if (TextUtils.isEmpty(str)) {
                            return;
                        }
                        MetricsLogger.logf("Metrics.BgExp", "fullComponentName：%s", str);
                        JSONObject jSONObject = backgroundExceptionMonitor.activityMap;
                        // Only keys present in the map start a state, and the mapped value is the
                        // state name passed to StateChangeMonitor.
                        if (jSONObject != null && jSONObject.has(str)) {
                            try {
                                String string = backgroundExceptionMonitor.activityMap.getString(str);
                                MetricsLogger.logf("Metrics.BgExp", "Found in bg_exception_activity_map: %s", str + " -> " + string);
                                StateChangeMonitor.onStateStart(string);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });

            // 标记启动成功
            this.enabled = true;
        }
    }

    /**
     * Drops the payload unless it passes the sample. Otherwise it schedules a ReportTask on the
     * executor, one second out.
     */
    public final void scheduleReport(JSONObject jSONObject, ReportListener reportListener) {
        Object[] objArr = {jSONObject, reportListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1634614)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1634614);
            return;
        }
        // 按回调给出的比例抽样上报
        Object[] objArr2 = new Object[0];
        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
        // nextInt(100) yields 0 to 99, so getReportSampleRate acts as a percentage. With 30,
        // values 0 to 29 pass, about 30 calls in 100; 0 never passes and 100 or more always does.
        // A null callback drops every report.
        boolean booleanValue = PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 14457452) ? ((Boolean) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 14457452)).booleanValue() : this.callback != null && new Random().nextInt(100) < ((BgExceptionCallback) this.callback).getReportSampleRate();
        if (!booleanValue) {
            return;
        }
        this.executor.schedule(new ReportTask(reportListener, jSONObject), 1, TimeUnit.SECONDS);
    }
}
