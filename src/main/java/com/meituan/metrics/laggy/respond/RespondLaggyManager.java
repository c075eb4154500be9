/*
 * Tracks, for each resumed page, whether an interaction started by beginRecord ends before a
 * configured timeout, and reports lag on the page's RespondRecord when it does not. Resuming a
 * page first flushes the previously pending page, then stores a record keyed by page key unless
 * the page is whitelisted. beginRecord starts the record and posts a delayed timeout message.
 * endRecord cancels pending timeouts and may still report lag from the config's threshold. Records
 * leave the map through flushPending, which finishes them with false, or through a timeout, which
 * finishes them with true. All finishing runs in LaggyHandler on the monitor thread's looper.
 */
package com.meituan.metrics.laggy.respond;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.meituan.metrics.laggy.respond.config.RespondLaggyConfigManager;
import com.meituan.metrics.laggy.respond.config.RespondLaggyRemoteConfig;
import com.meituan.metrics.laggy.respond.model.RespondRecord;
import com.meituan.metrics.util.thread.MonitorThreadManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class RespondLaggyManager extends RespondListener {
    public static volatile RespondLaggyManager instance;
    public RespondLaggyRemoteConfig config;
    /**
     * Read once from the remote config in the constructor. The resume path, beginRecord and
     * endRecord check it; flushPending and the handler do not.
     */
    public boolean enabled;
    /**
     * Maps page key to record. It is concurrent because entries are added on the resume path and
     * removed both by flushPending and, for timeouts, on the handler's looper thread.
     */
    public ConcurrentHashMap<Integer, RespondRecord> activityRecords;
    /**
     * Key of the last resumed, tracked page, or -1 when none; flushPending acts only on values
     * above zero and always resets it to -1.
     */
    public int pendingActivityHash;
    public LaggyHandler handler;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static RespondLaggyManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5985943)) {
            return (RespondLaggyManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5985943);
        }
        if (instance == null) {
            synchronized (RespondLaggyManager.class) {
                if (instance == null) {
                    instance = new RespondLaggyManager();
                }
            }
        }
        return instance;
    }

    public RespondLaggyManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2970062)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2970062);
            return;
        }
        this.activityRecords = new ConcurrentHashMap<>();
        this.pendingActivityHash = -1;
        // Timeout and flush messages are processed on the monitor thread's looper, not on the
        // thread that calls into this manager.
        this.handler = new LaggyHandler(MonitorThreadManager.getInstance().getLooper(), this);
        // The config object is fetched once and kept; timeout, whitelist and lag threshold are
        // read from it on each use.
        this.config = RespondLaggyConfigManager.getInstance().getConfig();
        this.enabled = this.config.isEnable();
    }

    @Override // com.meituan.metrics.laggy.respond.RespondListener
    public final void onActivityResumed(Activity activity, int pageKey) {
        Object[] objArr = {activity, Integer.valueOf(pageKey)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15724948)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15724948);
            return;
        }
        String pageName = activity.getClass().getName();
        // Flushing first ends the previous page's record even when this page is whitelisted or
        // tracking is disabled; with nothing pending it only resets the marker.
        flushPending();
        if (this.enabled && !this.config.inWhiteList(pageName)) {
            this.pendingActivityHash = pageKey;
            Object[] objArr2 = {Integer.valueOf(pageKey), pageName};
            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 3744535)) {
                PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 3744535);
            } else if (this.activityRecords.get(pageKey) == null) {
                RespondRecord respondRecord = new RespondRecord(pageName);
                this.activityRecords.put(pageKey, respondRecord);
            }
        }
    }

    @Override // com.meituan.metrics.laggy.respond.RespondListener
    public final void beginRecord(int pageKey, long beginUptime) {
        Object[] objArr = {Integer.valueOf(pageKey), Long.valueOf(beginUptime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15717821)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15717821);
        } else if (this.enabled) {
            // No record means the page was not resumed while enabled, was whitelisted, or was
            // already flushed or timed out; in those cases nothing is timed.
            RespondRecord respondRecord = getInstance().activityRecords.get(pageKey);
            if (respondRecord != null) {
                respondRecord.begin();
                // Timeout check fires unless endRecord removes it first
                Message obtain = Message.obtain();
                // what 1 marks a timeout, and arg1 carries the page key so the handler can find
                // and remove the record.
                obtain.what = 1;
                obtain.arg1 = pageKey;
                // Example: if getTimeout returns 500, a begin at time T posts a message due at T +
                // 500 ms. If endRecord has not run by then, the record gets onLaggy(500) and is
                // finished.
                getInstance().handler.sendMessageDelayed(obtain, this.config.getTimeout());
            }
        }
    }

    @Override // com.meituan.metrics.laggy.respond.RespondListener
    public final void endRecord(int pageKey, long endTime) {
        Object[] objArr = {Integer.valueOf(pageKey), Long.valueOf(endTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 634177)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 634177);
        } else if (this.enabled) {
            // Removes every pending what-1 message regardless of arg1, so ending any page cancels
            // the timeouts of all pages begun so far.
            this.handler.removeMessages(1);
            // The config derives the lag from endTime alone; a result of zero or less reports
            // nothing. Either way the record stays in the map until a flush or a later timeout
            // removes it.
            long reportLaggyTimeByStartTime = getInstance().config.getReportLaggyTimeByStartTime(endTime);
            if (reportLaggyTimeByStartTime > 0) {
                RespondRecord respondRecord = getInstance().activityRecords.get(pageKey);
                if (respondRecord != null) {
                    respondRecord.onLaggy(reportLaggyTimeByStartTime);
                }
            }
        }
    }

    public final void flushPending() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14842685)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14842685);
            return;
        }
        // Only positive keys are flushed. The record is removed here on the caller's thread and
        // finished later on the handler thread through a what-2 message that carries it in obj.
        if (this.pendingActivityHash > 0) {
            RespondRecord respondRecord = this.activityRecords.remove(Integer.valueOf(this.pendingActivityHash));
            if (respondRecord != null) {
                Message obtain = Message.obtain();
                obtain.what = 2;
                obtain.obj = respondRecord;
                this.handler.sendMessage(obtain);
            }
        }
        this.pendingActivityHash = -1;
    }

    @Override // com.meituan.metrics.laggy.respond.RespondListener
    public final void onEventReport(long startTime, long endTime, Map<String, Object> extra) {
    }

    @Override // com.meituan.metrics.laggy.respond.RespondListener
    public final void onStringEvent(String eventName, long eventTime) {
    }

    @Override // com.meituan.metrics.laggy.respond.RespondListener
    public final boolean isEnabled() {
        return this.enabled;
    }

    public static final class LaggyHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Weak, so the handler does not keep the manager reachable; once the manager is collected,
         * timeout messages are dropped, but flush messages still finish the record they carry.
         */
        public WeakReference<RespondLaggyManager> managerRef;

        public LaggyHandler(Looper looper, RespondLaggyManager respondLaggyManager) {
            super(looper);
            Object[] objArr = {looper, respondLaggyManager};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9074174)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9074174);
            } else {
                this.managerRef = new WeakReference<>(respondLaggyManager);
            }
        }

        @Override // android.os.Handler
        public final void handleMessage(@NonNull Message message) {
            Object[] objArr = {message};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15895035)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15895035);
                return;
            }
            super.handleMessage(message);
            // what == 2 carries a record flushed when the page changed
            if (message.what == 2) {
                Object obj = message.obj;
                if (obj instanceof RespondRecord) {
                    ((RespondRecord) obj).finish(false);
                    return;
                }
                return;
            }
            RespondLaggyManager respondLaggyManager = this.managerRef.get();
            if (respondLaggyManager != null) {
                // The atomic remove means that a timeout and a flush for the same key cannot both
                // obtain and finish the same record.
                RespondRecord respondRecord = respondLaggyManager.activityRecords.remove(Integer.valueOf(message.arg1));
                if (respondRecord != null) {
                    // what 1 reports lag equal to the timeout; any other what except 2 chooses by
                    // arg2, with 3 giving the secondary timeout and anything else the default one.
                    if (message.what == 1) {
                        respondRecord.onLaggy(respondLaggyManager.config.getTimeout());
                    } else if (message.arg2 == 3) {
                        respondRecord.onSecondaryTimeout(respondLaggyManager.config.getTimeout());
                    } else {
                        respondRecord.onDefaultTimeout(respondLaggyManager.config.getTimeout());
                    }
                    // Records ended by the handler's timeout path are finished with true, whereas
                    // flushed ones get false.
                    respondRecord.finish(true);
                }
            }
        }
    }
}
