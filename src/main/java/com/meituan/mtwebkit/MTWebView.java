package com.meituan.mtwebkit;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

/**
 * The app's web view. No downloaded kernel is loaded here, so it is the system WebView.
 */
public class MTWebView extends WebView {
    public MTWebView(Context context) {
        super(context);
    }

    public static void setDataDirectorySuffix(String suffix) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WebView.setDataDirectorySuffix(suffix);
        }
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        WebView.setWebContentsDebuggingEnabled(enabled);
    }
}
