/*
 * Carries a reverse-geocoded address between processes as a Parcelable and builds a one-line
 * address from its parts. writeToParcel writes all twelve strings, and CREATOR reads them back in
 * that same order: the first nine through the constructor, the last three by field.
 */
package com.meituan.android.common.locate.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Reverse-geocoded address of a fix.
 */
public class MTAddress implements Parcelable {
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

    /**
     * Java evaluates arguments left to right, so these nine reads match the first nine writes in
     * constructor order; the three fields without a constructor argument were written last and are
     * read last.
     */
    public static final Parcelable.Creator<MTAddress> CREATOR = new Parcelable.Creator<MTAddress>() {
        @Override
        public MTAddress createFromParcel(Parcel parcel) {
            MTAddress result = new MTAddress(parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString());
            result.simpleDistrict = parcel.readString();
            result.formattedDetailId = parcel.readString();
            result.formattedDetailType = parcel.readString();
            return result;
        }

        @Override
        public MTAddress[] newArray(int size) {
            return new MTAddress[size];
        }
    };

    /**
     * Leaves every field null; getAddressDetail on such an address returns an empty string.
     */
    public MTAddress() {
    }

    public MTAddress(String country, String province, String city, String district, String detail,
                     String address, String townCode, String township, String formattedDetail) {
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.detail = detail;
        this.address = address;
        this.townCode = townCode;
        this.township = township;
        this.formattedDetail = formattedDetail;
    }

    /** The full address line: the given one, else province, city, district and detail joined. */
    public String getAddressDetail() {
        // A non-empty address is returned as it is, even when the parts disagree with it.
        if (!TextUtils.isEmpty(address)) {
            return address;
        }
        // Parts are joined with no separator and empty or null ones skipped: province "A", null
        // city, district "C" and detail "D" give "ACD". Country, township and the formatted fields
        // are never used here.
        StringBuilder builder = new StringBuilder();
        for (String part : new String[]{province, city, district, detail}) {
            if (!TextUtils.isEmpty(part)) {
                builder.append(part);
            }
        }
        return builder.toString();
    }

    @Override
    public int describeContents() {
        // The parcel holds only strings and no file descriptors, hence 0.
        return 0;
    }

    /**
     * Adding a field means writing it at the end here and reading it at the end of CREATOR; moving
     * a line shifts every field read after it.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order is the one CREATOR reads back.
        parcel.writeString(country);
        parcel.writeString(province);
        parcel.writeString(city);
        parcel.writeString(district);
        parcel.writeString(detail);
        parcel.writeString(address);
        parcel.writeString(townCode);
        parcel.writeString(township);
        parcel.writeString(formattedDetail);
        parcel.writeString(simpleDistrict);
        parcel.writeString(formattedDetailId);
        parcel.writeString(formattedDetailType);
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
