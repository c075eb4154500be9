package com.meituan.android.common.locate;

/**
 * An address from the map search's reverse geocoding: address line, city, district and the
 * front city id (-2 when unknown).
 */
public class GeoAddress {
    private String address;
    private String city;
    private String district;
    private int cityId = -2;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }
}
