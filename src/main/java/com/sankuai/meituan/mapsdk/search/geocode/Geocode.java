/*
 * Holds one geocoding match: an address split into province, city, district, township, street and
 * house number parts with their codes, a raw coordinate string, a level and two integer scores.
 * Gson fills the fields from JSON, matching the keys named in SerializedName and otherwise the
 * field names. The object can be written to an Android Parcel and rebuilt from one, and
 * writeToParcel and the Parcel constructor must agree on the field order. getLocation derives a
 * LatLngPoint from the location string and caches it in latLngPoint, which setLocation resets and
 * the Parcel never carries. Each non-trivial method first asks PatchProxy.isSupport and, when that
 * is true, runs PatchProxy.accessDispatch in place of its own body.
 */
package com.sankuai.meituan.mapsdk.search.geocode;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.internal.LocationParser;
import com.sankuai.meituan.mapsdk.search.core.LatLngPoint;

public final class Geocode implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Android finds this public static field by name when it rebuilds Geocode objects from a
     * Parcel, so it must stay non-null; the static block below assigns it.
     */
    public static final Creator<Geocode> CREATOR;

    static {
        // Runs once when the class is loaded, before CREATOR is assigned.
        PaladinReporter.reportId(8168725755958041769L);
        CREATOR = new Creator<Geocode>() {
            public Geocode createFromParcel(Parcel parcel) {
                // Delegates to the Parcel constructor, which reads the values back in the order
                // writeToParcel wrote them.
                return new Geocode(parcel);
            }

            public Geocode[] newArray(int size) {
                // Returns an array of the requested length whose entries are all null.
                return new Geocode[size];
            }
        };
    }

    /**
     * The annotation maps the JSON key adcode onto this field; unannotated fields such as city or
     * confidence are matched by their own names.
     */
    @SerializedName("adcode")
    public String adminCode; // 行政区划编码
    @SerializedName("formatted_address")
    public String address;
    @SerializedName("areacode")
    public String areaCode;
    public String city;
    @SerializedName("citycode")
    public String cityCode;
    /**
     * Both scores are plain ints, so they read as 0 when no value was set, parsed or parcelled.
     */
    public int comprehension;
    public int confidence; // 置信度
    public String district;
    /**
     * Filled only by getLocation. It is not written to the Parcel, so it starts null after
     * unparcelling and is rebuilt from location on first use.
     */
    public LatLngPoint latLngPoint; // 经纬度对象，不序列化
    public String level;
    public String location; // 返回结果的坐标点
    public String number; // 门牌号
    @SerializedName("pcode")
    public String provCode; // 省编码
    public String province;
    public String street;
    @SerializedName("towncode")
    public String townCode;
    public String township;

    /**
     * The reads must match writeToParcel exactly: fourteen strings from address through level,
     * then confidence and comprehension as ints. Adding, dropping or moving a field on one side
     * only shifts every later read onto the wrong value. latLngPoint is left null here. When
     * isSupport is true, the dispatched body runs instead and no fields are read.
     */
    public Geocode(Parcel parcel) {
        if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, 9727942)) {
            PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, 9727942);
            return;
        }
        this.address = parcel.readString();
        this.province = parcel.readString();
        this.provCode = parcel.readString();
        this.city = parcel.readString();
        this.cityCode = parcel.readString();
        this.areaCode = parcel.readString();
        this.district = parcel.readString();
        this.adminCode = parcel.readString();
        this.township = parcel.readString();
        this.townCode = parcel.readString();
        this.street = parcel.readString();
        this.number = parcel.readString();
        this.location = parcel.readString();
        this.level = parcel.readString();
        this.confidence = parcel.readInt();
        this.comprehension = parcel.readInt();
    }

    /**
     * Parses location on first use and caches the result. setLocation clears the cached point, so
     * the next call parses the new location.
     */
    public LatLngPoint getLocation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15820921)) {
            return (LatLngPoint) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15820921);
        }
        // The raw location string has no getter of its own; callers get this parsed point instead.
        // If parseLocation returns null, the field stays null and the next call parses again.
        if (this.latLngPoint == null) {
            this.latLngPoint = LocationParser.parseLocation(this.location);
        }
        return this.latLngPoint;
    }

    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14268116)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14268116);
        }
        // Prints the fourteen strings in parcel order, each in single quotes, then the two ints,
        // and leaves out latLngPoint. A null string appends as null: address null, confidence 3
        // and comprehension unset give GeoCode{address='null', ..., confidence=3,
        // comprehension=0}.
        StringBuilder sb = new StringBuilder("GeoCode{address='");
        sb.append(this.address).append('\'').append(", province='");
        sb.append(this.province).append('\'').append(", provCode='");
        sb.append(this.provCode).append('\'').append(", city='");
        sb.append(this.city).append('\'').append(", cityCode='");
        sb.append(this.cityCode).append('\'').append(", areaCode='");
        sb.append(this.areaCode).append('\'').append(", district='");
        sb.append(this.district).append('\'').append(", adminCode='");
        sb.append(this.adminCode).append('\'').append(", township='");
        sb.append(this.township).append('\'').append(", townCode='");
        sb.append(this.townCode).append('\'').append(", street='");
        sb.append(this.street).append('\'').append(", number='");
        sb.append(this.number).append('\'').append(", location='");
        sb.append(this.location).append('\'').append(", level='");
        sb.append(this.level).append('\'').append(", confidence=");
        sb.append(this.confidence);
        sb.append(", comprehension=");
        return sb.append(this.comprehension).append('}').toString();
    }

    /**
     * Must mirror the Parcel constructor field for field and in the same order. flags is only
     * passed on to the dispatch and does not change what is written.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, 7825001)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, 7825001);
            return;
        }
        parcel.writeString(this.address);
        parcel.writeString(this.province);
        parcel.writeString(this.provCode);
        parcel.writeString(this.city);
        parcel.writeString(this.cityCode);
        parcel.writeString(this.areaCode);
        parcel.writeString(this.district);
        parcel.writeString(this.adminCode);
        parcel.writeString(this.township);
        parcel.writeString(this.townCode);
        parcel.writeString(this.street);
        parcel.writeString(this.number);
        parcel.writeString(this.location);
        parcel.writeString(this.level);
        parcel.writeInt(this.confidence);
        parcel.writeInt(this.comprehension);
    }

    /**
     * Returns 0 because only strings and ints are written, with no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public String getAddress() {
        return this.address;
    }

    public String getAdminCode() {
        return this.adminCode;
    }

    public String getAreaCode() {
        return this.areaCode;
    }

    public String getCity() {
        return this.city;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public int getComprehension() {
        return this.comprehension;
    }

    public int getConfidence() {
        return this.confidence;
    }

    public String getDistrict() {
        return this.district;
    }

    public String getLevel() {
        return this.level;
    }

    public String getNumber() {
        return this.number;
    }

    public String getProvCode() {
        return this.provCode;
    }

    public String getProvince() {
        return this.province;
    }

    public String getStreet() {
        return this.street;
    }

    public String getTownCode() {
        return this.townCode;
    }

    public String getTownship() {
        return this.township;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAdminCode(String adminCode) {
        this.adminCode = adminCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setComprehension(int comprehension) {
        this.comprehension = comprehension;
    }

    public void setConfidence(int confidence) {
        this.confidence = confidence;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLocation(String location) {
        this.location = location;
        // Only this setter resets the cache. Assigning the public location field directly skips
        // the reset, and getLocation then keeps returning the point parsed from the earlier
        // string.
        this.latLngPoint = null;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setProvCode(String provCode) {
        this.provCode = provCode;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setTownCode(String townCode) {
        this.townCode = townCode;
    }

    public void setTownship(String township) {
        this.township = township;
    }
}
