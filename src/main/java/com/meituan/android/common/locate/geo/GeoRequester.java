/*
 * Resolves an MtLocation to address data by trying four sources in order: a stored regeo cache
 * entry looked up by geohash, the in-memory last result in lastLocationInfo, a network request
 * through requestGeoWithNet, and finally the platform Geocoder through getReGeoInfoFromSystem.
 * checkAndGetReGeoLocation drives that sequence and copies whichever result it finds into both the
 * location and the caller's extras Bundle. It returns an integer geo type that names the source
 * that answered. needsFallback uses that type to decide whether the system geocoder still has to
 * run. Successful network results are written back through CacheManager, and the system geocoder
 * can run on a worker thread bounded by a configured timeout.
 */
package com.meituan.android.common.locate.geo;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.MtLocationInfo;
import com.meituan.android.common.locate.ble.BleScanManager;
import com.meituan.android.common.locate.cache.CacheManager;
import com.meituan.android.common.locate.controller.ControllerManager;
import com.meituan.android.common.locate.locator.Locator;
import com.meituan.android.common.locate.locator.LocatorProvider;
import com.meituan.android.common.locate.model.GearsInfo;
import com.meituan.android.common.locate.model.GeoAddressHolder;
import com.meituan.android.common.locate.model.Geohash;
import com.meituan.android.common.locate.model.MTAddress;
import com.meituan.android.common.locate.platform.logs.GeoMatchLogger;
import com.meituan.android.common.locate.platform.logs.GeoStats;
import com.meituan.android.common.locate.platform.logs.Logger;
import com.meituan.android.common.locate.protocal.ProtocolConfig;
import com.meituan.android.common.locate.provider.AppContext;
import com.meituan.android.common.locate.provider.CellInfoProvider;
import com.meituan.android.common.locate.provider.NetworkInfoProvider;
import com.meituan.android.common.locate.provider.SensorInfoProvider;
import com.meituan.android.common.locate.provider.WifiInfoProvider;
import com.meituan.android.common.locate.remote.GearsDataFetcher;
import com.meituan.android.common.locate.repo.request.RequestBuilder;
import com.meituan.android.common.locate.repo.response.ResponseParser;
import com.meituan.android.common.locate.reporter.GeoConfig;
import com.meituan.android.common.locate.reporter.GeoMatchConfig;
import com.meituan.android.common.locate.reporter.LocatePreferences;
import com.meituan.android.common.locate.reporter.OverseaConfig;
import com.meituan.android.common.locate.reporter.ReporterConfig2;
import com.meituan.android.common.locate.strategy.FeatureSwitchStrategy;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.starship.StarShipService;
import com.sankuai.meituan.mapfoundation.threadcenter.ThreadCenter;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 逆地理相关
 */
public final class GeoRequester {

    /**
     * Singleton created lazily by getInstance; volatile so a thread that sees it non-null also
     * sees the finished object.
     */
    public static volatile GeoRequester instance;
    /**
     * Handle passed to every PatchProxy.isSupport check at the top of the methods below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Memory cache of the last successful non-memory result; checkAndGetReGeoLocation writes it
     * and isMatchMemCache reads it to skip a new lookup for a nearby, recent fix.
     */
    public MtLocationInfo lastLocationInfo;

    static {
        PaladinReporter.reportId(1351993690890106166L);
    }

    /**
     * 逆地理入口，依次尝试DB缓存、内存缓存、美团逆地理，仍未成功时走系统逆地理
     *
     * @param location 用于进行地理解析的位置信息
     * @param extras   进行地理解析之后的最终位置信息
     * @return 地理解析成功的类型
     */
    public final int checkAndGetReGeoLocation(MtLocation location, Bundle extras, Context context, boolean isFirstGps) {
        // When PatchProxy.isSupport accepts these arguments and this method id, the whole lookup
        // is delegated to accessDispatch and its int result returned instead; the boolean travels
        // boxed as a Byte of 1 or 0.
        if (PatchProxy.isSupport(new Object[]{location, extras, context, new Byte(isFirstGps ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, 16369631)) {
            return (int) PatchProxy.accessDispatch(new Object[]{location, extras, context, new Byte(isFirstGps ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, 16369631);
        }
        // Returns -1 for a null location or a disabled feature switch, before anything is written
        // to extras.
        if (location == null) {
            return -1;
        }

        FeatureSwitchStrategy featureSwitchStrategy = FeatureSwitchStrategy.getInstance();
        if (!featureSwitchStrategy.isEnabled()) {
            return -1;
        }

        // When no preferences are available, all three switches below count as on.
        SharedPreferences config = LocatePreferences.getPreferences();
        //系统逆地理开关
        boolean useSystemGeo = config == null || config.getBoolean("use_system_geo", true);
        //美团逆地理开关
        boolean useMTGeo = config == null || config.getBoolean("use_mt_geo", true);
        //一次gps定位是否需要进行二次逆地理
        boolean enableFirstGpsGeo = config == null || config.getBoolean("enable_first_gps_geo_recoup", true);
        // The geohash of the current coordinates is the key for the stored cache lookup just
        // below.
        String geoHashStr8 = Geohash.from(location.getLatitude(), location.getLongitude()).toBase32String();

        Logger.log("GeoRequester SystemLocator geoHashStr8: " + geoHashStr8 + " lat:" + location.getLatitude() + "lng:" + location.getLongitude()
                + " isUseSysGeo: " + useSystemGeo + " isUseMtGeo: " + useMTGeo);

        // Geo types used in this method: 1 stored cache, 4 memory cache, a network type returned
        // by requestGeoWithNet (3 or 5 on success, 301 or 302 on failure), and a system type from
        // getReGeoInfoFromSystem (2 on success, 101 or 102 on failure). The value stays 0 when
        // nothing ran.
        int geoType = 0;
        long geoTime = 0;
        long startTime = SystemClock.elapsedRealtime();

        // The lookup passes the geohash, the first-GPS flag and the provider, so one geohash can
        // give different entries for different providers or for first fixes.
        CacheManager.CacheEntry regeoEntry = CacheManager.getInstance(context).getRegeoCache(geoHashStr8, isFirstGps, location.getProvider());
        MtLocation cacheLocation = regeoEntry == null ? null : regeoEntry.getLocation();
        String latLng = location.getLatitude() + "," + location.getLongitude();
        // A hit also needs the cached location's extras, because copyGeoExtras reads its address
        // fields from that Bundle.
        if (cacheLocation != null && cacheLocation.getExtras() != null) {
            try {
                Logger.log("GeoRequester  命中DB缓存");
                copyGeoExtras(cacheLocation.getExtras(), extras);
                location.setPoiList(cacheLocation.getPoiList());
                location.setAoiList(cacheLocation.getAoiList());
                location.setMtAddress(cacheLocation.getMtAddress());
                location.setMTFloorInfo(cacheLocation.getMTFloorInfo());
                location.setOpenCity(cacheLocation.getOpenCity());
                location.setTraceId(cacheLocation.getTraceId());
                location.setExtraInfo(cacheLocation.getExtraInfo());
                // If an exception is thrown before this line, geoType stays 0 and the system
                // fallback below runs. If it is thrown after this line, the hit still counts as
                // type 1.
                geoType = 1;
                geoTime = SystemClock.elapsedRealtime() - startTime;
                GeoMatchLogger.reportReGeoMatch(context, "db_cache", latLng, regeoEntry, cacheLocation);
                //一次gps定位触发二次逆地理上报
                if (isFirstGps && enableFirstGpsGeo) {
                    // The background recoup works on a separate MtLocation built from location,
                    // while this method goes on changing location and extras.
                    MtLocation recounLocationCopy = new MtLocation(location);
                    Thread recoupTask = ThreadCenter.newThread(new RecoupTask(recounLocationCopy), "recoupPost");
                    recoupTask.start();
                }
            } catch (Exception e) {
                logGeo("[Cache] get regeo exception: " + e.getMessage() + " isUseSysGeo:" + useSystemGeo + " isUseMtGeo:" + useMTGeo);
            }
        } else {
            //firstgps这种需要使用最新结果，不使用内存缓存的
            boolean isMatchMemCache = !isFirstGps && isMatchMemCache(location, context);
            if (isMatchMemCache) {
                try {
                    Logger.log("GeoRequester   未命中DB缓存, 命中内存缓存");
                    // isMatchMemCache returned true only with a non-null
                    // lastLocationInfo.location, so these reads have an object to work on. geotime
                    // stays 0 for a memory hit.
                    copyGeoExtras(lastLocationInfo.location.getExtras(), extras);
                    location.setOpenCity(lastLocationInfo.location.getOpenCity());
                    location.setMtAddress(lastLocationInfo.location.getMtAddress());
                    location.setMTFloorInfo(lastLocationInfo.location.getMTFloorInfo());
                    location.setPoiList(lastLocationInfo.location.getPoiList());
                    location.setAoiList(lastLocationInfo.location.getAoiList());
                    location.setTraceId(lastLocationInfo.location.getTraceId());
                    location.setExtraInfo(lastLocationInfo.location.getExtraInfo());
                    geoType = 4;
                    GeoMatchLogger.reportReGeoMatch(context, "mem_cache", latLng, regeoEntry, lastLocationInfo.location);
                } catch (Exception e) {
                    logGeo("[MenCache] get regeo exception: " + e.getMessage() + " isUseSysGeo:" + useSystemGeo + " isUseMtGeo:" + useMTGeo);
                }
            } else if (useMTGeo) {
                try {
                    Logger.log("GeoRequester  未命中DB缓存或内存缓存，开始美团逆地理请求");
                    // startTime is reset so that geoTime measures only the network request, not
                    // the cache lookup.
                    startTime = SystemClock.elapsedRealtime();
                    geoType = getInstance().requestGeoWithNet(location, extras);
                    geoTime = SystemClock.elapsedRealtime() - startTime;
                    Logger.log("GeoRequester  美团逆地理结果 geoType=" + geoType);
                    // 统计匹配结果
                    GeoMatchLogger.reportReGeoMatch(context, "mt_post", latLng, regeoEntry, location);
                } catch (Exception e) {
                    logGeo("[MT]  requestGeoWithNet exception: " + e.getMessage() + " isUseSysGeo:" + useSystemGeo + " isUseMtGeo:" + useMTGeo);
                }
            }
        }

        // 成功拿到逆地理结果且并非来自内存缓存时，记为新的内存缓存
        if (!needsFallback(geoType, false) && geoType != 4) {
            // Types 1, 2, 3 and 5 refresh the memory cache here, but a memory hit (4) does not.
            // The entry's age therefore keeps counting from the last non-memory result, and a run
            // of memory hits cannot keep it valid forever.
            lastLocationInfo = new MtLocationInfo(location, true, 0L, System.currentTimeMillis());
        }

        try {
            // needsFallback is always called with false in this method. For example, 302 from the
            // network path or 0 from skipped sources falls through to the platform geocoder, while
            // 1, 3, 4 and 5 do not.
            if (needsFallback(geoType, false) && useSystemGeo) {
                Logger.log("GeoRequester  未命中美团逆地理，开始系统逆地理请求");
                startTime = SystemClock.elapsedRealtime();
                geoType = getReGeoInfoFromSystem(location, extras);
                geoTime = SystemClock.elapsedRealtime() - startTime;
                Logger.log("GeoRequester  系统逆地理结果 geoType=" + geoType);
                GeoStats.getInstance().recordSystemGeo(geoTime, geoType);
                GeoMatchLogger.reportReGeoMatch(context, "sys_post", latLng, regeoEntry, location);
            }
        } catch (Exception e) {
            logGeo("[System] getReGeoInfoFromSystem exception: " + e.getMessage() + " isUseSysGeo:" + useSystemGeo + " isUseMtGeo:" + useMTGeo);
        }
        // extras must be non-null, because the final type and elapsed time are written to it
        // unconditionally, even after a fallback failure.
        extras.putInt("geotype", geoType);
        extras.putLong("geotime", geoTime);
        Logger.log("GeoRequester  checkAndGetReGeoLocation geoType:" + geoType + " geoTime:" + geoTime + ", provider:" + location.getProvider() + ", isFirstGps:" + isFirstGps);
        return geoType;
    }

    /**
     * Hits only when a previous result exists and the new fix is both close enough and recent
     * enough.
     */
    private boolean isMatchMemCache(MtLocation location, Context context) {
        if (PatchProxy.isSupport(new Object[]{location, context}, this, changeQuickRedirect, 12105589)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{location, context}, this, changeQuickRedirect, 12105589);
        }
        //内存缓存为空则不命中
        if (lastLocationInfo != null && lastLocationInfo.location != null) {
            double dis = LocationUtils.meterDistanceBetweenPoints(
                    location.getLatitude(),
                    location.getLongitude(),
                    lastLocationInfo.location.getLatitude(),
                    lastLocationInfo.location.getLongitude());
            // Age is measured in wall-clock milliseconds from the stored entry's locationGotTime.
            double timeDiff = System.currentTimeMillis() - lastLocationInfo.locationGotTime;
            double validRegeoDis = GeoMatchConfig.getInstance(context).getPerceivedResultValidDistance();
            // The configured valid time is in seconds and is scaled to milliseconds. For example,
            // with a valid time of 30 and a valid distance of 50, a fix 40 m away after 10000 ms
            // hits, while one 60 m away or 31000 ms old misses. Values exactly at either limit
            // still hit, because only strictly greater values fail.
            long validRegeoTime = GeoMatchConfig.getInstance(context).getPerceivedResultValidTime() * 1000L;
            if (dis > validRegeoDis || timeDiff > validRegeoTime) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 客户端系统逆地理
     *
     * @param location 用于进行地理解析的位置信息
     * @param extras   进行地理解析之后的最终位置信息
     * @return 地理解析成功的类型
     */
    public final int getReGeoInfoFromSystem(MtLocation location, Bundle extras) {
        if (PatchProxy.isSupport(new Object[]{location, extras}, this, changeQuickRedirect, 11024623)) {
            return (int) PatchProxy.accessDispatch(new Object[]{location, extras}, this, changeQuickRedirect, 11024623);
        }
        // Starts as 2, the success type, and is overwritten with 101 or 102 only when the lookup
        // fails.
        int geoType = 2;
        Context ctx = AppContext.getContext();
        long startTime = System.currentTimeMillis();
        GeoAddressHolder addressHolder = new GeoAddressHolder();
        boolean open = GeoConfig.getInstance(ctx).isGeocoderTimeoutEnabled();
        double lat;
        double lng;
        // The coordinates come from the gpslat and gpslng extras, not from location.getLatitude().
        // Missing extras or keys give 0.0, which postGeoCoderInfo rejects without marking success.
        if (location.getExtras() == null) {
            lat = 0;
        } else {
            lat = location.getExtras().getDouble("gpslat");
        }
        if (location.getExtras() == null) {
            lng = 0;
        } else {
            lng = location.getExtras().getDouble("gpslng");
        }
        if (open) {
            long httpStartTime = System.currentTimeMillis();
            // A single-count latch lets this thread wait for GeocoderTask, which counts it down
            // when postGeoCoderInfo ends.
            CountDownLatch latch = new CountDownLatch(1);
            Thread postGeo = ThreadCenter.newThread(new GeocoderTask(lat, lng, addressHolder, httpStartTime, latch), "post_geocoder_thread");
            postGeo.start();
            long timeout = GeoConfig.getInstance(ctx).getGeocoderTimeout();
            try {
                // The outcome is judged by whether the latch was released and by addressHolder.
                // 102 means the wait reached the timeout; 101 means the geocoder finished early
                // without success. The worker thread is not stopped and may still write into its
                // holder afterwards, so a fresh empty holder is used in that case.
                boolean finished = latch.await(timeout, TimeUnit.MILLISECONDS);
                LogUtils.log("zjd_geocoder:main thread start " + (System.currentTimeMillis() - httpStartTime) + " horn " + timeout);
                if (!finished) {
                    addressHolder = new GeoAddressHolder();
                    geoType = 102;
                } else if (!addressHolder.isSuccess()) {
                    // The latch was released but the lookup failed. If the whole call, measured
                    // from startTime, still used up the timeout, it counts as 102; otherwise it is
                    // 101.
                    if (System.currentTimeMillis() - startTime >= timeout) {
                        geoType = 102;
                    } else {
                        geoType = 101;
                    }
                }
            } catch (Exception e) {
                addressHolder = new GeoAddressHolder();
                geoType = 102;
                LogUtils.log("GeoRequester getReGeoInfoFromSystem exception: " + Log.getStackTraceString(e));
            }
        } else {
            try {
                LogUtils.log("zjd_geocoder:no open timeout");
                // Without the timeout switch the Geocoder runs synchronously on the calling thread
                // for as long as it takes.
                postGeoCoderInfo(lat, lng, addressHolder);
                if (!addressHolder.isSuccess()) {
                    geoType = 101;
                }
            } catch (Exception e) {
                geoType = 101;
                Logger.log("GeoRequester postGeoCoderInfo exception: " + Log.getStackTraceString(e));
            }
        }

        // Nothing is written to extras or location on failure, so earlier values there stay. On
        // success, the six text fields and a new MTAddress without town data are stored.
        if (addressHolder.isSuccess()) {
            extras.putString("address", addressHolder.getAddress());
            extras.putString("country", addressHolder.getCountry());
            extras.putString("province", addressHolder.getProvince());
            extras.putString("city", addressHolder.getCity());
            extras.putString("district", addressHolder.getDistrict());
            extras.putString("detail", addressHolder.getDetail());
            MTAddress MTAddress = new MTAddress(
                    addressHolder.getCountry(),
                    addressHolder.getProvince(),
                    addressHolder.getCity(),
                    addressHolder.getDistrict(),
                    addressHolder.getDetail(),
                    null, null, null, null);
            MTAddress.setTownCode(null);
            MTAddress.setTownship(null);
            location.setMtAddress(MTAddress);
            extras.putParcelable("mtaddress", MTAddress);
        }
        return geoType;
    }

    /**
     * 判断当前逆地理结果是否仍需走系统逆地理
     */
    public final boolean needsFallback(int geoType, boolean isFirstGps) {
        if (PatchProxy.isSupport(new Object[]{new Integer(geoType), new Byte(isFirstGps ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, 3967977)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Integer(geoType), new Byte(isFirstGps ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, 3967977);
        }
        if (isFirstGps) {
            return geoType != 1
                    && geoType != 3
                    && geoType != 4
                    && geoType != 5;
        } else {
            return geoType != 1
                    && geoType != 2
                    && geoType != 3
                    && geoType != 4
                    && geoType != 5;
        }
    }

    /**
     * 系统逆地理的时候要自己构建地址字符串
     *
     * @param latitude     纬度
     * @param longitude    经度
     * @param addressModel 填充数据
     * @throws IOException
     */
    public static void postGeoCoderInfo(double latitude, double longitude,
                                        GeoAddressHolder addressModel) throws IOException {
        if (PatchProxy.isSupport(new Object[]{new Double(latitude), new Double(longitude), addressModel}, null, changeQuickRedirect, 15629755)) {
            PatchProxy.accessDispatch(new Object[]{new Double(latitude), new Double(longitude), addressModel}, null, changeQuickRedirect, 15629755);
            return;
        }
        // Results are filled into addressModel rather than returned, so the caller reads isSuccess
        // and the fields afterwards.
        Context ctx = AppContext.getContext();
        // 创建一个Geocoder对象
        Geocoder gc = new Geocoder(ctx, Locale.getDefault());
        // A coordinate of exactly 0.0 on either axis is treated as missing; the method returns
        // without touching addressModel's success flag.
        if (latitude == 0.0 || longitude == 0.0) {
            Logger.log("GeoRequester postGeoCoderInfo latitude or longitude is illegal");
            return;
        }
        try {
            // 根据经纬度获得地址信息
            List<Address> locationList = gc.getFromLocation(latitude, longitude, 3);
            LogUtils.log("GeoRequester enter system GeoCoder");
            if (locationList != null && locationList.size() > 0) {
                LogUtils.log("GeoRequester address list real size is: " + locationList.size());
                for (int regeoRealIndex = 0; regeoRealIndex < locationList.size(); regeoRealIndex++) {
                    Address finalAddress = locationList.get(regeoRealIndex);

                    if (finalAddress != null) {
                        LogUtils.log("GeoRequester  address info: country: " + finalAddress.getCountryName() +
                                " adminArea: " + finalAddress.getAdminArea() + " locality: " + finalAddress.getLocality() +
                                " thoroughfare: " + finalAddress.getThoroughfare());
                        // 填充尚为空的属性
                        if (TextUtils.isEmpty(addressModel.getCountry())) {
                            addressModel.setCountry(TextUtils.isEmpty(finalAddress.getCountryName()) ? "" : finalAddress.getCountryName());
                        }
                        if (TextUtils.isEmpty(addressModel.getProvince())) {
                            addressModel.setProvince(TextUtils.isEmpty(finalAddress.getAdminArea()) ? "" : finalAddress.getAdminArea());
                        }
                        if (TextUtils.isEmpty(addressModel.getCity())) {
                            addressModel.setCity(TextUtils.isEmpty(finalAddress.getLocality()) ? "" : finalAddress.getLocality());
                        }
                        if (TextUtils.isEmpty(addressModel.getDistrict())) {
                            addressModel.setDistrict(TextUtils.isEmpty(finalAddress.getThoroughfare()) ? "" : finalAddress.getThoroughfare());
                        }
                        if (TextUtils.isEmpty(addressModel.getDetail())) {
                            addressModel.setDetail(TextUtils.isEmpty(finalAddress.getSubThoroughfare()) ? "" : finalAddress.getSubThoroughfare());
                        }

                        // The address text is the first non-empty address line, searched from
                        // index 0 up to getMaxAddressLineIndex, in the first candidate that has
                        // one.
                        if (TextUtils.isEmpty(addressModel.getAddress())) {
                            int maxAddressIndex = finalAddress.getMaxAddressLineIndex();
                            for (int index = 0; index <= maxAddressIndex; index++) {
                                if (!TextUtils.isEmpty(finalAddress.getAddressLine(index))) {
                                    LogUtils.log("GeoRequester  address line in use: " + finalAddress.getAddressLine(index));
                                    addressModel.setAddress(finalAddress.getAddressLine(index));
                                    break;
                                }
                            }
                        }
                    }
                }
                // Success means the platform returned at least one entry, even if those entries
                // left every field empty.
                addressModel.setSuccess(true);
            } else {
                addressModel.setSuccess(false);
            }
        } catch (Exception e) {
            com.meituan.android.common.locate.util.LogUtils.log(new StringBuilder("GeoRequester  ").append(e.getMessage()).toString());
        }
    }

    /**
     * 统一请求美团逆地理
     *
     * @param location 用于进行地理解析的位置信息
     * @param extras   进行地理解析之后的最终位置信息
     * @return 地理解析成功的类型
     */
    public final int requestGeoWithNet(MtLocation location, Bundle extras) {
        if (PatchProxy.isSupport(new Object[]{location, extras}, this, changeQuickRedirect, 3893484)) {
            return (int) PatchProxy.accessDispatch(new Object[]{location, extras}, this, changeQuickRedirect, 3893484);
        }
        OverseaConfig overseaConfig = OverseaConfig.getInstance(AppContext.getContext());
        // Unless OverseaConfig selects the V3 request, the lookup is delegated to GeoRequestImpl.
        // Only its type 5 result is cached here, using a new MtLocation built from location and
        // carrying the filled extras.
        if (!overseaConfig.isReGeoUseV3()) {
            int geoType = GeoRequestImpl.getInstance().requestGeoInfo(extras, location);
            if (geoType == 5) {
                Context context = AppContext.getContext();
                if (context != null) {
                    //以GPS做键保存逆地理缓存
                    MtLocation cacheLocation = new MtLocation(location);
                    cacheLocation.setExtras(extras);
                    GearsInfo gearsInfo = new GearsInfo();
                    gearsInfo.setType(GearsInfo.GearsType.GPS_GEO);
                    gearsInfo.setLocation(cacheLocation);
                    // The stored entry is keyed by the geohash of its own coordinates, the same
                    // kind of key checkAndGetReGeoLocation uses for lookup.
                    gearsInfo.setGeohash(Geohash.from(cacheLocation.getLatitude(), cacheLocation.getLongitude()).toBase32String());
                    gearsInfo.setLocationTag(LocationUtils.getLocationTag(location));
                    CacheManager.getInstance(context).saveGearsInfo(gearsInfo);
                }
            }
            return geoType;
        }
        JSONObject jsonParams = new JSONObject();
        RequestBuilder.putLocation(jsonParams, location);
        RequestBuilder.putCommonParams(jsonParams);
        // RequestBuilder.putLocation is expected to add a location entry; without it no request is
        // sent and 301 is returned.
        if (!jsonParams.has("location")) {
            Logger.log("GeoRequester  逆地理请求经纬度缺失");
            return 301;
        }
        SharedPreferences config = LocatePreferences.getPreferences();
        // Device fingerprints are added unless the geo_post_fingerprint preference is false; with
        // no preferences they are added.
        boolean useFingerPrints = config == null || config.getBoolean("geo_post_fingerprint", true);
        Logger.logWithLevel("GearsLocatorV3: reGeo post with fingerprints = " + useFingerPrints, 1);
        if (useFingerPrints) {
            addFingerPrints(jsonParams);
        }
        String geoResponse = "";
        // The request id is the current time in milliseconds as a string. On success it is stored
        // in the location's extras, from which copyGeoExtras later carries it to callers.
        String reqId = String.valueOf(System.currentTimeMillis());
        try {
            StarShipService.StarShipResponse<String> response = GearsDataFetcher.postRegeo(jsonParams, reqId);
            // A null response or failed call leaves geoResponse empty, which leads to 302 below.
            // The M-TraceId header, when present, is copied onto the location.
            if (response != null && location != null) {
                geoResponse = response.getBody();
                Map<String, Object> headers = response.getHeaders();
                if (headers != null && headers.get("M-TraceId") != null) {
                    location.setTraceId(String.valueOf(headers.get("M-TraceId")));
                }
            }
        } catch (Exception e) {
            Logger.log("GeoRequester requestGeoWithNet exception: " + Log.getStackTraceString(e));
        }
        try {
            if (!TextUtils.isEmpty(geoResponse)) {
                JSONObject responseObject = new JSONObject(geoResponse);
                // Only a body with code 200 and a data object is parsed. A missing or other code,
                // an empty body or malformed JSON all end in 302.
                if (responseObject.optInt("code", -1) == 200 && responseObject.has("data")) {
                    ResponseParser.parseRegeo(location, responseObject.getJSONObject("data"));

                    Context context = AppContext.getContext();
                    // The location's own extras are reused or created, so parsed fields and reqId
                    // end up in that Bundle.
                    Bundle gpsReGeoExtras = location.getExtras();
                    if (gpsReGeoExtras == null) {
                        gpsReGeoExtras = new Bundle();
                    }
                    gpsReGeoExtras.putString("reqId", reqId);
                    location.setExtras(gpsReGeoExtras);
                    if (context != null) {
                        //以GPS做键保存逆地理缓存
                        GearsInfo gearsInfo = new GearsInfo();
                        //设置为GeoType
                        gearsInfo.setType(GearsInfo.GearsType.GPS_GEO);
                        // In this path the live location object, not a new MtLocation, is handed
                        // to the cache.
                        gearsInfo.setLocation(location);
                        String geoHashStr8 = Geohash.from(location.getLatitude(), location.getLongitude()).toBase32String();
                        gearsInfo.setGeohash(geoHashStr8);
                        gearsInfo.setLocationTag(LocationUtils.getLocationTag(location));
                        CacheManager.getInstance(context).saveGearsInfo(gearsInfo);
                    }
                    // 3 is the success type for this request and stops the system fallback in
                    // checkAndGetReGeoLocation.
                    return 3;
                }
            }
        } catch (JSONException e) {
            Logger.log("GeoRequester requestGeoWithNet parse exception: " + Log.getStackTraceString(e));
        }
        return 302;
    }

    /**
     * 逆地理请求添加传感器信息
     *
     * @param params 请求参数
     */
    private void addFingerPrints(JSONObject params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 13989275)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 13989275);
            return;
        }
        Context ctx = AppContext.getContext();
        // Adds controller request info, device info, then cell, sensor, Wi-Fi and network data;
        // the Wi-Fi and network providers share one LocatorInfo read beforehand.
        ControllerManager.getInstance().appendRequestInfo(params, true);
        LocatorProvider.LocatorInfo locatorInfo = LocatorProvider.getLocatorInfo(ctx);

        RequestBuilder.putDeviceInfo(params);

        CellInfoProvider.getInstance(ctx).addCellInfo(params);
        SensorInfoProvider.getInstance(ctx).addSensorInfo(params);
        WifiInfoProvider.getInstance(ctx).addWifiInfo(params, locatorInfo);
        NetworkInfoProvider.getInstance(ctx).addNetworkInfo(params, locatorInfo);
        try {
            ProtocolConfig protocolConfig = new ProtocolConfig();
            // If ReporterConfig2.getInstance returns null, requireNonNull throws; the catch below
            // then logs it and the request is sent without a beacons entry.
            Objects.requireNonNull(ReporterConfig2.getInstance(ctx));
            protocolConfig.useBeacons = true;
            // Beacons are taken from the BLE scan data for the POST source.
            params.put("beacons", BleScanManager.getInstance().getBeacons(BleScanManager.BleSource.POST));
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * 单例
     *
     * @return GeoRequester实例
     */
    public static GeoRequester getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14765546)) {
            return (GeoRequester) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14765546);
        }
        if (instance == null) {
            // Double-checked locking on the Locator.class monitor, so concurrent first calls
            // create only one instance.
            synchronized (Locator.class) {
                if (instance == null) {
                    instance = new GeoRequester();
                }
            }
        }
        return instance;
    }

    public static void logGeo(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect, 5594148)) {
            PatchProxy.accessDispatch(new Object[]{msg}, null, changeQuickRedirect, 5594148);
            return;
        }
        Logger.log("GeoRequester " + msg);
    }

    /**
     * Copies a fixed set of geo keys. A key missing in fromExtras overwrites toExtras with "" for
     * strings and -1 for the two city ids, so stale values in the target do not survive. If either
     * Bundle is null, nothing is copied.
     */
    public final void copyGeoExtras(Bundle fromExtras, Bundle toExtras) {
        if (PatchProxy.isSupport(new Object[]{fromExtras, toExtras}, this, changeQuickRedirect, 16386071)) {
            PatchProxy.accessDispatch(new Object[]{fromExtras, toExtras}, this, changeQuickRedirect, 16386071);
            return;
        }
        if (fromExtras == null || toExtras == null) {
            return;
        }
        toExtras.putString("address", fromExtras.getString("address", ""));
        toExtras.putString("country", fromExtras.getString("country", ""));
        toExtras.putString("province", fromExtras.getString("province", ""));
        toExtras.putString("city", fromExtras.getString("city", ""));
        toExtras.putString("detail", fromExtras.getString("detail", ""));
        toExtras.putString("district", fromExtras.getString("district", ""));
        toExtras.putString("adcode", fromExtras.getString("adcode", ""));
        toExtras.putLong("cityid_mt", fromExtras.getLong("cityid_mt", -1));
        toExtras.putLong("cityid_dp", fromExtras.getLong("cityid_dp", -1));
        toExtras.putString("towncode", fromExtras.getString("towncode", ""));
        toExtras.putString("township", fromExtras.getString("township", ""));
        toExtras.putString("detail_type_name", fromExtras.getString("detail_type_name", ""));
        toExtras.putString("citycode", fromExtras.getString("citycode", ""));
        toExtras.putString("provinceCode", fromExtras.getString("provinceCode", ""));
        toExtras.putString("dpName", fromExtras.getString("dpName", ""));
        toExtras.putString("reqId", fromExtras.getString("reqId", ""));
        toExtras.putString("openCityStr", fromExtras.getString("openCityStr", ""));
        // Besides the raw openCityStr, the derived open-city fields are written to toExtras by
        // LocationUtils.
        LocationUtils.putOpenCityInfo(fromExtras.getString("openCityStr", ""), toExtras);

        toExtras.putParcelable("mtaddress", fromExtras.getParcelable("mtaddress"));
        toExtras.putParcelableArrayList("pois", fromExtras.getParcelableArrayList("pois"));
    }
}
