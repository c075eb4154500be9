package com.meituan.android.msc.renderer;

/**
 * Receives the events that WXS sends from the renderer to the service.
 */
public interface WXSTransportEventCallback {
    void onSendEvent(String message);
}
