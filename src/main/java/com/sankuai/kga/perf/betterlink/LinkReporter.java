/*
 * Turns recorded steps into report parameters and sends reporting work off the caller's thread.
 * LinkRecorder calls report, which lazily creates a cached thread pool and submits a
 * DispatchRunnable holding this reporter and the step. buildBaseParams gathers the session-wide
 * values from LinkManager plus the launch state, while buildStepParams gathers the per-step
 * values. The reporter is a lazily created singleton guarded by double-checked locking on the
 * class.
 */
package com.sankuai.kga.perf.betterlink;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.passport.DispatchRunnable;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

public final class LinkReporter {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Declared volatile so that the double-checked lock in getInstance publishes a fully
     * constructed reporter.
     */
    public static volatile LinkReporter instance;
    /**
     * Created on the first report and reused after that.
     */
    public ExecutorService executor;
    /**
     * Set to COLD in the constructor, and its getValue number is copied into every base-parameter
     * map.
     */
    public volatile LaunchState launchState;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-6188146933374924961L);
    }

    public LinkReporter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3832390)) {
            this.launchState = LaunchState.COLD;
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3832390);
        }
    }

    public static LinkReporter getInstance() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect2, 2313402)) {
            return (LinkReporter) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect2, 2313402);
        }
        if (instance == null) {
            synchronized (LinkReporter.class) {
                if (instance == null) {
                    instance = new LinkReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a fresh map on each call, so callers may change it without affecting one another.
     * Booleans go in as the integers 1 or 0, and device level and launch state go in as their
     * getValue numbers. HashMap keeps keys whose value is null, such as page when the URL could
     * not be parsed.
     */
    public final synchronized Map<String, Object> buildBaseParams() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 12265381)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 12265381);
        }
        HashMap hashMap = new HashMap();
        hashMap.put("sdkver", "1.3.0");
        // Throws NullPointerException if the LinkManager singleton is null, before any further
        // LinkManager access.
        Objects.requireNonNull(LinkManager.getInstance());
        hashMap.put("lch", null);
        hashMap.put("uri", LinkManager.getInstance().getUri());
        hashMap.put("uriPath", LinkManager.getInstance().getUriPath());
        hashMap.put("url", LinkManager.getInstance().getUrl());
        hashMap.put("page", LinkManager.getInstance().getUrlNoQuery());
        hashMap.put("sessionId", LinkManager.getInstance().getSessionId());
        hashMap.put("enableDebug", Integer.valueOf(LinkManager.getInstance().isDebugEnabled() ? 1 : 0));
        // The first build triggers LinkManager's lazy device-level lookup, which needs an
        // application context.
        hashMap.put("deviceLevel", Integer.valueOf(LinkManager.getInstance().getDeviceLevel().getValue()));
        hashMap.put("launchState", Integer.valueOf(this.launchState.getValue()));
        hashMap.put("pageExpose", Integer.valueOf(LinkManager.getInstance().isPageExposed() ? 1 : 0));
        hashMap.put("contentExpose", Integer.valueOf(LinkManager.getInstance().isContentExposed() ? 1 : 0));
        return hashMap;
    }

    /**
     * The step key is left out when the name is empty, while offset is boxed as a Long and thread
     * is put in even when it is null.
     */
    public final Map<String, Object> buildStepParams(@NonNull LinkStep linkStep) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{linkStep}, this, changeQuickRedirect2, 7559059)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{linkStep}, this, changeQuickRedirect2, 7559059);
        }
        HashMap hashMap = new HashMap();
        if (!TextUtils.isEmpty(linkStep.getStepName())) {
            hashMap.put("step", linkStep.getStepName());
        }
        hashMap.put("offset", Long.valueOf(linkStep.getOffset()));
        hashMap.put("thread", linkStep.getThread());
        return hashMap;
    }

    public final void report(LinkStep linkStep) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{linkStep}, this, changeQuickRedirect2, 6476459)) {
            PatchProxy.accessDispatch(new Object[]{linkStep}, this, changeQuickRedirect2, 6476459);
            return;
        }
        // The pool is created lazily, so it exists only once a step has actually been reported.
        if (this.executor == null) {
            this.executor = Jarvis.newCachedThreadPool("link-better-reporter");
        }
        this.executor.execute(new DispatchRunnable(this, linkStep, 1));
    }
}
