/*
 * Holds the state that a native page renderer shares with its render context: the page's path and
 * id, the runtime it runs in, and the JS instances and init status that the render side sets.
 * Render milestones build up in a set. The first LIST_ENV_INIT_DONE releases the WXS callbacks
 * queued until then, and callbacks registered after it run at once. Metrics go through a reporter
 * that is built from the runtime on first use, so init (or withRenderContext) must come before any
 * report. Feature switches are read per page from the app config and from the host's render page
 * config.
 */
package com.meituan.msc.render.rn;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.msc.renderer.trace.OnlineTrace;
import com.meituan.dio.easy.DioFile;
import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.engine.MainThreadJSEngineServiceModule;
import com.meituan.msc.jse.bridge.IRuntimeDelegate;
import com.meituan.msc.jse.bridge.JSInstance;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.engine.PageRoute;
import com.meituan.msc.modules.page.render.AbstractRenderer;
import com.meituan.msc.modules.page.render.IRenderer;
import com.meituan.msc.modules.page.render.webview.WebViewRenderContext;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.reporter.MetricsReporter;
import com.meituan.msc.modules.reporter.ReporterContext;
import com.meituan.msc.util.perf.PerfEventRecorder;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.page.IKeyBoardHeightChangeObserver;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Native page renderer of a runtime: the runtime delegate of the page's render context. It tracks
 * the render environment (service and render JS injected, render milestones), the packages and
 * pages loaded for it, and reports render metrics with the page's common tags.
 */
public abstract class MscPageRenderer extends AbstractRenderer implements IRenderer, IRuntimeDelegate {
    /** The page this renderer shows. */
    public static class PageInfo {
        /**
         * Null until a page is loaded or a route with a path is bound; isPageLoaded needs it set.
         */
        public String path;
        /**
         * -1 until a page is loaded.
         */
        public int pageId = -1;
    }

    /** Metrics reporter whose records carry the page's common tags. */
    public final class PageReporter extends MetricsReporter {
        /**
         * Needs the runtime, so it is only built after init has set it.
         */
        PageReporter(MSCRuntime runtime) {
            super(ReporterContext.from(runtime));
        }

        /**
         * Builds a fresh map on each call, so callers may add to it. Values are null while no
         * runtime is set.
         */
        public Map<String, Object> getCommonTags() {
            Map<String, Object> tags = new HashMap<>();
            tags.put("appId", getAppId());
            tags.put("appVersion", getAppVersion());
            tags.put("pagePath", getPagePath());
            tags.put("renderType", getType().toString());
            return tags;
        }
    }

    /**
     * The identity hash in hex tells apart the log lines of two renderers of the same class.
     */
    public final String TAG = getClass().getSimpleName() + "@" + Integer.toHexString(hashCode());
    public final PageInfo pageInfo = new PageInfo();
    public Context context;
    public MSCRuntime runtime;
    /**
     * Any non-null value counts as the base package being loaded (isBasePackageLoaded).
     */
    public volatile MainThreadJSEngineServiceModule.REnvInitStatus initStatus;
    public volatile JSInstance mainThreadJSInstance;
    public volatile JSInstance wxsThreadJSInstance;
    /**
     * Built lazily by getReporter and dropped by init, so it always reports for the current
     * runtime.
     */
    private volatile PageReporter reporter;
    /**
     * A linked set: a repeated milestone is kept once, in the order of its first arrival.
     */
    private final Set<IRuntimeDelegate.RenderAction> renderActions = Collections.synchronizedSet(new LinkedHashSet<IRuntimeDelegate.RenderAction>());
    private final Set<String> loadedPackages = Collections.synchronizedSet(new LinkedHashSet<String>());
    private final Set<String> preloadedPages = Collections.synchronizedSet(new LinkedHashSet<String>());
    /**
     * Guarded by its own monitor together with wxsEnvReady; it holds callbacks only until the WXS
     * environment is ready.
     */
    private final List<Runnable> wxsEnvReadyCallbacks = new ArrayList<>();
    /**
     * Guarded by its own monitor; readers get a copy.
     */
    private final List<IKeyBoardHeightChangeObserver> keyboardObservers = new ArrayList<>();
    private volatile PageRoute pageRoute;
    /**
     * Set only under the wxsEnvReadyCallbacks lock and never reset, so a callback is either queued
     * before the release or run at once.
     */
    private volatile boolean wxsEnvReady;

    /**
     * The id of the last update the trace recorded before the given time; -1 when there is none.
     */
    public static int getLastUpdateId(OnlineTrace onlineTrace, long time) {
        // Gives -1 for a null trace as well as for a time with no earlier update.
        OnlineTrace.UpdateRecord record = onlineTrace == null ? null : onlineTrace.getLastUpdateRecord(time);
        return record == null ? -1 : record.updateId;
    }

    @Override
    public void init(Context context, MSCRuntime runtime) {
        this.context = context;
        this.runtime = runtime;
        // Forces the next getReporter to build a reporter against the new runtime.
        this.reporter = null;
    }

    public PageReporter getReporter() {
        // Built from whatever runtime is set at first use.
        if (reporter == null) {
            reporter = new PageReporter(runtime);
        }
        return reporter;
    }

    /** Records a render milestone; LIST_ENV_INIT_DONE also releases the WXS callbacks. */
    public void updateRenderActions(IRuntimeDelegate.RenderAction action) {
        renderActions.add(action);
        MSCLogger.info(TAG, "updateRenderActions", action);
        // Releasing again on a repeat is harmless: the queue is already empty and the flag already
        // true.
        if (action == IRuntimeDelegate.RenderAction.LIST_ENV_INIT_DONE) {
            onWxsEnvReady();
        }
    }

    public boolean hasRenderAction(IRuntimeDelegate.RenderAction action) {
        return renderActions.contains(action);
    }

    public void setInitStatus(MainThreadJSEngineServiceModule.REnvInitStatus status) {
        MSCLogger.info(TAG, "setInitStatus", status);
        this.initStatus = status;
    }

    private void onWxsEnvReady() {
        List<Runnable> callbacks;
        // The flag is set and the queue taken in one step, so a concurrent register either lands
        // in this snapshot or sees the flag and runs its callback itself.
        synchronized (wxsEnvReadyCallbacks) {
            wxsEnvReady = true;
            callbacks = new ArrayList<>(wxsEnvReadyCallbacks);
            wxsEnvReadyCallbacks.clear();
        }
        // Run outside the lock on the thread that reported the milestone, so no lock is held while
        // callback code runs.
        for (Runnable callback : callbacks) {
            callback.run();
        }
    }

    /** Reports a render metric with the page's tags and the given key/value pairs. */
    public void renderReport(String key, long durationNanos, boolean error, Object... tagPairs) {
        PageReporter reporter = getReporter();
        // Nanoseconds to milliseconds, e.g. 2,500,000 ns gives 2.5.
        MetricsReporter.Record record = reporter.record(key).value(durationNanos / 1000000.0)
                .tags(reporter.getCommonTags()).tag("error", error);
        // Reads key/value pairs; an odd trailing argument is dropped. With three arguments, i=0
        // tags (a0, a1), then 2+1<3 fails and a2 is ignored.
        for (int i = 0; i + 1 < tagPairs.length; i += 2) {
            record.tag(String.valueOf(tagPairs[i]), tagPairs[i + 1]);
        }
        record.send();
    }

    /** Reports an error of the native renderer (its JSON description) under the given metric key. */
    public void reportRenderError(Object dataJson, String key) {
        MSCLogger.error(TAG, key, dataJson);
        // Counts one per error. A null description is sent as the text "null".
        getReporter().record(key).value(1).tags(getReporter().getCommonTags()).tag("data", String.valueOf(dataJson)).send();
    }

    // IRuntimeDelegate

    @Override
    public int getPageId() {
        return pageInfo.pageId;
    }

    @Override
    public String getPagePath() {
        return pageInfo.path;
    }

    @Override
    public String getAppId() {
        // Null until init has set a runtime, as with the other runtime lookups below.
        return runtime == null ? null : runtime.getAppId();
    }

    @Override
    public String getAppVersion() {
        return runtime == null ? null : runtime.packageInfo.getVersion();
    }

    @Override
    public <T> T getModule(Class<T> moduleClass) {
        return runtime == null ? null : runtime.getModule(moduleClass);
    }

    @Override
    public ApiPortal getApiPortal() {
        return runtime == null ? null : runtime.getMsiApisManager().getApiPortal();
    }

    @Override
    public JSInstance getMainThreadJSInstance() {
        return mainThreadJSInstance;
    }

    @Override
    public JSInstance getWxsThreadJSInstance() {
        return wxsThreadJSInstance;
    }

    @Override
    public PerfEventRecorder getPerfEventRecorder() {
        return runtime == null ? null : runtime.getPerfEventRecorder();
    }

    @Override
    public void reportMessage(String message) {
        MSCLogger.info(TAG, message);
    }

    @Override
    public void handleException(Exception exception) {
        MSCLogger.error(TAG, exception, "page render exception", getPagePath());
    }

    @Override
    public void registerOnWxsEnvReadyCallback(Runnable callback) {
        synchronized (wxsEnvReadyCallbacks) {
            // Not yet ready: queued for onWxsEnvReady, which runs it later.
            if (!wxsEnvReady) {
                wxsEnvReadyCallbacks.add(callback);
                return;
            }
        }
        // Already ready: run at once on the caller's thread, outside the lock.
        callback.run();
    }

    @Override
    public void unregisterOnWxsEnvReadyCallback(Runnable callback) {
        synchronized (wxsEnvReadyCallbacks) {
            // Only affects callbacks still queued; after the release it does nothing.
            wxsEnvReadyCallbacks.remove(callback);
        }
    }

    @Override
    public void addKeyboardChangeObserver(IKeyBoardHeightChangeObserver observer) {
        synchronized (keyboardObservers) {
            keyboardObservers.add(observer);
        }
    }

    public List<IKeyBoardHeightChangeObserver> getKeyboardChangeObservers() {
        synchronized (keyboardObservers) {
            // A copy, so callers can iterate without holding the lock while observers are added.
            return new ArrayList<>(keyboardObservers);
        }
    }

    @Override
    public boolean nativeDomEnabled() {
        // Follows enableBlink, which is false here.
        return enableBlink();
    }

    @Override
    public long getJSRuntimePtr() {
        return 0;
    }

    @Override
    public DioFile getCssFile() {
        // No CSS file at this level; MPRenderer resolves one from the page path.
        return null;
    }

    // Render feature switches of the runtime: on where the app's own config (app-config.json of its
    // package, read at launch) sets the switch's name to true, as it sets its other app switches, or
    // for the apps and pages that the host's render page config lists under the name ("*", an appId
    // or "appId|pagePath"); Blink has no switch of its own.

    private boolean pageSwitch(String name) {
        JSONObject appConfig = runtime == null ? null : runtime.appConfigModule.appConfig;
        // && binds before ||: an app config with {"enableTextInline": true} turns the switch on
        // whatever the host says, while a missing key reads false and leaves the host config to
        // decide. Without a runtime only the host config counts, with a null appId.
        return appConfig != null && appConfig.optBoolean(name, false)
                || MSCRenderPageConfig.isPageSwitchEnabled(name, getAppId(), getPagePath());
    }

    @Override
    public boolean enableBlink() {
        return false;
    }

    @Override
    public boolean enablePagePath() {
        return true;
    }

    @Override
    public boolean enableCustomList() {
        return pageSwitch("enableCustomList");
    }

    @Override
    public boolean enableCustomListPreRender() {
        return pageSwitch("enableCustomListPreRender");
    }

    @Override
    public boolean enableNestedStopFix() {
        return pageSwitch("enableNestedStopFix");
    }

    @Override
    public boolean enableTextInline() {
        return pageSwitch("enableTextInline");
    }

    @Override
    public boolean enableTextInlineMargin() {
        return pageSwitch("enableTextInlineMargin");
    }

    @Override
    public boolean enableSwiperMultiple() {
        return pageSwitch("enableSwiperMultiple");
    }

    @Override
    public boolean enableMsiMapScrollFix() {
        return pageSwitch("enableMsiMapScrollFix");
    }

    /** Render commands are not counted by this renderer, so every list request carries 0. */
    @Override
    public int getCmdIndex() {
        return 0;
    }

    @Override
    public boolean enableRefreshFix() {
        return pageSwitch("enableRefreshFix");
    }

    @Override
    public boolean enablePositionModify() {
        return pageSwitch("enablePositionModify");
    }

    @Override
    public boolean enableNewBoxShadow() {
        return pageSwitch("enableNewBoxShadow");
    }

    @Override
    public boolean enableLimitedRefreshScroll() {
        return pageSwitch("enableLimitedRefreshScroll");
    }

    @Override
    public boolean enableLazyLoadScrollTopFix() {
        return pageSwitch("enableLazyLoadScrollTopFix");
    }

    @Override
    public boolean enableLazyLoadBdcBugFix() {
        return pageSwitch("enableLazyLoadBdcBugFix");
    }

    @Override
    public boolean enableCustomStickyObserverFix() {
        return pageSwitch("enableCustomStickyObserverFix");
    }

    @Override
    public boolean enableCustomScrollViewReuseFix() {
        return pageSwitch("enableCustomScrollViewReuseFix");
    }

    @Override
    public boolean enableCustomScrollOffsetFix() {
        return pageSwitch("enableCustomScrollOffsetFix");
    }

    @Override
    public boolean disableCustomReuseFix() {
        return pageSwitch("disableCustomReuseFix");
    }

    @Override
    public boolean disableWxsExtension() {
        return pageSwitch("disableWxsExtension");
    }

    @Override
    public boolean disableCustomScrollLeftFix() {
        return pageSwitch("disableCustomScrollLeftFix");
    }

    @Override
    public boolean disableAutoHeightMinMaxHeightList() {
        return pageSwitch("disableAutoHeightMinMaxHeightList");
    }

    // AbstractRenderer

    @NonNull
    @Override
    public Set<String> getLoadedPackageNames() {
        // A copy in insertion order, so callers cannot change the renderer's set.
        return new LinkedHashSet<>(loadedPackages);
    }

    @NonNull
    @Override
    public Set<String> getPreloadedPagePaths() {
        return new LinkedHashSet<>(preloadedPages);
    }

    @Override
    public boolean isPageLoaded() {
        // A bound route sets the path but not loadState; only loadPage (loadState 1) makes this
        // true.
        return pageInfo.path != null && loadState > 0;
    }

    @Override
    public boolean isBasePackageLoaded() {
        return initStatus != null;
    }

    @Override
    public void bindPageRoute(@Nullable PageRoute pageRoute, boolean refresh) {
        this.pageRoute = pageRoute;
        // A route without a path keeps the previous path.
        if (pageRoute != null && pageRoute.pagePath != null) {
            pageInfo.path = pageRoute.pagePath;
        }
        if (refresh) {
            // Only ever set here, never cleared, so a later bind without refresh keeps a pending
            // refresh.
            pendingRefresh = true;
        }
        // Binding null detaches the renderer.
        attached = pageRoute != null;
    }

    @Override
    public void updatePageRoute(@Nullable PageRoute pageRoute) {
        // An update never asks for a refresh.
        bindPageRoute(pageRoute, false);
    }

    @Override
    public void loadPackage(String packageName, boolean preload) {
        // The preload flag is not kept; a name loaded twice appears once.
        loadedPackages.add(packageName);
    }

    @Override
    public void preloadPages(@Nullable List<String> pagePaths) {
        // A null list is ignored; paths already present are kept once.
        if (pagePaths != null) {
            preloadedPages.addAll(pagePaths);
        }
    }

    @Override
    public boolean isPreloadFinished() {
        return true;
    }

    @Override
    public AbstractRenderer withRenderContext(WebViewRenderContext renderContext) {
        // A null context leaves the renderer as it is; otherwise init rebinds it and resets the
        // reporter.
        if (renderContext != null) {
            init(renderContext.context, renderContext.runtime);
        }
        return this;
    }
}
