/*
 * Builds a web view ahead of time and stores it in the cache manager's cachedWebView slot. It does
 * nothing once the manager class is released or while a cached view already exists. For the
 * PRE_CREATE scene, creation is bracketed by timed attributes keyed on the WEBVIEW_PRECREATE state
 * name: a -B timestamp and an activity counter before, then a -E timestamp after. The counter is
 * then unregistered, reported if it counted activities, and dropped. In that scene the duration
 * and success are also sent as a metric, and the first-preload state manager is told that
 * precreation ended.
 */
package com.meituan.msc.modules.page.render.webview;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.text.TextUtils;

import com.meituan.android.common.babel.BabelClient;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.metricx.TimedAttributes;
import com.meituan.android.common.metricx.helpers.AppStatusMonitor;
import com.meituan.metrics.util.TimeUtil;
import com.meituan.msc.common.executor.DelayedExecutor;
import com.meituan.msc.modules.reporter.MetricsReporter;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public final class WebViewPrecreateTask implements Runnable {
    public final WebViewCacheManager manager;
    public final WebViewCacheManager.WebViewCreateScene scene;
    public final Context context;
    public final String source;
    /**
     * Extra tags merged into the duration metric; the constructor fixes it to null.
     */
    public final Map extraTags;

    @Override
    public final void run() {
        // released is static, so once set it stops every pending precreate task, not just this
        // manager's.
        if (!WebViewCacheManager.released) {
            // Never replaces an existing cached view, so a task posted while one is cached does
            // nothing.
            if (this.manager.cachedWebView == null) {
                // Wall-clock start for the duration metric; the -B and -E markers use SNTP time
                // instead.
                long currentTimeMillis = System.currentTimeMillis();
                if (this.scene == WebViewCacheManager.WebViewCreateScene.PRE_CREATE) {
                    String name = WebViewFirstPreloadStateManager.PreloadState.WEBVIEW_PRECREATE.name();
                    String preloadScene = PreloadTracker.getInstance().getScene();
                    // When PatchProxy supports this entry, the begin-marker logic is dispatched
                    // through it instead of running here.
                    if (PatchProxy.isSupport(new Object[]{name, preloadScene}, null, TimedAttributes.changeQuickRedirect, 1469150)) {
                        PatchProxy.accessDispatch(new Object[]{name, preloadScene}, null, TimedAttributes.changeQuickRedirect, 1469150);
                    } else if (!TextUtils.isEmpty(name)) {
                        TimedAttributes.put2(name + "-B", TimeUtil.currentTimeMillisSNTP());
                        // At most one counter is registered per name, so a repeated begin keeps
                        // the first counter while still writing the -B time again.
                        if (!TimedAttributes.pendingAttributes.containsKey(name)) {
                            TimedAttributes.ActivityCounter activityCounter = new TimedAttributes.ActivityCounter(name);
                            AppStatusMonitor.getInstance().registerActivityLifecycleCallbacks(activityCounter);
                            TimedAttributes.pendingAttributes.put(name, activityCounter);
                        }
                    }
                }
                boolean created = false;
                try {
                    // MutableContextWrapper lets the view's base context be replaced later through
                    // setBaseContext.
                    this.manager.cachedWebView = this.manager.createWebView(new MutableContextWrapper(this.context), this.source);
                    this.manager.cachedWebView.setCreateScene(this.scene);
                    WebViewPrecreateReporter precreateReporter = WebViewPrecreateReporter.getInstance();
                    if (PatchProxy.isSupport(new Object[0], precreateReporter, WebViewPrecreateReporter.changeQuickRedirect, 12148645)) {
                        PatchProxy.accessDispatch(new Object[0], precreateReporter, WebViewPrecreateReporter.changeQuickRedirect, 12148645);
                    } else {
                        // Posted to DelayedExecutor so the precreate report runs later instead of
                        // inside this task.
                        DelayedExecutor.post(new PrecreateReportTask(precreateReporter));
                    }
                    // Any exception in the block is swallowed and shows up only as created being
                    // false in the metric.
                    created = true;
                } catch (Exception unused) {
                }
                if (this.scene == WebViewCacheManager.WebViewCreateScene.PRE_CREATE) {
                    String name2 = WebViewFirstPreloadStateManager.PreloadState.WEBVIEW_PRECREATE.name();
                    String preloadScene2 = PreloadTracker.getInstance().getScene();
                    if (PatchProxy.isSupport(new Object[]{name2, preloadScene2}, null, TimedAttributes.changeQuickRedirect, 1209621)) {
                        PatchProxy.accessDispatch(new Object[]{name2, preloadScene2}, null, TimedAttributes.changeQuickRedirect, 1209621);
                    } else if (!TextUtils.isEmpty(name2)) {
                        String endKey = name2 + "-E";
                        Long currentTimeMillisSNTP = TimeUtil.currentTimeMillisSNTP();
                        if (PatchProxy.isSupport(new Object[]{endKey, currentTimeMillisSNTP}, null, TimedAttributes.changeQuickRedirect, 970880)) {
                            PatchProxy.accessDispatch(new Object[]{endKey, currentTimeMillisSNTP}, null, TimedAttributes.changeQuickRedirect, 970880);
                        } else {
                            TimedAttributes.attributes.put(endKey, currentTimeMillisSNTP);
                        }
                        // The counter was stored under the bare name at begin time; null means no
                        // begin counter exists, and unregistering is skipped.
                        TimedAttributes.ActivityCounter activityCounter2 = (TimedAttributes.ActivityCounter) TimedAttributes.pendingAttributes.get(name2);
                        if (activityCounter2 != null) {
                            AppStatusMonitor.getInstance().unregisterActivityLifecycleCallbacks(activityCounter2);
                            if (PatchProxy.isSupport(new Object[0], activityCounter2, TimedAttributes.ActivityCounter.changeQuickRedirect, 8961460)) {
                                PatchProxy.accessDispatch(new Object[0], activityCounter2, TimedAttributes.ActivityCounter.changeQuickRedirect, 8961460);
                            } else if (activityCounter2.count > 0) {
                                HashMap hashMap = new HashMap();
                                hashMap.put("source", activityCounter2.tag);
                                BabelClient.log(new Log.Builder("").value(activityCounter2.count).tag("preload_pv").reportChannel("m0").lv4LocalStatus(true).optional(hashMap).build());
                            }
                            // Removing the entry lets a later PRE_CREATE run register a fresh
                            // counter.
                            TimedAttributes.pendingAttributes.remove(name2);
                        }
                    }
                    MetricsReporter reporter = WebViewPrecreateReporter.getInstance();
                    PreloadTracker.getInstance().getClass();
                    // For example, a start at 1000 ms and an end at 1180 ms give a reported
                    // duration of 180.
                    long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                    Map map = this.extraTags;
                    if (!PatchProxy.isSupport(new Object[]{new Byte((byte) 0), new Long(currentTimeMillis2), new Byte(created ? (byte) 1 : 0), map}, reporter, WebViewPrecreateReporter.changeQuickRedirect, 472339)) {
                        // webviewType is derived from the preload_webview config switch at report
                        // time.
                        WebViewCacheManager.WebViewType webViewType = WebViewCacheManager.config.isEnabled("preload_webview") ? WebViewCacheManager.WebViewType.MT_WEB_VIEW : WebViewCacheManager.WebViewType.CHROME;
                        // isKNBInit is always reported as false on this path.
                        reporter.record("msc.webview.precreate.duration").tag("isKNBInit", Boolean.valueOf(false)).tag("isCreateWebViewSuccess", Boolean.valueOf(created)).tag("webviewType", webViewType).tags(map).value(currentTimeMillis2).send();
                    } else {
                        PatchProxy.accessDispatch(new Object[]{new Byte((byte) 0), new Long(currentTimeMillis2), new Byte(created ? (byte) 1 : 0), map}, reporter, WebViewPrecreateReporter.changeQuickRedirect, 472339);
                    }
                    // Called whether or not creation succeeded.
                    WebViewFirstPreloadStateManager.getInstance().onPrecreateEnd();
                }
            }
        }
    }

    /**
     * extraTags is fixed to null here.
     */
    public WebViewPrecreateTask(WebViewCacheManager webViewCacheManager, WebViewCacheManager.WebViewCreateScene webViewCreateScene, Context context, String str) {
        this.manager = webViewCacheManager;
        this.scene = webViewCreateScene;
        this.context = context;
        this.source = str;
        this.extraTags = null;
    }

}
