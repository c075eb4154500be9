/*
 * Gives CodeLog identity values: the uuid, the string "644", and a JSON bundle. The bundle holds
 * device, network and version fields read from KgaBaseConfig at call time, plus the map id given
 * at construction.
 */
package com.sankuai.kga.init.main.io;

import android.os.Build;
import android.text.TextUtils;

import com.sankuai.kga.config.KgaBaseConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CodeLog 上报所需的设备与应用信息
 */
public final class CodeLogInfo implements com.dianping.codelog.a {

    public final String mapId;

    @Override
    public final String c() {
        return KgaBaseConfig.uuid;
    }

    public CodeLogInfo(String str) {
        this.mapId = str;
    }

    @Override
    public final String a() {
        return String.valueOf(644);
    }

    /**
     * Builds a fresh object on each call, so it reflects KgaBaseConfig as it is at that moment. A
     * null field leaves its key out, as org.json's put does with null, and mapId is added only
     * when non-empty. A JSONException stops the filling, and the fields put so far are returned.
     */
    public final JSONObject b() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("uuid", KgaBaseConfig.uuid);
            jSONObject.put("model", Build.MODEL);
            jSONObject.put("os", KgaBaseConfig.os);
            jSONObject.put("versionName", KgaBaseConfig.versionName);
            jSONObject.put("versionCode", KgaBaseConfig.versionCode);
            jSONObject.put("networkType", KgaBaseConfig.networkType);
            jSONObject.put("networkSubtype", KgaBaseConfig.networkSubtype);
            jSONObject.put("networkOperator", KgaBaseConfig.networkOperator);
            jSONObject.put("deviceId", KgaBaseConfig.deviceId);
            jSONObject.put("appVersion", KgaBaseConfig.getDisplayVersionName());
            if (!TextUtils.isEmpty(mapId)) {
                jSONObject.put("mapId", mapId);
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        return jSONObject;
    }
}
