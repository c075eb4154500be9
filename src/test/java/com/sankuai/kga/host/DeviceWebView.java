// Stand-in of the device's WebView (a host part: the renderer that the device gives the app), registered for
// every Robolectric run in robolectric.properties. It runs no script; it answers each script on the main thread
// as a device's WebView does for a script with no value ("null"). Robolectric's own WebView answers none.
package com.sankuai.kga.host;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class DeviceWebView extends ShadowWebView {
    @Implementation
    protected void evaluateJavascript(String script, final ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onReceiveValue("null"));
        }
    }
}
