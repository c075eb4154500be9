/*
 * Adapts a ValueCallback so an environment's script result reaches the caller, and keeps the
 * engine and environment the script ran for alongside it.
 */
package com.meituan.msc.modules.service;

import android.webkit.ValueCallback;

import com.meituan.msc.modules.page.render.webview.WebViewEnvironment;

/** Hands the result of an environment's script to the caller's callback. */
public class WebViewServiceCallback implements ValueCallback<String> {
    public final WebViewServiceEngine engine;
    public final WebViewEnvironment environment;
    public final ValueCallback valueCallback;

    public WebViewServiceCallback(WebViewServiceEngine engine, WebViewEnvironment environment, ValueCallback valueCallback) {
        this.engine = engine;
        this.environment = environment;
        this.valueCallback = valueCallback;
    }

    @Override
    public void onReceiveValue(String value) {
        // With a null caller callback, the value is dropped.
        if (valueCallback != null) {
            valueCallback.onReceiveValue(value);
        }
    }
}
