package com.meituan.msc.modules.engine;

/**
 * Result of importing (injecting) scripts or resources into an engine or WebView.
 */
public interface ImportResultReceiver {
    void onReceiveValue(Object value);

    void onFailure(Exception exception);
}
