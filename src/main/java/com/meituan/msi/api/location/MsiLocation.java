/*
 * Carries one location fix as plain public fields for MSI replies. These cover coordinates,
 * accuracy and motion, several timestamps, provider and status, the resolved address text, indoor
 * data, nearby points and areas, a mall and an open city. The nested PoiInfo, AoiInfo, Mall and
 * OpenCity types hold the list and object values. A field nobody fills keeps Java's default of
 * zero or null.
 */
package com.meituan.msi.api.location;

import android.os.Parcelable;

import com.meituan.msi.annotations.MsiSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * A location fix as MSI reports it: coordinates and motion, the status of the fix, and the
 * address, POI/AOI, mall and city details the location SDK resolved.
 */
@MsiSupport
public class MsiLocation {
    public double latitude;
    public double longitude;
    public double altitude;
    public float accuracy;
    public float verticalAccuracy;
    public float speed;
    public float bearing;
    public float direction;
    public long time;
    public long gotTimestamp;
    public long mtTimestamp;
    public long detailTimestamp;
    public String provider;
    public int statusCode;
    public String token;
    public String businessId;
    public String loaderTag;
    public String loaderType;
    public String locationType;
    public String from;
    public String fromWhere;

    public long cityId;
    public String cityName;
    public String adCode;
    /**
     * adcode and adCode are two distinct fields, each kept under its own spelling.
     */
    public String adcode;
    public String country;
    public String province;
    public String city;
    public String district;
    public String simpleDistrict;
    public String detail;
    public String detailTypeName;
    public String detailCategory;
    public String detailState;
    public String formattedDetail;
    public String formattedDetailId;
    public String formattedDetailType;
    public String township;
    public String townCode;
    public String address;
    public String detailAddress;
    public String landmark;

    public int floor;
    public String indoorType;
    public double indoorScore;
    public String indoors;
    /**
     * Wi-Fi entries are stored as generic Parcelables, so any Parcelable type fits in this list.
     */
    public ArrayList<Parcelable> wifiInfos;

    /**
     * pois and poiList are separate lists of the same PoiInfo type.
     */
    public List<PoiInfo> pois;
    public List<PoiInfo> poiList;
    public String poiSummary;
    /**
     * aois holds a list, while aoiInfo holds a single AoiInfo.
     */
    public List<AoiInfo> aois;
    public AoiInfo aoiInfo;
    public Mall mall;
    public OpenCity openCity;

    @MsiSupport
    public static class PoiInfo {
        public long id;
        public String name;
        public String type;
        public String location;
        public double distance;
        public String pId;
        public String pName;
        public String pDpId;
        public String pMtId;
        public String pNewTypeName;
    }

    @MsiSupport
    public static class AoiInfo {
        public long id;
        public String name;
        public String type;
        public String location;
        public double distance;
    }

    @MsiSupport
    public static class Mall {
        /**
         * Every Mall field, including floor and weight, is a String, unlike the int floor of
         * MsiLocation.
         */
        public String id;
        public String name;
        public String type;
        public String idtype;
        public String floor;
        public String weight;
    }

    @MsiSupport
    public static class OpenCity {
        /**
         * OpenCity keeps most ids as long, but dpDistrictId is a String.
         */
        public long districtId;
        public String dpDistrictId;
        public long dpId;
        public String dpName;
        public String dpPinyin;
        public long frontAreaId;
        public String frontAreaName;
        public long mtId;
        public String mtLevel;
        public String name;
        public long originCityId;
        public String pinyin;
    }
}
