// Stand-in for the KNB/Titans web container SDK (outside code): base of every JS bridge handler; answers go back to the page through its JsHost.
package com.dianping.titans.js.jshandler;

import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHost;
import com.dianping.titansmodel.BaseJsResult;
import org.json.JSONObject;

public abstract class BaseJsHandler implements IJSHandlerDelegate {
    private JsBean jsBean = new JsBean();
    private JsHost jsHost;
    private String sceneToken;

    /** Called by the bridge before exec(). */
    public void attach(JsHost host, JsBean bean, String sceneToken) {
        this.jsHost = host;
        this.jsBean = bean;
        this.sceneToken = sceneToken;
    }

    public abstract void exec();

    public String getSignature() {
        return "";
    }

    public JsBean jsBean() {
        return jsBean;
    }

    public JsHost jsHost() {
        return jsHost;
    }

    @Override
    public JsHost getJsHost() {
        return jsHost;
    }

    public String getSceneToken() {
        return sceneToken;
    }

    public void jsCallback() {
        jsCallback(new JSONObject());
    }

    public void jsCallback(JSONObject result) {
        send("success", result);
    }

    public void jsCallbackError(int code, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("errorCode", code);
            json.put("errorMsg", msg);
        } catch (org.json.JSONException ignored) {
        }
        send("fail", json);
    }

    public void jsCallbackErrorMsg(String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("errorMsg", msg);
        } catch (org.json.JSONException ignored) {
        }
        send("fail", json);
    }

    @Override
    public void successCallback(Object result) {
        send("success", toJson(result));
    }

    @Override
    public void failCallback(Object result) {
        send("fail", toJson(result));
    }

    @Override
    public void actionCallback(Object result) {
        send("action", toJson(result));
    }

    private static JSONObject toJson(Object result) {
        if (result instanceof BaseJsResult) {
            return ((BaseJsResult) result).writeToJSON();
        }
        if (result instanceof JSONObject) {
            return (JSONObject) result;
        }
        return new JSONObject();
    }

    private void send(String status, JSONObject result) {
        try {
            result.put("status", status);
        } catch (org.json.JSONException ignored) {
        }
        if (jsHost != null) {
            jsHost.loadJs("window.KNB && KNB._callback && KNB._callback(" + JSONObject.quote(String.valueOf(jsBean.callbackId)) + "," + result + ")");
        }
    }
}
