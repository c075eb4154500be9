/*
 * Records when a meta-info task is queued, started and finished, plus its outcome, and sends the
 * result as a sampled metric. create returns an instance only while LoadConfig.traceEnabled is set
 * and returns null otherwise, so callers must null-check. The expected order is markQueued when
 * the task is enqueued, markStart when it begins running, then reportLoadResult, which stamps the
 * end time and builds and reports the metric. Every method first asks PatchProxy.isSupport and,
 * when it returns true, returns the accessDispatch result instead of running its own body.
 */
package com.meituan.android.mercury.msc.adaptor.report;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.mercury.msc.adaptor.core.MSCLoadExeption;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.met.mercury.load.core.LoadConfig;
import com.meituan.met.mercury.load.report.LoadReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Random;

/**
 * @description: MSCMetaInfo任务埋点
 */
public final class MSCMetaInfoRunnableTrace {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-1656006259208833707L);
    }

    /**
     * Returns null when tracing is disabled, so no timing state is kept and nothing is reported
     * for that task.
     */
    @Nullable
    public static MSCMetaInfoRunnableTrace create(String appId, String action, boolean forceUpdate) {
        ChangeQuickRedirect changeQuickRedirect = MSCMetaInfoRunnableTrace.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{appId, action, new Byte(forceUpdate ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 8533052)) {
            return (MSCMetaInfoRunnableTrace) PatchProxy.accessDispatch(new Object[]{appId, action, new Byte(forceUpdate ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 8533052);
        }
        if (LoadConfig.traceEnabled) {
            return new MSCMetaInfoRunnableTrace(appId, action, forceUpdate);
        }
        return null;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface From {
    }

    /**
     * Only the "request" action adds the detailed outcome fields to the metric; any other action
     * is reported under the callback bid with only the common fields.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TaskType {
        String TASK_META_REQUEST = "request";
    }

    /**
     * The annotation has source retention only, so any int is accepted at runtime.
     */
    @From
    public int from;
    public String appId;
    public String action;
    public boolean forceUpdate;

    /**
     * Wall-clock millis; each stays 0 until its mark method runs, and the costs below are computed
     * from whatever values are present.
     */
    public long queueTime;
    public long startTime;
    public long endTime;

    public boolean success;
    /**
     * These stay 0 and null unless an exception is passed to reportLoadResult.
     */
    public int errorCode;
    public String errorMessage;
    public Random random;

    public MSCMetaInfoRunnableTrace(String appId, String action, boolean forceUpdate) {
        ChangeQuickRedirect changeQuickRedirect = MSCMetaInfoRunnableTrace.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{appId, action, new Byte(forceUpdate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6434226)) {
            PatchProxy.accessDispatch(new Object[]{appId, action, new Byte(forceUpdate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6434226);
            return;
        }
        random = new Random();
        this.appId = appId;
        this.action = action;
        this.forceUpdate = forceUpdate;
    }

    public final void reportLoadResult(boolean success, @Nullable MSCLoadExeption mscLoadExeption) {
        ChangeQuickRedirect changeQuickRedirect = MSCMetaInfoRunnableTrace.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), mscLoadExeption}, this, changeQuickRedirect, 6550124)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), mscLoadExeption}, this, changeQuickRedirect, 6550124);
            return;
        }
        // The end time must be set before reportTrace, because every reported duration uses it.
        endTime = System.currentTimeMillis();
        this.success = success;
        // A null exception leaves the error fields unchanged, so a plain success reports
        // error_code 0.
        if (mscLoadExeption != null) {
            errorCode = mscLoadExeption.getErrCode();
            errorMessage = mscLoadExeption.getMessage();
        }

        reportTrace();
    }

    /**
     * 放入队列
     */
    public final void markQueued(@From int from) {
        ChangeQuickRedirect changeQuickRedirect = MSCMetaInfoRunnableTrace.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(from)}, this, changeQuickRedirect, 8442151)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(from)}, this, changeQuickRedirect, 8442151);
            return;
        }
        queueTime = System.currentTimeMillis();
        this.from = from;
    }

    /**
     * 开始run
     */
    public final void markStart() {
        ChangeQuickRedirect changeQuickRedirect = MSCMetaInfoRunnableTrace.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8429288)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8429288);
            return;
        }
        startTime = System.currentTimeMillis();

    }

    private void reportTrace() {
        ChangeQuickRedirect changeQuickRedirect = MSCMetaInfoRunnableTrace.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11598097)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11598097);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        String bid;
        if (TaskType.TASK_META_REQUEST.equals(action)) {
            bid = "MSCMetaInfoRequest";
            params.put("from", from);
            params.put("error_code", errorCode);
            params.put("success", success ? 1 : 0);
            params.put("force_update", forceUpdate ? 1 : 0);

            if (!TextUtils.isEmpty(errorMessage)) {
                params.put("errStr", errorMessage);
            }
        } else {
            bid = "MSCMetaInfoCallback";
        }

        // The rate is a percentage; for example, 25 reports about a quarter of the tasks and sends
        // $sr as 0.25.
        double rate = LoadConfig.getSampleRate(bid);
        if (isSampled(rate)) {
            params.put("$sr", rate / 100);
            params.put("appId", appId);
            // With queue 1000, start 1200 and end 1500, queuedCost is 200, workCost is 500 (it
            // includes the wait), and the metric value is 300.
            params.put("queuedCost", startTime - queueTime);
            params.put("workCost", endTime - queueTime);
            LoadReporter.getInstance().reportMetric(bid, endTime - startTime, params);
        }
    }

    /**
     * rate为百分比采样率
     */
    private boolean isSampled(double rate) {
        ChangeQuickRedirect changeQuickRedirect = MSCMetaInfoRunnableTrace.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Double(rate)}, this, changeQuickRedirect, 13939572)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Double(rate)}, this, changeQuickRedirect, 13939572);
        }
        // nextDouble is in [0,1), so the product is in [0,100): a rate of 0 never samples, and a
        // rate of 100 or more always does.
        return random.nextDouble() * 100.0 < rate;
    }
}
