package com.meituan.android.privacy.histories;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.privacy.interfaces.monitor.PrivacyMonitor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * KNB "privacy.getHistories": answers the page with the app's recorded location accesses
 * ({"histories": [{type, latitude, longitude, time}...]}, oldest first).
 */
public class PrivacyHistoriesJsHandler extends BaseJsHandler {
    @Override
    public void exec() {
        HistoryRecorder recorder = PrivacyMonitor.historyRecorder;
        if (recorder == null) {
            jsCallbackErrorMsg("privacy sdk not initialized");
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("histories", recorder.getHistories());
        } catch (JSONException e) {
            jsCallbackErrorMsg(e.getMessage());
            return;
        }
        jsCallback(result);
    }
}
