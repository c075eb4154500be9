/*
 * Turns native DOM error metrics into a JSON error report and forwards it to the renderer. The
 * report copies the tag's error code, native stack and message, and marks the error as native,
 * non-fatal and not caused by the user.
 */
package com.meituan.msc.blink;

import com.meituan.android.msc.renderer.NativeDOMMetricsTag;
import com.meituan.msc.jse.bridge.IRuntimeDelegate;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.render.rn.MPRenderer;

import org.json.JSONException;
import org.json.JSONObject;

public final class NativeErrorReporter implements NativeDOMMetricsTag.Handler {
    public final BlinkNodeManager nodeManager;

    @Override
    public final void onMetricesTag(NativeDOMMetricsTag tag) {
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("errorCode", tag.errCode);
            dataJson.put("nativeStack", tag.nativeStack);
            dataJson.put("message", tag.message);

            dataJson.put("isNativeError", true);
            dataJson.put("isFatal", false);
            dataJson.put("isUser", false);
        } catch (JSONException e) {
            MSCLogger.logError("[NativeDOMMetricesTag.Handler]", e);
            return;
        }


        // With no runtime delegate the report is dropped. Otherwise the delegate must be an
        // MPRenderer, or the cast throws, and the report is counted under the native cpp error
        // metric.
        IRuntimeDelegate runtimeDelegate = nodeManager.reactContext.getRuntimeDelegate();
        if (runtimeDelegate == null) {
            return;
        }


        ((MPRenderer) runtimeDelegate).reportRenderError(dataJson, "msc.render.native.cpp.error.count");
    }

    public NativeErrorReporter(BlinkNodeManager nodeManager) {
        this.nodeManager = nodeManager;
    }
}
