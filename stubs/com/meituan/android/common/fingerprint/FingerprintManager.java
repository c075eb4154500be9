// Small working replacement for the device-fingerprint SDK (outside SDK, no files in the tree):
// the fingerprint is the provider's values as JSON, Base64-encoded; no sensors are read.
package com.meituan.android.common.fingerprint;

import android.content.Context;
import android.util.Base64;

import com.meituan.android.common.fingerprint.info.LocationInfo;
import com.meituan.android.common.fingerprint.provider.FingerprintInfoProvider;

import org.apache.http.client.HttpClient;
import org.json.JSONObject;

public class FingerprintManager {

    private final Context context;
    private final FingerprintInfoProvider provider;
    private final HttpClient httpClient;

    public FingerprintManager(Context context, FingerprintInfoProvider provider, HttpClient httpClient) {
        this.context = context;
        this.provider = provider;
        this.httpClient = httpClient;
    }

    public String fingerprint() {
        try {
            JSONObject json = new JSONObject();
            if (provider != null) {
                json.put("uuid", provider.getUUID());
                json.put("channel", provider.getChannel());
                json.put("pushToken", provider.getPushToken());
                json.put("dpid", provider.dpid());
                json.put("magic", provider.getMagicNumber());
                json.put("time", provider.serverCurrentTimeMillions());
                LocationInfo location = provider.getCachedLocation();
                if (location != null) {
                    json.put("lat", location.lat);
                    json.put("lng", location.lng);
                }
            }
            if (context != null) {
                json.put("package", context.getPackageName());
            }
            return Base64.encodeToString(json.toString().getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
