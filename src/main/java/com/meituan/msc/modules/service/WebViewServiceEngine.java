package com.meituan.msc.modules.service;

import android.webkit.ValueCallback;

import com.meituan.msc.modules.page.render.webview.WebViewEnvironment;
import com.meituan.robust.ChangeQuickRedirect;

/** A service layer run in a WebView: scripts of an environment go to its executor. */
public class WebViewServiceEngine {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** Evaluates the environment's script and answers with the result. */
    public interface ScriptExecutor {
        void execute(WebViewEnvironment environment, ValueCallback<String> callback);
    }

    public final ScriptExecutor executor;

    public WebViewServiceEngine(ScriptExecutor executor) {
        this.executor = executor;
    }
}
