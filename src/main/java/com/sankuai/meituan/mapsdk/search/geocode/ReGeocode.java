/*
 * Holds one reverse-geocode answer as Gson fills it from JSON. The three fields with
 * @SerializedName take the server's key (formatted_address, adcode, mt_front_city_id), the others
 * take their own names, and the getters only read the fields back.
 */
package com.sankuai.meituan.mapsdk.search.geocode;

import com.google.gson.annotations.SerializedName;

/**
 * One reverse-geocode answer: the address of a point and its administrative areas.
 */
public final class ReGeocode {
    @SerializedName("formatted_address")
    public String address;
    public String province;
    public String city;
    public String district;
    @SerializedName("adcode")
    public String adminCode;
    /**
     * Like every field here it has no initializer, so it stays null when the JSON has no
     * mt_front_city_id key.
     */
    @SerializedName("mt_front_city_id")
    public String mtFrontCityId;

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdminCode() {
        return adminCode;
    }

    public String getMtFrontCityId() {
        return mtFrontCityId;
    }
}
