package com.meituan.android.msc.renderer;

/**
 * Asked by the renderer for the WXS scripts of a page.
 */
public interface WXSLoadScriptCallback {
    void onLoadScript(String scriptName);
}
