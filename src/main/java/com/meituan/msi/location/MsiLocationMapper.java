/*
 * Static helpers that turn a fix from the classic SDK (MtLocation) or the new SDK (MTLocation)
 * into MSI location values. Coordinate requests go through convert, which applies the WGS84 to
 * GCJ-02 offset only when gcj02 is asked and the fix is not already GCJ-02. Several fields have
 * fallback chains: the address comes from getMtAddress, then the "mtaddress" extra; the city name
 * comes from the address, then OpenCity; the got-location time comes from an extra, then the fix
 * time. Missing parts come back as "", -1, 0, -1000 or null, not as errors.
 */
package com.meituan.msi.location;

import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.model.AOI;
import com.meituan.android.common.locate.model.MTAddress;
import com.meituan.android.common.locate.model.OpenCity;
import com.meituan.android.common.locate.model.POI;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.msi.api.location.MsiLocation;
import com.sankuai.meituan.location.api.MTLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns fixes of the location SDKs into MSI's location fields: coordinates in the asked system
 * (wgs84 or gcj02), provider, times, address, POIs/AOIs, mall and city.
 */
public final class MsiLocationMapper {
    private MsiLocationMapper() {
    }

    /** {longitude, latitude} of the fix in the asked coordinate system. */
    public static double[] convertCoordinate(String type, MtLocation location) {
        // Only coordinate type 1 counts as GCJ-02; any other value is treated as WGS84, so convert
        // may still offset it.
        boolean isGcj = location.getCoordinateType() == 1;
        Bundle extras = location.getExtras();
        // a GCJ-02 fix keeps the device's WGS84 coordinates in its gpslat/gpslng extras
        if (isGcj && "wgs84".equalsIgnoreCase(type) && extras != null && extras.containsKey("gpslat")) {
            // Both extras are read in {lng, lat} order to match the return convention. This branch
            // only runs when the "gpslat" key exists.
            return new double[]{extras.getDouble("gpslng"), extras.getDouble("gpslat")};
        }
        // A GCJ-02 fix asked for in wgs84 without the gpslat extra also lands here. In that case
        // its GCJ-02 coordinates are returned unchanged, because convert only converts toward
        // gcj02.
        return convert(type, location.getLongitude(), location.getLatitude(), isGcj);
    }

    /** {longitude, latitude} of a fix of the new SDK (which reports WGS84). */
    public static double[] convertSdkCoordinate(String type, MTLocation location) {
        return convert(type, location.getLongitude(), location.getLatitude(), false);
    }

    private static double[] convert(String type, double lng, double lat, boolean isGcj) {
        // The only case that changes the numbers. A null, "wgs84" or unknown type returns the
        // input as is. The comparison ignores case, so "GCJ02" also converts.
        if ("gcj02".equalsIgnoreCase(type) && !isGcj) {
            return wgs84ToGcj02(lng, lat);
        }
        return new double[]{lng, lat};
    }

    /** The public WGS84 to GCJ-02 offset; points outside China are unchanged. */
    static double[] wgs84ToGcj02(double lng, double lat) {
        // The pair is swapped going in and out, because LocationUtils works in {lat, lng} order
        // while this class returns {lng, lat}.
        double[] latLng = LocationUtils.transformLatLng(new double[]{lat, lng});
        return new double[]{latLng[1], latLng[0]};
    }

    public static String getProvider(MtLocation location) {
        return location.getProvider();
    }

    /** Where the fix came from (gps, network...), "" when unknown. */
    public static String getLocationType(MtLocation location) {
        String from = location.getFrom();
        // Uses getFrom when it is non-empty, otherwise the provider, otherwise "".
        return TextUtils.isEmpty(from) ? (location.getProvider() == null ? "" : location.getProvider()) : from;
    }

    /** When the SDK got the fix. */
    public static long getGotLocationTime(MtLocation location) {
        Bundle extras = location.getExtras();
        // A missing extra or a non-positive value reads as 0, so the fix's own time is used
        // instead. For example, with no "time_got_location" extra the result is
        // location.getTime().
        long got = extras == null ? 0 : extras.getLong("time_got_location", 0);
        return got > 0 ? got : location.getTime();
    }

    public static long getTime(MtLocation location) {
        return location.getTime();
    }

    private static MTAddress address(MtLocation location) {
        // The typed field wins. The extra is used only when it really holds an MTAddress; anything
        // else gives null.
        if (location.getMtAddress() != null) {
            return location.getMtAddress();
        }
        Bundle extras = location.getExtras();
        Object fromExtras = extras == null ? null : extras.get("mtaddress");
        return fromExtras instanceof MTAddress ? (MTAddress) fromExtras : null;
    }

    public static long getCityId(MtLocation location) {
        OpenCity city = location.getOpenCity();
        // Returns -1 when the fix has no open city.
        return city == null ? -1 : city.mtId;
    }

    public static String getCityName(MtLocation location) {
        MTAddress address = address(location);
        // An address with an empty city falls through to OpenCity's name, and with neither the
        // result is "".
        if (address != null && !TextUtils.isEmpty(address.getCity())) {
            return address.getCity();
        }
        OpenCity city = location.getOpenCity();
        return city == null ? "" : city.name;
    }

    public static String getAdCode(MtLocation location) {
        OpenCity city = location.getOpenCity();
        // The result is "" without a city, so callers get a string in every case.
        return city == null ? "" : String.valueOf(city.districtId);
    }

    public static String getAddress(MtLocation location) {
        MTAddress address = address(location);
        // Returns "" when there is no address or when its address text is null.
        return address == null || address.getAddress() == null ? "" : address.getAddress();
    }

    public static String getDetailAddress(MtLocation location) {
        MTAddress address = address(location);
        return address == null || address.getDetail() == null ? "" : address.getDetail();
    }

    /** The nearest POI's name. */
    public static String getLandmark(MtLocation location) {
        List<POI> pois = location.getPoiList();
        // An empty or null POI list gives "".
        return pois == null || pois.isEmpty() ? "" : pois.get(0).name;
    }

    /** Copies the address parts into the MSI location. */
    public static void fillAddress(MtLocation location, MsiLocation msiLocation) {
        MTAddress address = address(location);
        // Without an address the MSI fields are left as they were; they are not cleared.
        if (address == null) {
            return;
        }
        msiLocation.country = address.getCountry();
        msiLocation.province = address.getProvince();
        msiLocation.city = address.getCity();
        msiLocation.district = address.getDistrict();
        msiLocation.simpleDistrict = address.getSimpleDistrict();
        msiLocation.detail = address.getDetail();
        msiLocation.township = address.getTownship();
        msiLocation.townCode = address.getTownCode();
        msiLocation.formattedDetail = address.getFormattedDetail();
        msiLocation.formattedDetailId = address.getFormattedDetailId();
        msiLocation.formattedDetailType = address.getFormattedDetailType();
    }

    public static int getFloor(MtLocation location) {
        // Returns -1000 when the fix has no floor info.
        return location.getMTFloorInfo() == null ? -1000 : location.getMTFloorInfo().floor;
    }

    public static List<MsiLocation.PoiInfo> toPoiInfoList(MtLocation location) {
        List<MsiLocation.PoiInfo> result = new ArrayList<>();
        if (location.getPoiList() != null) {
            for (POI poi : location.getPoiList()) {
                MsiLocation.PoiInfo info = new MsiLocation.PoiInfo();
                // The numeric id is parsed and falls back to 0, while pId keeps the raw string.
                // For example, id "abc" gives id 0 and pId "abc".
                info.id = parseLong(poi.id);
                info.pId = poi.id;
                info.name = poi.name;
                info.pName = poi.name;
                info.distance = poi.weight;
                result.add(info);
            }
        }
        return result;
    }

    public static List<MsiLocation.PoiInfo> getPoiList(MtLocation location) {
        // Builds a fresh list on each call; nothing is cached.
        return toPoiInfoList(location);
    }

    /** The POI names joined by ";". */
    public static String getPoiSummary(List<MsiLocation.PoiInfo> pois) {
        // The separator goes only between names, so ["A","B"] gives "A;B" and an empty list gives
        // "". The list must not be null, unlike in joinPoiIds.
        StringBuilder summary = new StringBuilder();
        for (MsiLocation.PoiInfo poi : pois) {
            if (summary.length() > 0) {
                summary.append(';');
            }
            summary.append(poi.name);
        }
        return summary.toString();
    }

    /** The POI ids joined by ",". */
    public static String joinPoiIds(List<MsiLocation.PoiInfo> pois) {
        StringBuilder ids = new StringBuilder();
        // A null list gives "". Ids that failed to parse appear as 0, so ids "12" and "x" give
        // "12,0".
        if (pois != null) {
            for (MsiLocation.PoiInfo poi : pois) {
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(poi.id);
            }
        }
        return ids.toString();
    }

    public static List<MsiLocation.AoiInfo> toAoiInfoList(MtLocation location) {
        List<MsiLocation.AoiInfo> result = new ArrayList<>();
        if (location.getAoiList() != null) {
            for (AOI aoi : location.getAoiList()) {
                MsiLocation.AoiInfo info = new MsiLocation.AoiInfo();
                // Uses the same 0 fallback as POI ids.
                info.id = parseLong(aoi.id);
                info.name = aoi.name;
                result.add(info);
            }
        }
        return result;
    }

    /** The AOI the fix is in, null when none. */
    public static MsiLocation.AoiInfo getAoiInfo(MtLocation location) {
        List<MsiLocation.AoiInfo> aois = toAoiInfoList(location);
        // Builds the whole list and keeps only the first AOI.
        return aois.isEmpty() ? null : aois.get(0);
    }

    public static MsiLocation.OpenCity toOpenCity(MtLocation location) {
        OpenCity city = location.getOpenCity();
        if (city == null) {
            return null;
        }
        MsiLocation.OpenCity result = new MsiLocation.OpenCity();
        result.districtId = city.districtId;
        // The string form of the district id is preferred. The numeric one is converted only when
        // the string is null.
        result.dpDistrictId = city.dpDistrictIdStr != null ? city.dpDistrictIdStr : String.valueOf(city.dpDistrictId);
        result.dpId = city.dpId;
        result.dpName = city.dpName;
        result.dpPinyin = city.dpPinyin;
        result.frontAreaId = city.frontAreaId;
        result.frontAreaName = city.frontAreaName;
        result.mtId = city.mtId;
        result.mtLevel = city.mtLevel;
        result.name = city.name;
        result.originCityId = city.originCityId;
        result.pinyin = city.pinyin;
        return result;
    }

    /** The mall the fix is in: the POI that belongs to a building, null when none. */
    public static MsiLocation.Mall toMall(MtLocation location) {
        if (location.getPoiList() == null) {
            return null;
        }
        for (POI poi : location.getPoiList()) {
            // Returns the first POI with a non-empty buildingId in list order; later candidates
            // are ignored.
            if (!TextUtils.isEmpty(poi.buildingId)) {
                MsiLocation.Mall mall = new MsiLocation.Mall();
                mall.id = poi.buildingId;
                mall.name = poi.name;
                mall.idtype = "main";
                // Without floor info this becomes "-1000".
                mall.floor = String.valueOf(getFloor(location));
                mall.weight = String.valueOf(poi.weight);
                return mall;
            }
        }
        return null;
    }

    private static long parseLong(String value) {
        try {
            // Both null and non-numeric text give 0. For example, "42" gives 42 and "4a" gives 0.
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
