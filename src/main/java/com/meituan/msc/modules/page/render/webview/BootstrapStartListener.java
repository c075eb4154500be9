/*
 * Callback invoked when page bootstrap injection begins.
 */
package com.meituan.msc.modules.page.render.webview;

public interface BootstrapStartListener {
    public void onStart();
}
