/*
 * Startup task that pre-creates one shared WebView and keeps it in the static webView field. On
 * API 23 and earlier, execute registers a WebViewIdleHandler on the calling thread's message
 * queue, which later calls createWebView. On newer versions execute does nothing. createWebView
 * builds a WebView only when the field is null. It also installs a client that clears the field
 * and builds a fresh WebView if the render process goes away.
 */
package com.sankuai.kga.init.main.ui;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.util.KgaLogger;

public final class WebviewInitTask extends com.meituan.android.aurora.Task {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so the instance outlives the task; null means no WebView exists yet or the last one
     * lost its render process.
     */
    public static WebView webView;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-2064951200675397363L);
    }

    public WebviewInitTask() {
        super("WebviewInitTask");
        Object[] objArr = {"WebviewInitTask"};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7744716)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7744716);
        }
    }

    public static void createWebView(final Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6045829)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6045829);
        } else if (webView == null) {
            // Reached only when webView is null, so repeated calls reuse the existing WebView
            // instead of building another.
            try {
                webView = new WebView(context);
                webView.setWebViewClient(new WebViewClient() {
                    // Recreates the WebView after its render process is gone.
                    @Override
                    @TargetApi(26)
                    public final boolean onRenderProcessGone(WebView webView2, RenderProcessGoneDetail renderProcessGoneDetail) {
                        renderProcessGoneDetail.toString();
                        // Builds the replacement with the context captured when the client was
                        // created, not the dead view's own context.
                        Context ctx = context;
                        Object[] objArr2 = {ctx};
                        ChangeQuickRedirect changeQuickRedirect3 = WebviewInitTask.changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr2, null, changeQuickRedirect3, 6157266)) {
                            PatchProxy.accessDispatch(objArr2, null, changeQuickRedirect3, 6157266);
                            return true;
                        }
                        // The field must be cleared first, because createWebView only builds a
                        // WebView when it is null. Returning true tells the system the crash was
                        // handled, so the app process is not killed.
                        WebviewInitTask.webView = null;
                        createWebView(ctx);
                        return true;
                    }
                });
            } catch (Exception e) {
                // If the WebView constructor throws, webView stays null, so a later call can try
                // again.
                KgaLogger.logError("initWebview", e.getMessage());
            }
        }
    }

    @Override // com.meituan.android.aurora.Task
    public final void execute(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2464726)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2464726);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            // Pre-creates the WebView once the main thread is idle.
            Looper.myQueue().addIdleHandler(new WebViewIdleHandler(application));
        }
    }
}
