package com.meituan.android.common.locate.model;

/**
 * Reverse-geocoded address of a fix.
 */
public class MTAddress {
    public String country;
    public String province;
    public String city;
    public String district;
    public String simpleDistrict;
    public String detail;
    public String address;
    public String townCode;
    public String township;
    public String formattedDetail;
    public String formattedDetailId;
    public String formattedDetailType;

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

    public String getSimpleDistrict() {
        return simpleDistrict;
    }

    public void setSimpleDistrict(String simpleDistrict) {
        this.simpleDistrict = simpleDistrict;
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

    public String getTownCode() {
        return townCode;
    }

    public void setTownCode(String townCode) {
        this.townCode = townCode;
    }

    public String getTownship() {
        return township;
    }

    public void setTownship(String township) {
        this.township = township;
    }

    public String getFormattedDetail() {
        return formattedDetail;
    }

    public void setFormattedDetail(String formattedDetail) {
        this.formattedDetail = formattedDetail;
    }

    public String getFormattedDetailId() {
        return formattedDetailId;
    }

    public void setFormattedDetailId(String formattedDetailId) {
        this.formattedDetailId = formattedDetailId;
    }

    public String getFormattedDetailType() {
        return formattedDetailType;
    }

    public void setFormattedDetailType(String formattedDetailType) {
        this.formattedDetailType = formattedDetailType;
    }
}
