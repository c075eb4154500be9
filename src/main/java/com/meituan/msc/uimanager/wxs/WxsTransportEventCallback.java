/*
 * Forwards each non-empty transport event string from the renderer to the WxsModule as the invoke
 * arguments ["WXS", "transport", event]. The module is held weakly, and events are dropped once it
 * has been collected.
 */
package com.meituan.msc.uimanager.wxs;

import android.text.TextUtils;

import com.meituan.android.msc.renderer.WXSTransportEventCallback;
import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.WritableArray;
import com.meituan.msc.modules.mainthread.WxsModule;

import java.lang.ref.WeakReference;

public final class WxsTransportEventCallback implements WXSTransportEventCallback {

    public WeakReference<WxsModule> eventTargetRef;

    public WxsTransportEventCallback(WxsModule eventTarget) {
        eventTargetRef = new WeakReference<>(eventTarget);
    }

    @Override
    public void onSendEvent(String event) {
        // Empty or null event strings are dropped.
        if (!TextUtils.isEmpty(event) && null != eventTargetRef && null != eventTargetRef.get()) {
            WritableArray args = Arguments.createArray();
            args.pushString("WXS");
            args.pushString("transport");
            args.pushString(event);
            eventTargetRef.get().handleInvoke(args);
        }
    }
}
