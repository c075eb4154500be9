package com.meituan.msc.modules.page.render.webview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.meituan.dio.easy.DioFile;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.msc.common.executor.DelayedExecutor;
import com.meituan.msc.modules.api.legacy.appstate.AppStateModule;
import com.meituan.msc.modules.engine.ImportResultReceiver;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.engine.PageRoute;
import com.meituan.msc.modules.page.render.AbstractRenderer;
import com.meituan.msc.modules.page.render.AppRouteParam;
import com.meituan.msc.modules.page.render.IRenderer;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.update.AppPackageInfo;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.msc.utils.FileHelper;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Renders pages in a WebView: the packages' page scripts are injected into it, and the app route
 * of the page it shows is sent to the service once the page is there (or early, when the WebView
 * was preloaded for the page).
 */
public class MSCWebViewRenderer extends AbstractRenderer implements IRenderer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /** Script of a package that the WebView runs. */
    public static final String PAGE_FRAME = "page-frame.js";

    /** The page shown now; a new state object stands for each page the renderer shows. */
    public static final class WebViewPageState {
        public final int pageId;
        public volatile PageRoute page;

        public WebViewPageState(int pageId) {
            this.pageId = pageId;
        }
    }

    public final String tag = "MSCWebViewRenderer@" + Integer.toHexString(hashCode());
    public MSCRuntime runtime;
    public AppPackageInfo appModule;
    public Context context;
    public volatile WebView webView;
    public volatile WebViewPageState pageState = new WebViewPageState(-1);
    /** Whether the WebView was loaded for a page ahead of the page's start. */
    public volatile boolean isPreloaded;
    /** Path whose page start was sent before the page itself came. */
    public volatile String preSentPagePath;
    private final Set<String> loadedPackages = Collections.synchronizedSet(new LinkedHashSet<String>());
    private final Set<String> preloadedPages = Collections.synchronizedSet(new LinkedHashSet<String>());

    @Override
    public void init(Context context, MSCRuntime runtime) {
        this.context = context;
        this.runtime = runtime;
        this.appModule = runtime.packageInfo;
    }

    @Override
    public RendererType getType() {
        return RendererType.WEBVIEW;
    }

    public int getPageId() {
        return pageState.pageId;
    }

    /** Shows a new page: the route is sent when the page is bound (see WebViewRenderTask). */
    public void startPage(int pageId, PageRoute page, AppRouteParam routeParams) {
        WebViewPageState state = new WebViewPageState(pageId);
        state.page = page;
        this.pageState = state;
        DelayedExecutor.post(new WebViewRenderTask(this, pageId, state, routeParams));
    }

    /** Sends the page's app route to the service. */
    public void sendOnAppRoute(AppRouteParam routeParams) {
        AppStateModule appStateModule = runtime == null ? null : runtime.getModule(AppStateModule.class);
        if (appStateModule == null) {
            MSCLogger.info(tag, "no AppStateModule, onAppRoute not sent", routeParams.getPageId());
            return;
        }
        appStateModule.onAppRoute(routeParams.getRouteParams(), routeParams.getPageId());
    }

    /** The page start of a preloaded WebView is sent before the page opens. */
    public void preSendOnPageStart(String pagePath) {
        preSentPagePath = pagePath;
        MSCLogger.info(tag, "preSendOnPageStart", pagePath);
        evaluate("typeof __onPageStart === 'function' && __onPageStart(" + org.json.JSONObject.quote(pagePath) + ")", null);
    }

    /**
     * Injects the package's page script into the WebView; the receiver hears the script's result,
     * or the failure when the package or its script is missing. A package injected before is skipped
     * unless forceInject.
     */
    public void loadPackagesByInject(PackageInfoWrapper packageInfo, final ImportResultReceiver callback, String path, Object extra, boolean forceInject) {
        if (packageInfo == null) {
            fail(callback, new IllegalStateException("package missing for " + path));
            return;
        }
        if (!forceInject && loadedPackages.contains(packageInfo.packageName)) {
            if (callback != null) {
                callback.onReceiveValue(null);
            }
            return;
        }
        DDResource resource = packageInfo.getDDResource();
        String script = resource == null ? null : FileHelper.readFile(new DioFile(resource.localPath, PAGE_FRAME));
        if (script == null) {
            fail(callback, new IllegalStateException("page script missing in package " + packageInfo.packageName));
            return;
        }
        loadedPackages.add(packageInfo.packageName);
        evaluate(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (callback != null) {
                    callback.onReceiveValue(value);
                }
            }
        });
    }

    /**
     * Injects the base package, then the main package (BasicPackagesInjectCallback), then the sub
     * package that the launch loaded for the page at path, when the page is under one.
     */
    public void loadBasicPackagesByInject(final ImportResultReceiver callback, final String path, final boolean forceInject) {
        ImportResultReceiver pagePackage = new ImportResultReceiver() {
            @Override
            public void onReceiveValue(Object value) {
                PackageInfoWrapper page = appModule.getPackageInfoByPath(path);
                if (page != null && !page.isMainPackage()) {
                    loadPackagesByInject(page, callback, path, null, forceInject);
                } else if (callback != null) {
                    callback.onReceiveValue(value);
                }
            }

            @Override
            public void onFailure(Exception exception) {
                if (callback != null) {
                    callback.onFailure(exception);
                }
            }
        };
        loadPackagesByInject(appModule.getBasePackage(), new BootstrapInjectCallback(this,
                new BasicPackagesInjectCallback(this, pagePackage, path, forceInject)), path, null, forceInject);
    }

    private void fail(ImportResultReceiver callback, Exception e) {
        MSCLogger.error(tag, e, "inject failed");
        if (callback != null) {
            callback.onFailure(e);
        }
    }

    private void evaluate(final String script, final ValueCallback<String> callback) {
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            // a WebView is made and called on the main thread only
            DelayedExecutor.post(new Runnable() {
                @Override
                public void run() {
                    evaluate(script, callback);
                }
            });
            return;
        }
        WebView view = webView;
        if (view == null) {
            view = WebViewPreloadManager.getInstance().takeWebView();
            webView = view;
        }
        if (view == null && context != null) {
            view = new WebView(context);
            view.getSettings().setJavaScriptEnabled(true);
            webView = view;
        }
        if (view == null) {
            if (callback != null) {
                callback.onReceiveValue(null);
            }
            return;
        }
        view.evaluateJavascript(script, callback);
    }

    // AbstractRenderer

    @NonNull
    @Override
    public Set<String> getLoadedPackageNames() {
        return new LinkedHashSet<>(loadedPackages);
    }

    @NonNull
    @Override
    public Set<String> getPreloadedPagePaths() {
        return new LinkedHashSet<>(preloadedPages);
    }

    @Override
    public boolean isPageLoaded() {
        return pageState.page != null;
    }

    @Override
    public boolean isBasePackageLoaded() {
        PackageInfoWrapper base = appModule == null ? null : appModule.getBasePackage();
        return base != null && loadedPackages.contains(base.packageName);
    }

    @Override
    public void bindPageRoute(@Nullable PageRoute pageRoute, boolean refresh) {
        pageState.page = pageRoute;
        attached = pageRoute != null;
        if (refresh) {
            pendingRefresh = true;
        }
    }

    @Override
    public void updatePageRoute(@Nullable PageRoute pageRoute) {
        pageState.page = pageRoute;
    }

    @Override
    public void loadPackage(String packageName, boolean preload) {
        PackageInfoWrapper pkg = appModule == null ? null : appModule.getSubPackage(packageName);
        loadPackagesByInject(pkg, null, packageName, null, false);
    }

    @Override
    public void preloadPages(@Nullable List<String> pagePaths) {
        if (pagePaths != null && !pagePaths.isEmpty()) {
            preloadedPages.addAll(pagePaths);
            isPreloaded = true;
        }
    }

    @Override
    public boolean isPreloadFinished() {
        return isPreloaded;
    }

    @Override
    public AbstractRenderer withRenderContext(WebViewRenderContext renderContext) {
        if (renderContext != null) {
            init(renderContext.context, renderContext.runtime);
        }
        return this;
    }
}
