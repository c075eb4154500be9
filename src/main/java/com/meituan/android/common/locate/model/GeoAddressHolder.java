/*
 * Plain holder with a getter and setter for each field and no logic, so each part reads back
 * exactly what was last set, and a part never set stays null.
 */
package com.meituan.android.common.locate.model;

/**
 * Address parts filled by one system Geocoder lookup, with whether it succeeded.
 */
public final class GeoAddressHolder {
    /**
     * Volatile while the address parts are plain fields: a thread that reads true here also sees
     * the parts the writing thread set before calling setSuccess(true), so the flag should be
     * written after the parts.
     */
    public volatile boolean success;
    public String country;
    public String province;
    public String city;
    public String district;
    public String detail;
    public String address;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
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

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
