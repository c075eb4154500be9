package com.meituan.msc.modules.api.legacy.appstate;

import com.meituan.msc.modules.manager.MSCModule;
import com.meituan.msc.modules.manager.ModuleName;
import com.meituan.msc.modules.service.IServiceEngine;
import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The service layer's app-state module, called from native: page routes, resources ready and page
 * preloads are sent into the service engine.
 */
@ModuleName(name = "AppStateModule")
public class AppStateModule extends MSCModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** The service's app listener. */
    public interface AppListener {
        void onPagePreload(String params);
    }

    private final AppListener appListener = new AppListener() {
        @Override
        public void onPagePreload(String params) {
            send("AppListener", "onPagePreload", new JSONArray().put(parse(params)));
        }
    };

    public AppListener getAppListener() {
        return appListener;
    }

    /** Sends the route of a page (JSON params) with its id; returns the service's answer or null. */
    public String onAppRoute(String params, int pageId) {
        return send("AppStateModule", "onAppRoute", new JSONArray().put(parse(params)).put(pageId));
    }

    public void onResourceReady(String params) {
        send("AppStateModule", "onResourceReady", new JSONArray().put(parse(params)));
    }

    private String send(String module, String method, JSONArray args) {
        IServiceEngine engine = getRuntime() == null ? null : getRuntime().getServiceEngine();
        if (engine == null) {
            throw new IllegalStateException("service engine not ready for " + method);
        }
        return engine.callFunction(module, method, args.toString());
    }

    private static Object parse(String json) {
        if (json == null) {
            return JSONObject.NULL;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return json;
        }
    }
}
