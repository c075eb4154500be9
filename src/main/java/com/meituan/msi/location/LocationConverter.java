/*
 * Converts location fixes into MsiLocation objects and into cache-location responses.
 * convertMtLocation runs an MTLocation through a fixed sequence: coordinates, base fields, loader
 * tags, the extra-info JSON string, and then, if the config asks for it, indoor detail.
 * toCacheLocationResponse turns an MsiLocation or an MtLocation into a GetCacheLocationResponse.
 * It copies the top-level fields first, then builds the nested "_mt" extra block. Most parse steps
 * catch and log their own exceptions, so a broken section leaves its fields as they were while the
 * other sections still fill in.
 */
package com.meituan.msi.location;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.model.MTAddress;
import com.meituan.msi.api.location.MsiLocation;
import com.meituan.msi.location.api.GetCacheLocationResponse;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.provider.LocationLoaderConfig;
import com.sankuai.meituan.location.api.MTLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置信息转换工具类
 * 将原始位置数据转换为统一的MSI位置信息格式
 */
public final class LocationConverter {

    /**
     * Builds one MsiLocation per call. A null source gives an object that holds only the loader
     * tag and type. Otherwise the helpers below write into the same instance one after another. An
     * exception that escapes any of them ends the sequence early, and later steps never run.
     */
    public static MsiLocation convertMtLocation(MTLocation mtLocation,
                                              LocationLoaderConfig loadConfig,
                                              String coordType) {
        if (mtLocation == null) {
            MsiLocation emptyLocation = new MsiLocation();
            // applyConfig ignores a null config, so with no config the result stays a bare default
            // object.
            applyConfig(emptyLocation, loadConfig);
            return emptyLocation;
        }

        MsiLocation msiLocation = new MsiLocation();
        try {
            // 设置经纬度
            fillLatLng(msiLocation, mtLocation, loadConfig, coordType);
            // 设置基础定位信息（海拔、精度、速度等）
            fillBaseFields(msiLocation, mtLocation);
            // 应用配置信息
            applyConfig(msiLocation, loadConfig);
            // 解析额外的位置信息（POI、行政区划、楼层等）
            parseExtraInfo(msiLocation, mtLocation, loadConfig);
            // 添加MT位置详细信息
            if (loadConfig != null && loadConfig.shouldAddMtDetail()) {
                addMtLocationDetail(msiLocation, mtLocation);
            }
            MsiLog.d("MTLocation converted successfully");
        } catch (Exception e) {
            MsiLog.e(new StringBuilder("MTLocation conversion error: ").append(e.getMessage()).toString());
            // This overwrites the status that fillBaseFields may already have set. Fields written
            // before the failure keep their values.
            msiLocation.statusCode = 500; // 设置错误码
        }

        return msiLocation;
    }

    /**
     * 将 MtLocation 或 MsiLocation 转换为 GetCacheLocationResponse。
     */
    public static GetCacheLocationResponse toCacheLocationResponse(Object location, String coordinateType) {
        // Dispatch depends on the runtime type. A null argument or any other type matches neither
        // check and gets an empty response.
        if (location instanceof MsiLocation) {
            return fromMsiLocation((MsiLocation) location);
        }
        if (location instanceof MtLocation) {
            return fromMtLocation((MtLocation) location, coordinateType);
        }
        return new GetCacheLocationResponse();
    }

    /**
     * Copies the top-level fields directly from an already converted MsiLocation. A null input
     * gives an empty response rather than an exception.
     */
    public static GetCacheLocationResponse fromMsiLocation(MsiLocation msiLocation) {
        GetCacheLocationResponse response = new GetCacheLocationResponse();
        if (msiLocation == null) {
            return response;
        }
        response.speed = msiLocation.speed;
        response.accuracy = msiLocation.accuracy;
        response.altitude = msiLocation.altitude;
        response.verticalAccuracy = msiLocation.verticalAccuracy;
        // Both conversion paths report horizontal accuracy as 0.
        response.horizontalAccuracy = 0;
        response.provider = msiLocation.provider;
        // The cached "got" time is taken from gotTimestamp. The plain mtTimestamp is kept as a
        // separate field.
        response._mtGotTimestamp = msiLocation.gotTimestamp;
        response.mtTimestamp = msiLocation.mtTimestamp;
        response.latitude = msiLocation.latitude;
        response.longitude = msiLocation.longitude;
        fillExtraFields(response, msiLocation);
        return response;
    }

    /**
     * Replaces any existing _mt block with a new one. The lists and nested objects (aois, pois,
     * openCity, mall) are assigned by reference, so the response and the MsiLocation share those
     * instances.
     */
    public static void fillExtraFields(GetCacheLocationResponse response, MsiLocation msiLocation) {
        GetCacheLocationResponse.LocationExtra extra = new GetCacheLocationResponse.LocationExtra();
        response._mt = extra;
        extra.adcode = msiLocation.adcode;
        extra.country = msiLocation.country;
        extra.city = msiLocation.city;
        extra.province = msiLocation.province;
        extra.district = msiLocation.district;
        extra.detail = msiLocation.detail;
        // The chained assignment gives both spellings of the town code the same value.
        extra.townCode = extra.towncode = msiLocation.townCode;
        extra.township = msiLocation.township;
        extra.simpleDistrict = msiLocation.simpleDistrict;
        extra.formattedDetail = msiLocation.formattedDetail;
        extra.formattedDetailType = msiLocation.formattedDetailType;
        extra.formattedDetailId = msiLocation.formattedDetailId;
        extra.detailTypeName = msiLocation.detailTypeName;
        extra.floor = msiLocation.floor;
        extra.direction = msiLocation.direction;
        extra.aois = msiLocation.aois;
        extra.pois = msiLocation.pois;
        extra.indoors = msiLocation.indoors;
        extra.openCity = msiLocation.openCity;
        extra.mall = msiLocation.mall;
    }

    /**
     * Builds a response from a live MtLocation. Provider, timestamps and the extra block come from
     * MsiLocationMapper helpers rather than from direct getters.
     */
    public static GetCacheLocationResponse fromMtLocation(MtLocation mtLocation, String coordinateType) {
        GetCacheLocationResponse response = new GetCacheLocationResponse();
        if (mtLocation == null) {
            return response;
        }
        response.speed = mtLocation.getSpeed();
        response.accuracy = mtLocation.getAccuracy();
        response.altitude = mtLocation.getAltitude();
        // getVerticalAccuracyMeters exists only from Android O (API 26). Older devices report 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            response.verticalAccuracy = mtLocation.getVerticalAccuracyMeters();
        } else {
            response.verticalAccuracy = 0f;
        }
        response.horizontalAccuracy = 0;
        response.provider = MsiLocationMapper.getLocationType(mtLocation);
        response._mtGotTimestamp = MsiLocationMapper.getGotLocationTime(mtLocation);
        response.mtTimestamp = MsiLocationMapper.getTime(mtLocation);
        // Coordinates are converted only when a target type is given. The converted array is read
        // as [longitude, latitude]: index 1 goes to latitude and index 0 to longitude.
        if (!TextUtils.isEmpty(coordinateType)) {
            double[] coord = MsiLocationMapper.convertCoordinate(coordinateType, mtLocation);
            response.latitude = coord[1];
            response.longitude = coord[0];
        } else {
            response.latitude = mtLocation.getLatitude();
            response.longitude = mtLocation.getLongitude();
        }
        fillExtraFields(response, mtLocation);
        return response;
    }

    /**
     * Always creates a new extra block. The address-derived fields are filled only when
     * getMtAddress returns an object; otherwise they keep the defaults of LocationExtra, while
     * floor, direction, AOIs, POIs, open city, mall and detailTypeName are still set.
     */
    public static void fillExtraFields(GetCacheLocationResponse response, MtLocation mtLocation) {
        response._mt = new GetCacheLocationResponse.LocationExtra();
        // adcode here is taken from the open city and not from the address object.
        response._mt.adcode = MsiLocationMapper.getAdCode(mtLocation);
        MTAddress address = mtLocation.getMtAddress();
        if (address != null) {
            response._mt.country = address.getCountry();
            response._mt.city = address.getCity();
            response._mt.province = address.getProvince();
            response._mt.district = address.getDistrict();
            response._mt.detail = address.getDetail();
            // The town code is written to both spellings here as well, so readers of either field
            // see the same value.
            response._mt.towncode = address.getTownCode();
            response._mt.townCode = address.getTownCode();
            response._mt.township = address.getTownship();
            response._mt.simpleDistrict = address.getSimpleDistrict();
            response._mt.formattedDetail = address.getFormattedDetail();
            response._mt.formattedDetailType = address.getFormattedDetailType();
            response._mt.formattedDetailId = address.getFormattedDetailId();
        }
        response._mt.floor = MsiLocationMapper.getFloor(mtLocation);
        response._mt.direction = mtLocation.getBearing();
        response._mt.aois = MsiLocationMapper.toAoiInfoList(mtLocation);
        // The POI list is computed once. Both the indoors string and pois come from the same list,
        // so the two stay consistent.
        List<MsiLocation.PoiInfo> poiInfoList = MsiLocationMapper.toPoiInfoList(mtLocation);
        response._mt.indoors = MsiLocationMapper.joinPoiIds(poiInfoList);
        response._mt.pois = poiInfoList;
        response._mt.openCity = MsiLocationMapper.toOpenCity(mtLocation);
        response._mt.mall = MsiLocationMapper.toMall(mtLocation);
        // detailTypeName is filled from getAddress here, whereas the MsiLocation path reads it
        // from the "detail_type_name" JSON key.
        response._mt.detailTypeName = MsiLocationMapper.getAddress(mtLocation);
    }

    /**
     * A null config counts as the location_api source. That source converts coordinates through
     * convertSdkCoordinate and reads the result as [longitude, latitude]. Any other source copies
     * the raw values. In both branches NaN becomes 0.0. For example, coords {116.4, NaN} give
     * latitude 0.0 and longitude 116.4.
     */
    public static void fillLatLng(MsiLocation msiLocation, MTLocation mtLocation, LocationLoaderConfig loadConfig, String coordType) {
        LocationLoaderConfig.Source source = loadConfig != null ? loadConfig.source : LocationLoaderConfig.Source.location_api;
        if (source == LocationLoaderConfig.Source.location_api) {
            double[] coords = MsiLocationMapper.convertSdkCoordinate(coordType, mtLocation);
            msiLocation.latitude = !Double.isNaN(coords[1]) ? coords[1] : 0.0;
            msiLocation.longitude = !Double.isNaN(coords[0]) ? coords[0] : 0.0;
        } else {
            msiLocation.latitude = !Double.isNaN(mtLocation.getLatitude()) ? mtLocation.getLatitude() : 0.0;
            msiLocation.longitude = !Double.isNaN(mtLocation.getLongitude()) ? mtLocation.getLongitude() : 0.0;
        }
    }
    
    /**
     * Copies the scalar readings. Vertical accuracy is fixed at 0, and direction is taken from the
     * bearing.
     */
    public static void fillBaseFields(MsiLocation msiLocation, MTLocation mtLocation) {
        msiLocation.accuracy = mtLocation.getAccuracy();
        msiLocation.altitude = mtLocation.getAltitude();
        msiLocation.speed = mtLocation.getSpeed();
        msiLocation.direction = mtLocation.getBearing();
        msiLocation.verticalAccuracy = 0.0f;
        
        // Both timestamps come from the same getTimestamp call, so mtTimestamp and gotTimestamp
        // are always equal on this path.
        msiLocation.mtTimestamp = mtLocation.getTimestamp();
        msiLocation.gotTimestamp = mtLocation.getTimestamp();

        // SUCCESS maps to 200. Any other status passes through its own getValue code, so callers
        // see 200 for success and the raw status value for anything else.
        msiLocation.statusCode = mtLocation.getStatusCode() == MTLocation.LocationStatus.SUCCESS ? 200 : mtLocation.getStatusCode().getValue();
        msiLocation.provider = getLocationProvider(mtLocation);
    }
    
    public static void applyConfig(MsiLocation msiLocation, LocationLoaderConfig loadConfig) {
        if (loadConfig != null) {
            msiLocation.loaderTag = loadConfig.loaderTag;
            msiLocation.loaderType = loadConfig.loaderType;
        }
    }

    /**
     * Compares names case-insensitively. "MARS" becomes "gps", "gears" becomes "wifi", and network
     * and fused come back lowercased. A null or unrecognised provider becomes "unknown", because
     * equalsIgnoreCase(null) is false.
     */
    public static String getLocationProvider(MTLocation mtLocation) {
        String locationProvider = mtLocation.getProvider();
        if ("mars".equalsIgnoreCase(locationProvider)) {
            return "gps";
        }

        if ("network".equalsIgnoreCase(locationProvider)) {
            return "network";
        }

        if ("gears".equalsIgnoreCase(locationProvider)) {
            return "wifi";
        }

        if ("fused".equalsIgnoreCase(locationProvider)) {
            return "fused";
        }

        return "unknown";
    }

    /**
     * Adds indoor detail. detailCategory and detailState are always "unknown". indoorType is
     * mapped to "indoor", "outdoor" or "unknown". A null indoor type makes the switch throw a
     * NullPointerException, which is caught here, so indoorType stays unset while the fields above
     * it are kept.
     */
    public static void addMtLocationDetail(MsiLocation msiLocation, MTLocation mtLocation) {
        try {
            msiLocation.detailTimestamp = mtLocation.getTimestamp();
            msiLocation.indoorScore = mtLocation.getIndoorScore();
            msiLocation.detailCategory="unknown";
            msiLocation.detailState="unknown";
            MTLocation.IndoorType indoorType = mtLocation.getIndoorType();
            switch (indoorType) {
                case INDOOR:
                    msiLocation.indoorType="indoor";
                    break;
                case OUTDOOR:
                    msiLocation.indoorType="outdoor";
                    break;
                default:
                    msiLocation.indoorType="unknown";
                    break;
            }
        } catch (Exception e) {
            MsiLog.e(new StringBuilder("Failed to add MTLocation detail: ").append(e.getMessage()).toString());
        }
    }

    
    /**
     * extraInfo must be a JSON object string; a null or empty string returns after logging. Floor
     * and adcode are parsed whenever the JSON is present. Address, POIs, mall, AOIs and open city
     * are parsed only when the config enables extra info or asks for full info. Failures in the
     * config checks or in the parse are logged here, and fields already parsed are kept.
     */
    public static void parseExtraInfo(MsiLocation msiLocation, MTLocation mtLocation, LocationLoaderConfig loadConfig) {
        try {
            String extraInfo = mtLocation.getExtraInfo();
            if (extraInfo == null || extraInfo.isEmpty()) {
                MsiLog.d("ExtraInfo is empty");
                return;
            }

            // Non-object JSON, such as an array, makes getAsJsonObject throw. The method's catch
            // handles it, so no extra fields are set.
            JsonObject extraJson = new JsonParser().parse(extraInfo).getAsJsonObject();
            
            parseFloor(msiLocation, extraJson);
            parseAdcode(msiLocation, extraJson);
            
            if (loadConfig.isExtraInfoEnabled() || loadConfig.isFullInfoRequested()) {
                if (extraJson.has("address")) {
                    parseAddress(msiLocation, extraJson.getAsJsonObject("address"));
                }
                if (extraJson.has("pois")) {
                    JsonArray poisArray = extraJson.getAsJsonArray("pois");
                    parsePoiInfo(msiLocation, poisArray);
                    // Mall data is taken only from the first POI, and only when the array is
                    // non-empty.
                    if (poisArray.size() > 0) {
                        parseMall(msiLocation, poisArray.get(0).getAsJsonObject());
                    }
                }
                if (extraJson.has("aois")) {
                    parseAoiInfo(msiLocation, extraJson.getAsJsonArray("aois"));
                }
                if (extraJson.has("openCity")) {
                    parseOpenCity(msiLocation, extraJson.getAsJsonObject("openCity"));
                }
            }
        } catch (Exception e) {
            MsiLog.e(new StringBuilder(" Failed to parse extraInfo JSON: ").append(e.getMessage()).toString());
        }
    }
    
    /**
     * Reads the floor from the first POI. An empty or missing "pois" leaves floor unchanged. A
     * missing or JSON-null floor becomes -1000. A non-numeric string such as "B1" throws
     * NumberFormatException, which is caught, so floor stays as it was.
     */
    public static void parseFloor(MsiLocation msiLocation, JsonObject extraJson) {
        try {
            if (extraJson.has("pois")) {
                JsonArray poisArray = extraJson.getAsJsonArray("pois");
                if (poisArray.size() > 0) {
                    String floorStr = getStringOrDefault(poisArray.get(0).getAsJsonObject(), "floor", "-1000");
                    msiLocation.floor = Integer.parseInt(floorStr);
                }
            }
        } catch (Exception e) {
            MsiLog.e(new StringBuilder(" Failed to parse floor info: ").append(e.getMessage()).toString());
        }
    }
    
    /**
     * A present address without an "adcode" key sets adcode to "", not null, because getString
     * defaults to the empty string.
     */
    public static void parseAdcode(MsiLocation msiLocation, JsonObject extraJson) {
        try {
            if (extraJson.has("address")) {
                JsonObject addressJson = extraJson.getAsJsonObject("address");
                msiLocation.adcode = getString(addressJson, "adcode");
            }
        } catch (Exception e) {
            MsiLog.e(new StringBuilder("Failed to parse adcode info: ").append(e.getMessage()).toString());
        }
    }
    
    /**
     * Missing keys become "". The JSON keys mix styles ("detail_type_name", lowercase "towncode"),
     * so any rename has to match the payload exactly.
     */
    public static void parseAddress(MsiLocation msiLocation, JsonObject addressJson) {
        try {
            msiLocation.country = getString(addressJson, "country");
            msiLocation.province = getString(addressJson, "province");
            msiLocation.city = getString(addressJson, "city");
            msiLocation.district = getString(addressJson, "district");
            msiLocation.township = getString(addressJson, "township");
            msiLocation.detailTypeName = getString(addressJson, "detail_type_name");
            msiLocation.detail = getString(addressJson, "detail");
            msiLocation.formattedDetail = getString(addressJson, "formattedDetail");
            msiLocation.formattedDetailType = getString(addressJson, "formattedDetailType");
            msiLocation.simpleDistrict = getString(addressJson, "simpleDistrict");
            msiLocation.formattedDetailId = getString(addressJson, "formattedDetailId");
            msiLocation.townCode = getString(addressJson, "towncode");
        } catch (Exception e) {
            MsiLog.e(new StringBuilder("Failed to parse address info: ").append(e.getMessage()).toString());
        }
    }

    /**
     * Despite the parameter name, this receives the "aois" array. An empty array leaves aois
     * unchanged rather than setting an empty list. The list is assigned only after the loop, so
     * one non-object element or a bad "id" aborts the whole list, and no partial result is stored.
     */
    public static void parseAoiInfo(MsiLocation msiLocation, JsonArray poisArray) {
        try {
            if (poisArray.size() > 0) {
                ArrayList<MsiLocation.AoiInfo> msiAois = new ArrayList<>();
                for (JsonElement element : poisArray) {
                    JsonObject aoiJson = element.getAsJsonObject();
                    MsiLocation.AoiInfo msiAoi = new MsiLocation.AoiInfo();
                    // 直接使用原始数据，不进行转换
                    msiAoi.id = getLong(aoiJson, "id");
                    msiAoi.name = getString(aoiJson, "name");
                    msiAoi.location = getString(aoiJson, "location");
                    msiAoi.type = getString(aoiJson, "type");
                    msiAoi.distance = getDistance(aoiJson);
                    msiAois.add(msiAoi);
                }
                msiLocation.aois = msiAois;
            }
        } catch (Exception e) {
            MsiLog.e(new StringBuilder("Failed to parse aoi info: ").append(e.getMessage()).toString());
        }
    }

    /**
     * Builds the mall from one POI object. idtype defaults to "main" and floor to the string
     * "-1000"; the other fields default to "".
     */
    public static void parseMall(MsiLocation msiLocation, JsonObject poiJson) {
        try {
            MsiLocation.Mall msiMall = new MsiLocation.Mall();
            msiMall.id = getString(poiJson, "id");
            msiMall.name = getString(poiJson, "name");
            msiMall.idtype = getStringOrDefault(poiJson, "idtype", "main");
            msiMall.weight = getString(poiJson, "weight");
            msiMall.type = getString(poiJson, "type");
            msiMall.floor = getStringOrDefault(poiJson, "floor", "-1000");
            msiLocation.mall = msiMall;
        } catch (Exception e) {
            MsiLog.e(new StringBuilder("Failed to parse mall info: ").append(e.getMessage()).toString());
        }
    }

    /**
     * POI type is read from "pType", and the mtid and dpid keys fill pMtId and pDpId. As with
     * AOIs, pois and indoors are set only after every element parses, so a failure leaves both
     * unchanged and keeps the two consistent.
     */
    public static void parsePoiInfo(MsiLocation msiLocation, JsonArray poisArray) {
        try {
            if (poisArray.size() > 0) {
                ArrayList<MsiLocation.PoiInfo> msiPois = new ArrayList<>();
                for (JsonElement element : poisArray) {
                    JsonObject poiJson = element.getAsJsonObject();
                    MsiLocation.PoiInfo msiPoi = new MsiLocation.PoiInfo();
                    // 直接使用原始数据，不进行转换
                    msiPoi.id = getLong(poiJson, "id");
                    msiPoi.name = getString(poiJson, "name");
                    msiPoi.location = getString(poiJson, "location");
                    msiPoi.type = getString(poiJson, "pType");
                    msiPoi.distance = getDistance(poiJson);
                    msiPoi.pId = getString(poiJson, "pId");
                    msiPoi.pName = getString(poiJson, "pName");
                    msiPoi.pMtId = getString(poiJson, "mtid");
                    msiPoi.pDpId = getString(poiJson, "dpid");
                    msiPoi.pNewTypeName = getString(poiJson, "p_new_type_name");
                    msiPois.add(msiPoi);
                }
                msiLocation.pois = msiPois;
                // indoors is derived from the POI list just built, so it always reflects the same
                // POIs as msiLocation.pois.
                msiLocation.indoors = MsiLocationMapper.joinPoiIds(msiPois);
            }
        } catch (Exception e) {
            MsiLog.e(new StringBuilder(" Failed to parse poi info: ").append(e.getMessage()).toString());
        }
    }

    /**
     * Numeric ids go through getLong and become 0 when missing, while dpDistrictId and mtLevel
     * stay strings. A non-numeric value in any id field throws, and the whole openCity is then
     * skipped.
     */
    public static void parseOpenCity(MsiLocation msiLocation, JsonObject openCityJson) {
        try {
            MsiLocation.OpenCity msiOpenCity = new MsiLocation.OpenCity();
            msiOpenCity.mtId = getLong(openCityJson, "mtId");
            msiOpenCity.dpId = getLong(openCityJson, "dpId");
            msiOpenCity.originCityId = getLong(openCityJson, "originCityId");
            msiOpenCity.name = getString(openCityJson, "name");
            msiOpenCity.frontAreaId = getLong(openCityJson, "frontAreaId");
            msiOpenCity.frontAreaName = getString(openCityJson, "frontAreaName");
            msiOpenCity.pinyin = getString(openCityJson, "pinyin");
            msiOpenCity.districtId = getLong(openCityJson, "districtId");
            msiOpenCity.dpName = getString(openCityJson, "dpName");
            msiOpenCity.dpPinyin = getString(openCityJson, "dpPinyin");
            msiOpenCity.dpDistrictId = getString(openCityJson, "dpDistrictId");
            msiOpenCity.mtLevel = getString(openCityJson, "mtLevel");
            msiLocation.openCity = msiOpenCity;
        } catch (Exception e) {
            MsiLog.e(new StringBuilder("Failed to parse openCity info: ").append(e.getMessage()).toString());
        }
    }


    /**
     * Missing or null keys return "" rather than null.
     */
    public static String getString(JsonObject jsonObject, String key) {
        return getStringOrDefault(jsonObject, key, "");
    }

    /**
     * An absent key and a JSON null both yield the default. Primitives come back as text, so a
     * number 3 gives "3". A nested object makes getAsString throw, and the calling parser's catch
     * handles it.
     */
    public static String getStringOrDefault(JsonObject jsonObject, String key, String defaultValue) {
        JsonElement element = jsonObject.get(key);
        return (element == null || element.isJsonNull()) ? defaultValue : element.getAsString();
    }

    /**
     * An absent or null key gives 0. Gson also parses numeric strings, so "123" gives 123, while a
     * non-numeric string throws.
     */
    public static long getLong(JsonObject jsonObject, String key) {
        JsonElement element = jsonObject.get(key);
        return (element == null || element.isJsonNull()) ? 0L : element.getAsLong();
    }

    /**
     * Reads only the "distance" key. A missing or null value gives 0.0, and a numeric string such
     * as "12.5" parses to 12.5.
     */
    public static double getDistance(JsonObject jsonObject) {
        JsonElement element = jsonObject.get("distance");
        return (element == null || element.isJsonNull()) ? 0.0 : element.getAsDouble();
    }
}
