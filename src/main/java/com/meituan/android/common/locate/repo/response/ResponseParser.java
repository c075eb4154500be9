package com.meituan.android.common.locate.repo.response;

import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.model.MTAddress;
import com.meituan.android.common.locate.util.LocationUtils;

import org.json.JSONObject;

/**
 * Reads the locate and regeo servers' answers into MtLocation.
 */
public final class ResponseParser {

    /**
     * The "data" of a regeo answer: address fields (country, province, city, district, detail,
     * address, adcode, towncode, township, citycode, provinceCode, detail_type_name, dpName) and an
     * optional "openCity" object. They go into the extras under the same keys and into an MTAddress.
     */
    public static void parseRegeo(MtLocation location, JSONObject data) {
        if (location == null || data == null) {
            return;
        }
        Bundle extras = location.getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        for (String key : new String[]{"address", "country", "province", "city", "district", "detail", "adcode",
                "towncode", "township", "citycode", "provinceCode", "detail_type_name", "dpName"}) {
            extras.putString(key, data.optString(key, ""));
        }
        JSONObject openCity = data.optJSONObject("openCity");
        if (openCity != null) {
            extras.putString("openCityStr", openCity.toString());
            LocationUtils.putOpenCityInfo(openCity.toString(), extras);
        }
        MTAddress address = new MTAddress(data.optString("country", ""), data.optString("province", ""),
                data.optString("city", ""), data.optString("district", ""), data.optString("detail", ""),
                data.optString("address", ""), data.optString("towncode", ""), data.optString("township", ""), "");
        extras.putParcelable("mtaddress", address);
        location.setExtras(extras);
        location.setMtAddress(address);
    }

    /**
     * A locate answer {"code":200,"data":{"lat","lng","acc"[,"regeo":{...}]}} as a "gears" fix, or
     * null when it holds no position.
     */
    public MtLocation parseLocation(String body, MtLocation defaultLocation) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(body);
            JSONObject data = json.optJSONObject("data");
            if (json.optInt("code", -1) != 200 || data == null || !data.has("lat") || !data.has("lng")) {
                return null;
            }
            MtLocation location = new MtLocation("gears");
            if (defaultLocation != null && defaultLocation.getExtras() != null) {
                location.setExtras(new Bundle(defaultLocation.getExtras()));
            }
            location.setLatitude(data.getDouble("lat"));
            location.setLongitude(data.getDouble("lng"));
            location.setAccuracy((float) data.optDouble("acc", 0));
            location.setTime(System.currentTimeMillis());
            location.setFrom("gears");
            JSONObject regeo = data.optJSONObject("regeo");
            if (regeo != null) {
                parseRegeo(location, regeo);
            }
            return LocationUtils.isValidLatLon(location) ? location : null;
        } catch (Exception e) {
            return null;
        }
    }
}
