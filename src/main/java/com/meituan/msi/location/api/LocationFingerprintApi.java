/*
 * Exposes four MSI methods in sync and async pairs. Each async variant passes to ctx.onSuccess the
 * same object its sync twin returns. The raw pair reads a fingerprint JSON string from
 * LocationUtils and parses it twice, once for beacons and once for the connected Wi-Fi tower. The
 * encrypted pair returns an opaque string, taken from the new SDK or from LocationUtils depending
 * on a per-container ModuleFilter switch.
 */
package com.meituan.msi.location.api;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import com.meituan.msi.log.MsiLog;
import android.text.TextUtils;

import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.util.ModuleFilter;
import com.sankuai.meituan.location.api.MTLocationManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 定位指纹相关接口
 */
public class LocationFingerprintApi implements IMsiApi {

    @MsiApiMethod(
            name = "mtGetLocationFingerprint",
            request = LocationFingerprintParam.class,
            response = LocationFingerprintResult.class)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void getLocationFingerprint(LocationFingerprintParam req, MsiContext ctx) {
        // Delivers the result through the context instead of returning it.
        ctx.onSuccess(buildFingerprint(req));
    }

    @MsiApiMethod(
            name = "mtGetLocationFingerprintSync",
            request = LocationFingerprintParam.class,
            response = LocationFingerprintResult.class)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public LocationFingerprintResult getLocationFingerprintSync(LocationFingerprintParam req, MsiContext ctx) {
        return buildFingerprint(req);
    }

    @MsiApiMethod(
            name = "getLocationEncryptedFingerprint",
            request = LocationEncryptedFingerprintParam.class,
            response = LocationEncryptedFingerprintResponse.class)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void getLocationEncryptedFingerprint(LocationEncryptedFingerprintParam req, MsiContext ctx) {
        ctx.onSuccess(buildEncryptedFingerprint(req, ctx));
    }

    @MsiApiMethod(
            name = "getLocationEncryptedFingerprintSync",
            request = LocationEncryptedFingerprintParam.class,
            response = LocationEncryptedFingerprintResponse.class)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public LocationEncryptedFingerprintResponse getLocationEncryptedFingerprintSync(
            LocationEncryptedFingerprintParam req, MsiContext ctx) {
        return buildEncryptedFingerprint(req, ctx);
    }

    /**
     * The access key defaults to the container id and is replaced by _mt.sceneToken only when that
     * token is non-empty.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final LocationEncryptedFingerprintResponse buildEncryptedFingerprint(@NonNull LocationEncryptedFingerprintParam param, MsiContext ctx) {
        LocationEncryptedFingerprintResponse response = new LocationEncryptedFingerprintResponse();
        boolean isCache = param.isCache;
        String accessKey = ctx.getContainerInfo().containerId;
        if (param._mt != null && !TextUtils.isEmpty(param._mt.sceneToken)) {
            accessKey = param._mt.sceneToken;
        }
        final String sciTag = accessKey;
        response.data = __getFingerString(isCache, sciTag, ctx);
        return response;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private String __getFingerString(final boolean isCache, final String sciTag, final MsiContext ctx) {
        // The SDK switch is checked against the container id even when sciTag holds a scene token.
        // The legacy branch ignores sciTag and returns either the cached fingerprint or the gzip
        // variant, depending on isCache.
        return ModuleFilter.isNewLocationSdkEnabled(ctx.getContainerInfo().containerId)
                ? MTLocationManager.instance().locationFingerprint(sciTag, isCache)
                : isCache ? LocationUtils.getLocationFingerprintCache() : LocationUtils.getLocationFingerprintWithGzip();
    }

    public final LocationFingerprintResult buildFingerprint(LocationFingerprintParam req) {
        LocationFingerprintResult result = new LocationFingerprintResult();
        // This path always uses LocationUtils, whatever the ModuleFilter switch says.
        String fingerprint = LocationUtils.getLocationFingerprint(-1);
        result.data = fingerprint;
        // On an empty fingerprint the result carries only data, and beacons and wifiInfo stay
        // null.
        if (TextUtils.isEmpty(fingerprint)) {
            return result;
        }
        // beacons
        String beacons = filterBleRes(fingerprint, req.maxBeaconCount);
        result.beacons = beacons;

        // wifi
        Map<String, String> extracted = filterWifiParams(fingerprint);
        LocationFingerprintResult.WifiInfo info = new LocationFingerprintResult.WifiInfo();
        // Values are parsed only when non-empty. A missing rssi leaves wifiStrength at 0, and a
        // non-integer value throws NumberFormatException out of this method.
        String wifiStrength = extracted.get("wifi-strength");
        if (!TextUtils.isEmpty(wifiStrength)) {
            info.wifiStrength = Integer.parseInt((wifiStrength));
        }
        String wifiCur = extracted.get("wifi-cur");
        if (!TextUtils.isEmpty(wifiCur)) {
            info.wifiCur = Integer.parseInt(wifiCur);
        }
        // Both are null when no tower was marked as connected.
        info.wifiMac = extracted.get("wifi-mac");
        info.wifiName = extracted.get("wifi-name");
        result.wifiInfo = info;

        return result;
    }

    /**
     * Returns "[]" when the JSON fails to parse, has no beacons array, or the size works out to 0
     * or less. With -1 all beacons are kept; otherwise the first min(max, length) are kept, so 5
     * beacons with max 3 keep indexes 0 to 2. If an element is not an object, getJSONObject throws
     * and "[]" is returned.
     */
    private String filterBleRes(String result, int maxBeaconCount) {

        String beacons = "[]";
        try {
            JSONObject json = new JSONObject(result);
            JSONArray bleArray = json.optJSONArray("beacons");
            if (null != bleArray) {
                int size;
                if (maxBeaconCount == -1) {
                    size = bleArray.length();
                } else {
                    size = Math.min(maxBeaconCount, bleArray.length());
                }
                if (size > 0) {
                    JSONArray tempArray = new JSONArray();
                    for (int i = 0; i < size; i++) {
                        JSONObject bleObj = bleArray.getJSONObject(i);
                        tempArray.put(bleObj);
                    }
                    beacons = tempArray.toString();
                }
            }
        } catch (Exception e) {
            MsiLog.e(new StringBuilder("mtGetLocationFingerprint filterBleRes exception: ").append(e.getMessage()).toString());
        }
        return beacons;
    }


    /**
     * 获取当前连接的WIFI参数
     *
     * @return map
     */
    private Map<String, String> filterWifiParams(String result) {
        // The map stays empty when parsing fails or no tower is connected, so every lookup in
        // buildFingerprint returns null.
        Map<String, String> map = new HashMap<String, String>();
        try {
            JSONObject json = new JSONObject(result);
            JSONArray wifiTowers = json.optJSONArray("wifi_towers");
            if (wifiTowers != null) {
                for (int index = 0; index < wifiTowers.length(); index++) {
                    JSONObject wifiTower = wifiTowers.optJSONObject(index);
                    if (wifiTower != null) {
                        // The first connected tower wins, and wifi-cur records its index in
                        // wifi_towers: a connected tower at index 2 gives "2". optString turns a
                        // missing key into "", which buildFingerprint treats as absent.
                        if (wifiTower.optBoolean("connected")) {
                            String wifiName = wifiTower.optString("ssid");
                            String wifiMac = wifiTower.optString("bssid");
                            String wifiStrength = wifiTower.optString("rssi");

                            map.put("wifi-cur", String.valueOf(index));
                            map.put("wifi-name", wifiName);
                            map.put("wifi-mac", wifiMac);
                            map.put("wifi-strength", wifiStrength);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            MsiLog.e(new StringBuilder("mtGetLocationFingerprint filterWifiParams exception: ").append(e.getMessage()).toString());
        }
        return map;
    }
}
