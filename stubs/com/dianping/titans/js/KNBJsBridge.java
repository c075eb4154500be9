// Stand-in for the KNB/Titans web container SDK (outside code): the page-side entry of the JS bridge. A page calls
// KNBBridge.call(method, argsJson, callbackId); the method is served by the BaseJsHandler registered
// under its name (ServiceLoader), else by the app's AbstractJSBPerformer.
package com.dianping.titans.js;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titans.js.jshandler.PerformerJsHandler;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class KNBJsBridge {
    private final JsHost host;
    /** The page's handlers, kept for the page's life so that a late answer still reaches it. */
    private final List<BaseJsHandler> handlers = new ArrayList<>();

    public KNBJsBridge(JsHost host) {
        this.host = host;
    }

    @JavascriptInterface
    public void call(final String method, final String args, final String callbackId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject json;
                try {
                    json = args == null ? new JSONObject() : new JSONObject(args);
                } catch (JSONException e) {
                    json = new JSONObject();
                }
                dispatch(method, json, callbackId);
            }
        });
    }

    /** Runs one call on the calling (main) thread and returns the handler that serves it. */
    public BaseJsHandler dispatch(String method, JSONObject args, String callbackId) {
        JsBean bean = new JsBean();
        bean.method = method;
        bean.argsJson = args;
        bean.callbackId = callbackId;
        BaseJsHandler handler = createHandler(method);
        handler.attach(host, bean, args != null ? args.optString("sceneToken", "") : "");
        handlers.add(handler);
        handler.exec();
        return handler;
    }

    private static BaseJsHandler createHandler(String method) {
        Map<String, String> impl = ServiceLoaderManager.findImplementations(BaseJsHandler.class.getName(), method);
        String className = impl.get(method);
        if (className != null) {
            try {
                return (BaseJsHandler) Class.forName(className).newInstance();
            } catch (Exception ignored) {
                // falls back to the performer
            }
        }
        return new PerformerJsHandler();
    }
}
