/*
 * Turns an MtLocation into address data along two paths. getAddress checks AddressCache first and
 * otherwise calls requestViaLocateService, which runs a GeocodeSearch reverse-geocode query and
 * maps the first hit to a GeoAddress through handleResult. requestGeoInfo instead runs a worker
 * that calls starShip with getHeaders, getParams and the region URL, and waits on a latch up to a
 * preference-set timeout. The worker hands the response to parseGeoInfo, which copies it into the
 * Bundle and the location. Every method first asks PatchProxy whether a replacement is registered
 * for its numeric id and, if so, returns that replacement's result.
 */
package com.meituan.android.common.locate.geo;

import android.os.Bundle;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.meituan.android.common.locate.AddressCache;
import com.meituan.android.common.locate.GeoAddress;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.cache.OverSeaInstance;
import com.meituan.android.common.locate.model.MTAddress;
import com.meituan.android.common.locate.platform.logs.Logger;
import com.meituan.android.common.locate.provider.AppContext;
import com.meituan.android.common.locate.provider.RegionProvider;
import com.meituan.android.common.locate.reporter.LocatePreferences;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.EncryptUtils;
import com.meituan.android.common.locate.util.SignatureUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.starship.StarShipCarrier;
import com.sankuai.meituan.mapfoundation.starship.c;
import com.sankuai.meituan.mapsdk.search.core.LatLngPoint;
import com.sankuai.meituan.mapsdk.search.geocode.GeocodeSearch;
import com.sankuai.meituan.mapsdk.search.geocode.ReGeocode;
import com.sankuai.meituan.mapsdk.search.geocode.ReGeocodeQuery;
import com.sankuai.meituan.mapsdk.search.geocode.ReGeocodeResult;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached through getInstance, so all callers share one instance and its starShip field.
 */
@Deprecated
public final class GeoRequestImpl {

    /**
     * Set to 0 by the constructor and rewritten on each requestViaLocateService call. Within this
     * class it is read only as an argument to that method's second PatchProxy check.
     */
    public int coordType;
    /**
     * Assigned once in the constructor and read by requestGeoInfo's worker to obtain the response
     * string.
     */
    public c starShip;

    /**
     * Shared by every PatchProxy check in the class; each call site tells its method apart by the
     * numeric id it passes.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(7426214814160911324L);
    }

    @Deprecated
    public GeoRequestImpl() {
        // When a replacement exists for this id, it runs and the constructor returns early,
        // leaving coordType and starShip at their Java defaults.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12692270)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12692270);
            return;
        }
        coordType = 0;
        // The field setup has its own PatchProxy check, and starShip is filled only while still
        // null.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4566541)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4566541);
        } else if (starShip == null) {
            starShip = StarShipCarrier.c();
        }
    }

    @Deprecated
    public static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Holder idiom: the JVM creates INSTANCE when InstanceHolder is first initialised, on the
         * first getInstance call, and class initialisation is thread-safe.
         */
        public static final GeoRequestImpl INSTANCE = new GeoRequestImpl();
    }

    @Deprecated
    public static GeoRequestImpl getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13202149)) {
            return (GeoRequestImpl) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13202149);
        }
        return InstanceHolder.INSTANCE;
    }

    public final GeoAddress requestViaLocateService(MtLocation mtLocation) throws IOException {
        if (PatchProxy.isSupport(new Object[]{mtLocation}, this, changeQuickRedirect, 3921491)) {
            return (GeoAddress) PatchProxy.accessDispatch(new Object[]{mtLocation}, this, changeQuickRedirect, 3921491);
        }
        // Inverts the location's coordinate type: 0 becomes 1, and any other value becomes 0.
        if (mtLocation.getCoordinateType() == 0) {
            coordType = 1;
        } else {
            coordType = 0;
        }

        GeoAddress result = null;
        if (PatchProxy.isSupport(new Object[]{mtLocation, Integer.valueOf(coordType)}, this, changeQuickRedirect, 9267159)) {
            result = (GeoAddress) PatchProxy.accessDispatch(new Object[]{mtLocation, Integer.valueOf(coordType)}, this, changeQuickRedirect, 9267159);
        } else {
            new GeoAddress();
            // doRequestViaLocateService never returns null and never throws. A failed lookup
            // therefore yields an empty GeoAddress, which the next line stores in AddressCache
            // like any other result.
            result = doRequestViaLocateService(mtLocation);
            AddressCache.getInstance().put(mtLocation, result);
        }
        return result;
    }

    private GeoAddress doRequestViaLocateService(MtLocation mtLocation) {
        if (PatchProxy.isSupport(new Object[]{mtLocation}, this, changeQuickRedirect, 579496)) {
            return (GeoAddress) PatchProxy.accessDispatch(new Object[]{mtLocation}, this, changeQuickRedirect, 579496);
        }
        Logger.log("GeoRequestImpl doRequestViaLocateService: ", 1);
        new GeoAddress();
        LatLngPoint point = new LatLngPoint(mtLocation.getLatitude(), mtLocation.getLongitude());
        // The requested fields cover what handleResult reads: address, city, province, district
        // and the front-city id.
        ReGeocodeQuery query = new ReGeocodeQuery("YOUR_REGEO_KEY", point);
        query.setShowFields(ReGeocodeQuery.ShowField.BASE, ReGeocodeQuery.ShowField.ADMIN,
                ReGeocodeQuery.ShowField.MT_FRONT_CITY);
        GeocodeSearch search = new GeocodeSearch(AppContext.getContext());
        ReGeocodeResult reGeocodeResult;
        // Any exception from the query is logged and turned into null, which handleResult maps to
        // an empty GeoAddress, so no exception escapes this method.
        try {
            reGeocodeResult = search.getReGeocode(query);
        } catch (Exception e) {
            Logger.log("GeoRequestImpl doRequestViaLocateService error: " + e.getLocalizedMessage(), 1);
            reGeocodeResult = null;
        }
        return handleResult(reGeocodeResult);
    }

    private GeoAddress handleResult(ReGeocodeResult reGeocodeResult) {
        if (PatchProxy.isSupport(new Object[]{reGeocodeResult}, this, changeQuickRedirect, 5968456)) {
            return (GeoAddress) PatchProxy.accessDispatch(new Object[]{reGeocodeResult}, this, changeQuickRedirect, 5968456);
        }
        // Returned unfilled when the result is null, its list is null or empty, or the first entry
        // is null.
        GeoAddress result = new GeoAddress();
        if (reGeocodeResult != null) {
            ReGeocode reGeocode = null;
            List<ReGeocode> reGeocodes = reGeocodeResult.getReGeocodes();
            if (reGeocodes != null && reGeocodes.size() > 0) {
                // Only the first reverse-geocode entry is used, and any further entries are
                // ignored.
                reGeocode = reGeocodes.get(0);
            }
            if (reGeocode != null) {
                result.setAddress(reGeocode.getAddress());
                String city;
                // Falls back to the province when the city is null or empty. For example, city ""
                // with province "P" yields "P" before the suffix check below.
                if (TextUtils.isEmpty(reGeocode.getCity())) {
                    city = reGeocode.getProvince();
                } else {
                    city = reGeocode.getCity();
                }
                if (city != null) {
                    // strip the trailing "\u5e02" (city) suffix
                    int index = city.lastIndexOf("\u5e02");
                    // Requiring index > 0 keeps a name that consists only of the suffix.
                    // Only a suffix in the last position is cut, so a 4-character name with the
                    // suffix at index 3 becomes its first 3 characters.
                    if (index > 0 && index == city.length() - 1) {
                        city = city.substring(0, index);
                    }
                }
                result.setCity(city);
                result.setDistrict(reGeocode.getDistrict());
                // Stays -2 when the front-city id is not a decimal int. Integer.parseInt throws on
                // null, on "" and on text such as "abc", while "110" yields 110.
                int cityId = -2;
                try {
                    cityId = Integer.parseInt(reGeocode.getMtFrontCityId());
                } catch (Exception e) {
                    Logger.log("GeoRequestImpl doRequestViaLocateService handleResult error: " + e.getLocalizedMessage()
                            + ", cityId: " + reGeocode.getMtFrontCityId(), 1);
                }
                result.setCityId(cityId);
            }
        }
        return result;
    }

    public final Map<String, Object> getParams(MtLocation mtLocation) {
        if (PatchProxy.isSupport(new Object[]{mtLocation}, this, changeQuickRedirect, 10469172)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{mtLocation}, this, changeQuickRedirect, 10469172);
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (mtLocation != null) {
            // The order is longitude, then latitude. For example, latitude 31.2 and longitude
            // 121.4 give "121.4,31.2".
            String latlng = mtLocation.getLongitude() + "," + mtLocation.getLatitude();
            params.put("key", OverSeaInstance.getInstance().getIdentifier());
            params.put("location", latlng);
            params.put("language", LocationUtils.getLanguage());
            // Coordinate type 0 is sent as wgs84, and every other value as gcj02.
            params.put("coordtype", (mtLocation.getCoordinateType() == 0) ? "wgs84" : "gcj02");
        }
        // These three entries are added even for a null location, so a null argument gives a map
        // holding only region, cityId and appId.
        params.put("region", RegionProvider.getInstance().getRegion());
        params.put("cityId", RegionProvider.getInstance().getCityId());
        params.put("appId", "");
        return params;
    }

    public final Map<String, Object> getHeaders() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11523679)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11523679);
        }
        Map<String, Object> headers = new HashMap<String, Object>();
        // Uses the same identifier that getParams sends as its "key" parameter.
        headers.put("key", OverSeaInstance.getInstance().getIdentifier());
        // Only announces the scheme to the server; the encryption itself is done in getXInfo
        // through EncryptUtils.
        headers.put("AuthEncrypt", "AES/GCM");
        headers.put("platinfo", "platform=Android&version=2.1242.1&product=aboard&module=location");
        headers.put("X-INFO", getXInfo());
        return headers;
    }

    private String getXInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9737105)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9737105);
        }
        String sign = SignatureUtils.getSha1(AppContext.getContext());
        String packageName = AppContext.getContext().getPackageName();
        String key = EncryptUtils.normalizeKey(OverSeaInstance.getInstance().getIdentifier());
        // The plaintext has the form "SHA1=<signature>&packageName=<package>". It is encrypted
        // with a key that EncryptUtils derives from the identifier.
        String origin = "SHA1=" + sign + "&packageName=" + packageName;
        return EncryptUtils.encrypt(origin, key);
    }

    private long getGeoCoderTimeOut() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 596499)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 596499)).longValue();
        }
        // Value in milliseconds read from preferences, defaulting to 5000 ms when no value is
        // stored.
        return LocatePreferences.getPreferences().getLong("over_sea_re_geo_time", 5000L);
    }

    @WorkerThread
    public final int requestGeoInfo(final Bundle bundle, final MtLocation mtLocation) {
        if (PatchProxy.isSupport(new Object[]{bundle, mtLocation}, this, changeQuickRedirect, 9570429)) {
            return (int) PatchProxy.accessDispatch(new Object[]{bundle, mtLocation}, this, changeQuickRedirect, 9570429);
        }
        // The one-element arrays let the anonymous Runnable write results that the calling thread
        // reads after the latch. Each path in run() writes success[0].
        final boolean[] success = new boolean[] {true};
        final long geoCoderTimeOut = getGeoCoderTimeOut();
        final long start = System.currentTimeMillis();
        LogUtils.log("GeoRequestImpl geoCoderTimeOut " + geoCoderTimeOut);
        final CountDownLatch latch = new CountDownLatch(1);
        // The Runnable and a thread name are passed to b.d, and start() is called on what it
        // returns. The caller then blocks on the latch instead of on the work itself.
        com.sankuai.meituan.mapfoundation.threadcenter.b.d(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = starShip.d(RegionProvider.getInstance().getRegeoUrl(), getHeaders(), getParams(mtLocation), null);
                    if (!TextUtils.isEmpty(result)) {
                        // parseGeoInfo writes the Bundle and the MtLocation from this worker, not
                        // from the calling thread.
                        success[0] = parseGeoInfo(GeoRequestImpl.this, bundle, result, mtLocation);
                    } else {
                        success[0] = false;
                    }
                    LogUtils.log("GeoRequestImpl :end " + (System.currentTimeMillis() - start));
                } catch (Exception ex) {
                    success[0] = false;
                    Logger.log("GeoRequestImpl " + " GeoRequestImplV2::geoThread" + "::requestGeoInfo:: Exception = " + ex.toString(), 1);
                }
                // Placed after the try/catch so the latch is released on success and on any
                // Exception. A thrown Error would skip it, and the caller would then wait out the
                // full timeout.
                latch.countDown();
            }
        }, "post_geocoder_oversea_thread").start();
        // 5: success, 104: timed out, 103: request or parsing failed
        int geoType = 5;
        try {
            // A false return means the timeout passed, and the result is 104. The worker is not
            // stopped, so it may still fill the bundle and mtLocation after the caller has
            // returned.
            if (!latch.await(geoCoderTimeOut, TimeUnit.MILLISECONDS)) {
                geoType = 104;
            } else {
                if (!success[0]) {
                    // The latch was released in time, but the response was empty, parsing failed,
                    // or an exception occurred.
                    geoType = 103;
                }
            }
        } catch (InterruptedException e) {
            LogUtils.log("GeoRequestImpl requestGeoInfo:" + "InterruptedException");
            geoType = 103;
            // Restores the interrupt flag that InterruptedException cleared, so code further up
            // the call stack can still see it.
            Thread.currentThread().interrupt();
        }
        LogUtils.log("GeoRequestImpl geoType " + geoType);
        return geoType;
    }

    public static boolean parseGeoInfo(GeoRequestImpl impl, Bundle bundle, String result, MtLocation mtLocation) {
        // The target object passed to the check is impl, since this method is static, and impl is
        // left out of the argument array.
        if (PatchProxy.isSupport(new Object[]{bundle, result, mtLocation}, impl, changeQuickRedirect, 5982891)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{bundle, result, mtLocation}, impl, changeQuickRedirect, 5982891);
        }
        try {
            LogUtils.log("GeoRequestImpl " + " GeoRequestImpl response str is: " + result);
            JSONObject object = new JSONObject(result);
            int status = object.getInt("status");
            // Any status other than 200 returns false before the bundle or location is touched.
            if (status != 200) {
                return false;
            }

            JSONArray addressArray = null;
            if (object.has("regeocode")) {
                addressArray = object.getJSONArray("regeocode");
            }

            // A missing "regeocode" key leaves the array null and falls through to the log and
            // false. An empty array makes getJSONObject(0) throw a JSONException, which is caught
            // below and also returns false.
            if (addressArray != null && addressArray.getJSONObject(0) != null) {
                JSONObject addressObject = addressArray.getJSONObject(0);

                // optString with "" turns missing fields into empty strings, so a partly filled
                // address still counts as success.
                String country = addressObject.optString("country", "");
                String province = addressObject.optString("province", "");
                String city = addressObject.optString("city", "");
                String district = addressObject.optString("district", "");
                String township = addressObject.optString("township", "");
                String detail = addressObject.optString("formatted_address", "");

                LogUtils.log("GeoRequestImpl " + " handleParseGeoInfo parse address info : "+country +"; "+ province +"; "+ city +"; "+ district +"; "+ township + "; "+ detail);

                // Summary string for logs and the "address" key. Its order differs from the
                // individual keys, with district placed before city.
                String addressStr = "country: " + country +
                        " province: " + province +
                        " district: " + district +
                        " city: " + city +
                        " detail: " + detail +
                        " township: " + township;
                bundle.putString("address", addressStr);
                bundle.putString("country", country);
                bundle.putString("province", province);
                bundle.putString("district", district);
                bundle.putString("city", city);
                bundle.putString("detail", detail);
                bundle.putString("township", township);
                // The empty strings fill the constructor slots for which the response carries no
                // value.
                MTAddress mtAddress = new MTAddress(country, province, city, district, detail, "", "", township, "");
                mtLocation.setMtAddress(mtAddress);
                return true;
            }
            Logger.log("GeoRequestImpl " + " GearsLocatorV3 handleJsonString data == null", 1);

        } catch (JSONException e) {
            Logger.log("GeoRequestImpl " + " GeoRequestImplV2::handleParseGeoInfo: JsonException e = " + e.getMessage(), 1);
            LogUtils.log("GeoRequestImpl " + " GeoRequestImplV2::handleParseGeoInfo: " + "JsonException : " + e.getMessage());
        } catch (Exception e) {
            Logger.log("GeoRequestImpl " + " GeoRequestImplV2::handleParseGeoInfo: Throwable e = " + e.getMessage(), 1);
            LogUtils.log("GeoRequestImpl " + " GeoRequestImplV2::handleParseGeoInfo: " + "exception " + e.getMessage());
        }
        return false;
    }

    @Deprecated
    public final GeoAddress getAddress(MtLocation mtLocation) throws IOException {
        if (PatchProxy.isSupport(new Object[]{mtLocation}, this, changeQuickRedirect, 7580770)) {
            return (GeoAddress) PatchProxy.accessDispatch(new Object[]{mtLocation}, this, changeQuickRedirect, 7580770);
        }
        // A null location returns null without touching the cache or the network.
        if (mtLocation == null) {
            LogUtils.log("GeoCoderImplRetrofit getAddress location is null");
            return null;
        }
        // A cached entry is returned as is, even an empty one stored after a failed lookup.
        GeoAddress cacheData = AddressCache.getInstance().get(mtLocation);
        if (cacheData != null) {
            return cacheData;
        }
        return requestViaLocateService(mtLocation);
    }
}
