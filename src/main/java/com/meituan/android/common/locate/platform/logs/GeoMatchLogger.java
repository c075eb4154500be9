/*
 * Builds a map describing one reverse-geocode match and hands it to BabelReporter. It runs only
 * when a context is given and two config switches are on: DisplacementRecognitionConfig's Babel
 * flag and GeoMatchConfig's result-report flag. Cache-entry and location details are optional. The
 * address text comes from the location's MTAddress, or else from its JSON extra info.
 */
package com.meituan.android.common.locate.platform.logs;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.cache.CacheManager;
import com.meituan.android.common.locate.model.MTAddress;
import com.meituan.android.common.locate.platform.babel.BabelReporter;
import com.meituan.android.common.locate.reporter.GeoMatchConfig;
import com.meituan.android.common.locate.reporter.DisplacementRecognitionConfig;
import com.meituan.android.common.locate.util.GsonFactory;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

import java.util.HashMap;
import java.util.Map;

public final class GeoMatchLogger {

    /**
     * Patch redirect checked by PatchProxy before the method body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    static {
        // Registers this class's id with PaladinReporter once, when the class loads.
        com.meituan.android.paladin.PaladinReporter.reportId(6267960454478676896L);
    }


    public static void reportReGeoMatch(Context context, String from, String latlng, CacheManager.CacheEntry cacheEntry, MtLocation location) {
        Object[] objArr = {context, from, latlng, cacheEntry, location};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Hands the call to a hotfix patch when one is installed
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11350889)) {
            // The report is skipped entirely if context is null or either config flag is off.
            if (context != null && DisplacementRecognitionConfig.getInstance(context).isOpenBabel() && GeoMatchConfig.getInstance(context).getEnableGeoMatchResultReport()) {
                // ConcurrentHashMap rejects null values, so from and latlng must be non-null or
                // put throws NullPointerException.
                ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap();
                concurrentHashMap.put("logType", "reGeoMatch");
                concurrentHashMap.put("geoInputLatLng", latlng);
                concurrentHashMap.put("addreporttime", Long.valueOf(System.currentTimeMillis()));
                concurrentHashMap.put("geoFrom", from);
                // With no cache entry this records false.
                concurrentHashMap.put("isFirstGps", Boolean.valueOf(cacheEntry != null && cacheEntry.isFirstGps()));
                // -1 marks a missing cache entry, so readers can tell it apart from a real minimum
                // value.
                concurrentHashMap.put("geoMinValue", cacheEntry == null ? -1 : cacheEntry.getMinValue());
                // With a null location the geoResult key is left out, but the rest of the report
                // is still sent.
                if (location != null) {
                    HashMap hashMap = new HashMap();
                    hashMap.put("from", location.getFrom());
                    hashMap.put("provider", location.getProvider());
                    hashMap.put("lat", Double.valueOf(location.getLatitude()));
                    hashMap.put("lng", Double.valueOf(location.getLongitude()));
                    hashMap.put("mTime", Long.valueOf(location.getTime()));
                    hashMap.put("source", location.getSource());
                    MTAddress address = location.getMtAddress();
                    // A parsed MTAddress wins, and extraInfo is consulted only when it is absent.
                    if (address != null) {
                        hashMap.put("formattedDetail", address.getFormattedDetail());
                        hashMap.put("formattedDetailId", address.getFormattedDetailId());
                    } else {
                        String extraInfo = location.getExtraInfo();
                        if (!TextUtils.isEmpty(extraInfo)) {
                            try {
                                // Parses extraInfo into a generic map; keys missing from it go in
                                // as null, which HashMap allows.
                                Map<String, Object> extraInfoMap = (Map<String, Object>) GsonFactory.createGson().fromJson(extraInfo, new TypeToken<Map<String, Object>>() {
                                }.getType());
                                if (extraInfoMap != null) {
                                    hashMap.put("formattedDetail", extraInfoMap.get("formattedDetail"));
                                    hashMap.put("formattedDetailId", extraInfoMap.get("formattedDetailId"));
                                }
                            } catch (Exception e) {
                                // A malformed extraInfo is only logged, so geoResult is still
                                // reported without the two address fields.
                                LogUtils.log("Failed to parse extraInfo JSON. Content: " + extraInfo + "; Error:" + e);
                            }
                        }
                    }
                    concurrentHashMap.put("geoResult", hashMap);
                }
                // Sends the finished map, whether or not location details were attached.
                BabelReporter.report(concurrentHashMap);
            }
        } else {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11350889);
        }
    }
}
