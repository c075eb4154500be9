/*
 * Response shape describing a user address, carrying contact, coordinate, city, area and tagging
 * data, plus two nested holders for city coordinates and location detail. All fields are public
 * and set directly. Numeric and boolean primitives default to 0 or false, so those fields cannot
 * signal absence the way null object fields can.
 */
package com.meituan.msi.addapter.cityinfo;

import com.google.gson.JsonObject;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@MsiSupport
public class AddressInfoResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;
    public String address;
    public double latitude;
    public double longitude;
    public float accuracy;
    public String gender;
    public String phone;
    public long cityID;
    public String cityName;
    public String addressTag;
    /**
     * Tag entries are kept as untyped Gson objects, so this class does not check their keys or
     * value types.
     */
    public List<JsonObject> addressTagList;
    public String addressId;
    public String channel;
    public long createTime;
    public long lastUseTime;
    public boolean fromLocate;
    public String mtPoiId;
    public int type;
    public String categoryMappingType;
    public long areaId;
    public String areaName;
    public String houseNumber;
    /**
     * Nested holders stay null unless filled, so readers must check before dereferencing them.
     */
    public LocationInfo locationInfo;
    public String encryptId;
    public int changeType;
    public String mapCategory;
    public String extraData;
    public AddressCityInfo cityInfo;
    public int source;

    static {
        PaladinReporter.reportId(-2326010793914402609L);
    }

    @MsiSupport
    public static class AddressCityInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public double latitude;
        public double longitude;
    }
    @MsiSupport
    public static class LocationInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String formattedDetailId;
    }
}
