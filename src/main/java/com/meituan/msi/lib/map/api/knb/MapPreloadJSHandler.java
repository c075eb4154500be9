/*
 * Handles a KNB JS bridge call that asks for the map to be preloaded. It takes the "params" object
 * from the call's argument JSON, re-parses it into a Gson JsonObject and hands it, with the host
 * activity, to MapPreloader. The JS callback fires whether preloading ran, was skipped for lack of
 * params or threw.
 */
package com.meituan.msi.lib.map.api.knb;

import android.app.Activity;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.lib.map.api.MapPreloader;
import com.meituan.msi.lib.map.utils.MapLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MapPreloadJSHandler extends BaseJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(2898600837237593218L);
    }

    @Override
    public void exec() {
        Object[] params = new Object[0];
        // When PatchProxy reports support for this method, the dispatched call replaces the whole
        // body below, including the JS callback.
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 11699767)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 11699767);
            return;
        }
        Activity activity = jsHost().getActivity();
        JsBean jsBean = jsBean();
        if (jsBean.argsJson != null && jsBean.argsJson.has("params")) {
            try {
                Gson gson = new Gson();
                // The params object is turned into a string and parsed again so that MapPreloader
                // receives a Gson JsonObject; any parse or preload failure is only logged.
                JsonObject jsonObject = gson.fromJson(jsBean.argsJson.getJSONObject("params").toString(), JsonObject.class);
                MapPreloader.getInstance().preload(activity, jsonObject);
            } catch (Exception e) {
                MapLogger.error("[Msi-Map] KNB Preload Error " + " info: [" + e.getMessage() + "]");
            }
        }
        // Every path that is not dispatched reaches this line, so the page gets a reply even when
        // nothing was preloaded.
        jsCallback();
    }

    @Override
    public String getSignature() {
        Object[] params = new Object[0];
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 15618236)) {
            return (String) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 15618236);
        }
        return "YuFoRuCj83nMsiYjRIeIObYXHwwOrJGAtZgicOI0SZafNNe1cSiT3qBhNFrmwynYGrufbn7XHhclE5haSwM0Bw==";
    }
}
