/*
 * Models one point of interest from a search response: names and address, province, city, admin
 * and town codes, id lists, free-form attributes, child points and highlighted name tokens.
 * SerializedName keys such as typecode, pcode and childrens map JSON onto the fields. The raw
 * location string becomes a LatLngPoint only when getLocation is first called, and setLocation
 * drops that cached point. SearchPoi and its nested SubPoi and HighlightToken types travel through
 * an Android Parcel, where writeToParcel and the Parcel constructor must keep the same field order
 * and leave the cached point out. Each non-trivial method first lets PatchProxy take the call
 * through accessDispatch, which skips the method's own body.
 */
package com.sankuai.meituan.mapsdk.search.poisearch;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.ArrayMap;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.internal.LocationParser;
import com.sankuai.meituan.mapsdk.search.core.LatLngPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class SearchPoi implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Parcelable.Creator<SearchPoi> CREATOR;

    /**
     * Cache for the parsed form of location. It is never written to a Parcel, so an unparcelled
     * copy parses again on its first getLocation call.
     */
    public LatLngPoint latLngPoint;
    public String id;
    public String name;
    public String type;
    /**
     * Raw location text; getLocation passes it to LocationParser.parseLocation.
     */
    public String location;
    public String address;
    public String distance;
    @SerializedName("typecode")
    public String typeCode;
    @SerializedName("pcode")
    public String provCode;
    @SerializedName("pname")
    public String provName;
    @SerializedName("citycode")
    public String cityCode;
    @SerializedName("cityname")
    public String cityName;
    @SerializedName("adcode")
    public String adminCode;
    @SerializedName("adname")
    public String adminName;
    @SerializedName("towncode")
    public String townCode;
    @SerializedName("townname")
    public String townName;
    @SerializedName("tel")
    public String phone;

    public String icon;
    @SerializedName("poi_mode")
    public String poiMode;

    /**
     * Both flags travel as plain ints, after the eighteen strings and before the lists in the
     * Parcel.
     */
    @SerializedName("is_heighten")
    public int heightenFlag;
    @SerializedName("multi_region_flag")
    public int multiRegionFlag;

    /**
     * These three lists and tipTags are written with writeList, which tags each element with its
     * type. They must be read back in the same order as they are written.
     */
    @SerializedName("business_areas")
    public List<String> areas;
    @SerializedName("mt_ids")
    public List<String> mtIds;
    @SerializedName("dp_ids")
    public List<String> dpIds;
    @SerializedName("tip_tags")
    public List<Integer> tipTags;

    /**
     * The Parcel constructor fills an ArrayMap here, but setAttributes can store any Map.
     */
    public Map<String, String> attributes;

    /**
     * Filled from the JSON key childrens; each element is a SubPoi.
     */
    @SerializedName("childrens")
    public List<SubPoi> children;
    /**
     * The name split into tokens, each marked as matched or not, read from the JSON key
     * highlight_name.
     */
    @SerializedName("highlight_name")
    public List<HighlightToken> highlightTokens;

    /**
     * Rebuilds the object in exactly the order writeToParcel writes it: eighteen strings, two
     * ints, four lists, one map, then two typed lists. Reading one step out of order shifts every
     * later field.
     */
    public SearchPoi(final Parcel parcel) {
        final Object[] args = new Object[]{parcel};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13317920)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13317920);
            return;
        }
        // readList and readMap add into an existing collection rather than creating one, so these
        // five must exist before the reads. As a result, a list or map written as null comes back
        // empty instead of null.
        areas = new ArrayList<String>();
        mtIds = new ArrayList<String>();
        dpIds = new ArrayList<String>();
        tipTags = new ArrayList<Integer>();
        attributes = new ArrayMap<>();
        id = parcel.readString();
        name = parcel.readString();
        type = parcel.readString();
        location = parcel.readString();
        address = parcel.readString();
        distance = parcel.readString();
        typeCode = parcel.readString();
        provCode = parcel.readString();
        provName = parcel.readString();
        cityCode = parcel.readString();
        cityName = parcel.readString();
        adminCode = parcel.readString();
        adminName = parcel.readString();
        townCode = parcel.readString();
        townName = parcel.readString();
        phone = parcel.readString();
        icon = parcel.readString();
        poiMode = parcel.readString();
        heightenFlag = parcel.readInt();
        multiRegionFlag = parcel.readInt();
        // These four reads fill the lists created above, in the same order writeToParcel wrote
        // them: areas, mtIds, dpIds, tipTags.
        parcel.readList(areas, String.class.getClassLoader());
        parcel.readList(mtIds, String.class.getClassLoader());
        parcel.readList(dpIds, String.class.getClassLoader());
        parcel.readList(tipTags, Integer.class.getClassLoader());
        parcel.readMap(attributes, String.class.getClassLoader());
        // These two lists are rebuilt through each nested type's CREATOR. Unlike the collections
        // above, a null written here is read back as null.
        children = parcel.createTypedArrayList(SubPoi.CREATOR);
        highlightTokens = parcel.createTypedArrayList(HighlightToken.CREATOR);
    }

    // Parsed lazily from the raw location string and cached.
    public LatLngPoint getLocation() {
        // If LocationParser returns null, nothing is cached, so the next call parses the same text
        // again.
        final Object[] array = new Object[0];
        if (PatchProxy.isSupport(array, this, changeQuickRedirect, 10191867)) {
            return (LatLngPoint) PatchProxy.accessDispatch(array, this, changeQuickRedirect, 10191867);
        }
        if (latLngPoint == null) {
            latLngPoint = LocationParser.parseLocation(location);
        }
        return latLngPoint;
    }

    @Override
    public String toString() {
        final Object[] array = new Object[0];
        if (PatchProxy.isSupport(array, this, changeQuickRedirect, 7036207)) {
            return (String) PatchProxy.accessDispatch(array, this, changeQuickRedirect, 7036207);
        }
        // Prints every field except the cached latLngPoint; phone appears under the label
        // telephone. A null field prints as the text null, for example id='null'.
        return new StringBuilder().append("SearchPoi{").append("id='").append(id).append('\'').append(", name='").append(name).append('\'').append(", type='").append(type).append('\'').append(", location='").append(location).append('\'').append(", address='").append(address).append('\'').append(", distance='").append(distance).append('\'').append(", typeCode='").append(typeCode).append('\'').append(", provCode='").append(provCode).append('\'').append(", provName='").append(provName).append('\'').append(", cityCode='").append(cityCode).append('\'').append(", cityName='").append(cityName).append('\'').append(", adminCode='").append(adminCode).append('\'').append(", adminName='").append(adminName).append('\'').append(", townCode='").append(townCode).append('\'').append(", townName='").append(townName).append('\'').append(", telephone='").append(phone).append('\'').append(", icon='").append(icon).append('\'').append(", poiMode='").append(poiMode).append('\'').append(", heightenFlag=").append(heightenFlag).append(", multiRegionFlag=").append(multiRegionFlag).append(", areas=").append(areas).append(", mtIds=").append(mtIds).append(", dpIds=").append(dpIds).append(", tipTags=").append(tipTags).append(", attributes=").append(attributes).append(", children=").append(children).append(", highlightTokens=").append(highlightTokens).append('}').toString();
    }

    @Override
    public int describeContents() {
        // Zero, since no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int i) {
        final Object[] array = {parcel, new Integer(i)};
        if (PatchProxy.isSupport(array, this, changeQuickRedirect, 5525215)) {
            PatchProxy.accessDispatch(array, this, changeQuickRedirect, 5525215);
            return;
        }
        // The order here is the contract with the Parcel constructor. A new field has to be added
        // at the same position in both, or every value after it is read into the wrong field.
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(type);
        parcel.writeString(location);
        parcel.writeString(address);
        parcel.writeString(distance);
        parcel.writeString(typeCode);
        parcel.writeString(provCode);
        parcel.writeString(provName);
        parcel.writeString(cityCode);
        parcel.writeString(cityName);
        parcel.writeString(adminCode);
        parcel.writeString(adminName);
        parcel.writeString(townCode);
        parcel.writeString(townName);
        parcel.writeString(phone);
        parcel.writeString(icon);
        parcel.writeString(poiMode);
        parcel.writeInt(heightenFlag);
        parcel.writeInt(multiRegionFlag);
        // writeList and writeMap write a length, then each element with its type. A null
        // collection is written as length -1, which the constructor reads back as an empty
        // collection.
        parcel.writeList(areas);
        parcel.writeList(mtIds);
        parcel.writeList(dpIds);
        parcel.writeList(tipTags);
        parcel.writeMap(attributes);
        // writeTypedList has each element write itself without recording a class name. That is why
        // the reader needs SubPoi.CREATOR and HighlightToken.CREATOR to rebuild them.
        parcel.writeTypedList(children);
        parcel.writeTypedList(highlightTokens);
    }

    static {
        // Runs once when the class loads, before CREATOR is built.
        PaladinReporter.reportId(-2148945430104792241L);
        // Android looks up this static field by the name CREATOR when unparcelling a SearchPoi.
        CREATOR = new Parcelable.Creator<SearchPoi>() {
            @Override
            public SearchPoi createFromParcel(final Parcel parcel) {
                return new SearchPoi(parcel);
            }

            @Override
            public SearchPoi[] newArray(final int size) {
                return new SearchPoi[size];
            }
        };
    }

    public String getAddress() {
        return address;
    }

    public String getAdminCode() {
        return adminCode;
    }

    public String getAdminName() {
        return adminName;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's edits change this object. The
     * other list and map getters behave the same way.
     */
    public List<String> getAreas() {
        return areas;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    /**
     * Null after unparcelling when a null list was written, because createTypedArrayList keeps
     * nulls. getHighlightTokens behaves the same way.
     */
    public List<SubPoi> getChildren() {
        return children;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistance() {
        return distance;
    }

    public List<String> getDpIds() {
        return dpIds;
    }

    public int getHeightenFlag() {
        return heightenFlag;
    }

    public List<HighlightToken> getHighlightTokens() {
        return highlightTokens;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public List<String> getMtIds() {
        return mtIds;
    }

    public int getMultiRegionFlag() {
        return multiRegionFlag;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPoiMode() {
        return poiMode;
    }

    public String getProvCode() {
        return provCode;
    }

    public String getProvName() {
        return provName;
    }

    public List<Integer> getTipTags() {
        return tipTags;
    }

    public String getTownCode() {
        return townCode;
    }

    public String getTownName() {
        return townName;
    }

    public String getType() {
        return type;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAdminCode(String adminCode) {
        this.adminCode = adminCode;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    /**
     * Stores the caller's list reference as is. Later changes the caller makes to that list show
     * up here and in the next writeToParcel.
     */
    public void setAreas(List<String> areas) {
        this.areas = areas;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public void setChildren(List<SubPoi> children) {
        this.children = children;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDpIds(List<String> dpIds) {
        this.dpIds = dpIds;
    }

    public void setHeightenFlag(int heightenFlag) {
        this.heightenFlag = heightenFlag;
    }

    public void setHighlightTokens(List<HighlightToken> highlightTokens) {
        this.highlightTokens = highlightTokens;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Also clears latLngPoint, so the next getLocation parses the new text instead of returning
     * the point for the old one.
     */
    public void setLocation(String location) {
        this.location = location;
        this.latLngPoint = null;
    }

    public void setMtIds(List<String> mtIds) {
        this.mtIds = mtIds;
    }

    public void setMultiRegionFlag(int multiRegionFlag) {
        this.multiRegionFlag = multiRegionFlag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPoiMode(String poiMode) {
        this.poiMode = poiMode;
    }

    public void setProvCode(String provCode) {
        this.provCode = provCode;
    }

    public void setProvName(String provName) {
        this.provName = provName;
    }

    public void setTipTags(List<Integer> tipTags) {
        this.tipTags = tipTags;
    }

    public void setTownCode(String townCode) {
        this.townCode = townCode;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }


    /**
     * A child point attached to a SearchPoi, with its own id, names, type, raw location, address
     * and attributes. Like the outer type, it parses its location on first request and setLocation
     * drops the cached point.
     */
    public static class SubPoi implements Parcelable {

        public static ChangeQuickRedirect changeQuickRedirect;

        public static final Parcelable.Creator<SubPoi> CREATOR;

        /**
         * Cache filled by getLocation; it is left out of the Parcel, so a rebuilt SubPoi starts
         * with null here.
         */
        public LatLngPoint latLngPoint;

        public String id;
        public String name;
        /**
         * Filled from the JSON key sname.
         */
        @SerializedName("sname")
        public String shortName;
        public String type;
        public String location;
        public String address;

        public Map<String, String> attributes;

        /**
         * Reads six strings, then the attribute map, in the order writeToParcel writes them. The
         * map is created first because readMap only fills an existing map, so a null map written
         * out returns as an empty one.
         */
        public SubPoi(Parcel in) {
            Object[] args = {in};
            // The static redirect is copied into a local before the PatchProxy check. The same
            // pattern repeats in every method of the nested types.
            ChangeQuickRedirect changeQuickRedirect = SubPoi.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7852210)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7852210);
                return;
            }
            this.attributes = new ArrayMap<>();
            this.id = in.readString();
            this.name = in.readString();
            this.shortName = in.readString();
            this.type = in.readString();
            this.location = in.readString();
            this.address = in.readString();
            in.readMap(this.attributes, String.class.getClassLoader());
        }

        // Parsed lazily from the raw location string and cached.
        public LatLngPoint getLocation() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = SubPoi.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1292578)) {
                return (LatLngPoint) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1292578);
            }
            // A null result from LocationParser is not stored, so each call retries the parse
            // until it returns a point.
            if (this.latLngPoint == null) {
                this.latLngPoint = LocationParser.parseLocation(this.location);
            }
            return this.latLngPoint;
        }

        @Override
        public String toString() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = SubPoi.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7674708)) {
                return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7674708);
            }
            // Lists every field but latLngPoint. A null shortName prints as shortName='null'.
            return "SubPoi{id='" + this.id + '\'' + ", name='" + this.name + '\'' + ", shortName='" + this.shortName + '\'' + ", type='" + this.type + '\'' + ", location='" + this.location + '\'' + ", address='" + this.address + '\'' + ", attributes=" + this.attributes + '}';
        }

        @Override
        public int describeContents() {
            // Zero, because no field holds a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            Object[] args = {parcel, new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect = SubPoi.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12562525)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12562525);
                return;
            }
            // Must stay in step with the constructor: id, name, shortName, type, location,
            // address, then the attribute map.
            parcel.writeString(this.id);
            parcel.writeString(this.name);
            parcel.writeString(this.shortName);
            parcel.writeString(this.type);
            parcel.writeString(this.location);
            parcel.writeString(this.address);
            parcel.writeMap(this.attributes);
        }

        static {
            // The outer class passes this to createTypedArrayList to rebuild its children list.
            CREATOR = new Parcelable.Creator<SubPoi>() {
                @Override
                public SubPoi createFromParcel(Parcel source) {
                    return new SubPoi(source);
                }

                @Override
                public SubPoi[] newArray(int size) {
                    return new SubPoi[size];
                }
            };
        }

        public String getAddress() {
            return this.address;
        }

        /**
         * Returns the stored map itself, so a caller's changes reach this object and the next
         * writeToParcel.
         */
        public Map<String, String> getAttributes() {
            return this.attributes;
        }

        public String getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public String getShortName() {
            return this.shortName;
        }

        public String getType() {
            return this.type;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAttributes(Map<String, String> attributes) {
            this.attributes = attributes;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * location has no plain getter; getLocation returns the parsed point instead.
         */
        public void setLocation(String location) {
            this.location = location;
            // Clearing the cache keeps getLocation in step with the new text.
            this.latLngPoint = null;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        public void setType(String type) {
            this.type = type;
        }

    }

    /**
     * One piece of a highlighted name: the token text and whether it matched, read from the JSON
     * keys token_str and is_hit.
     */
    public static class HighlightToken implements Parcelable {

        public static ChangeQuickRedirect changeQuickRedirect;

        public static final Parcelable.Creator<HighlightToken> CREATOR;

        @SerializedName("token_str")
        public String tokenStr;
        @SerializedName("is_hit")
        public boolean isHit;

        public HighlightToken(Parcel in) {
            Object[] args = {in};
            ChangeQuickRedirect changeQuickRedirect = HighlightToken.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11137078)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11137078);
                return;
            }
            // Reads the token, then one byte. Any non-zero byte counts as a hit, though
            // writeToParcel only writes 1 or 0.
            this.tokenStr = in.readString();
            this.isHit = in.readByte() != 0;
        }

        @Override
        public String toString() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = HighlightToken.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12402840)) {
                return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12402840);
            }
            // For example, token "ab" that matched prints as HighlightToken{tokenStr='ab',
            // isHit=true}.
            return "HighlightToken{tokenStr='" + this.tokenStr + '\'' + ", isHit=" + this.isHit + '}';
        }

        @Override
        public int describeContents() {
            // Zero, since neither field holds a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            Object[] args = {parcel, new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect = HighlightToken.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6087011)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6087011);
                return;
            }
            // The string comes first and the flag byte second, the order the constructor reads
            // them in.
            parcel.writeString(this.tokenStr);
            // Stores the flag as one byte, 1 for true and 0 for false, which the constructor turns
            // back into a boolean with its != 0 test.
            parcel.writeByte((byte) (this.isHit ? 1 : 0));
        }

        static {
            // The outer class passes this to createTypedArrayList to rebuild highlightTokens.
            CREATOR = new Parcelable.Creator<HighlightToken>() {
                @Override
                public HighlightToken createFromParcel(Parcel source) {
                    return new HighlightToken(source);
                }

                @Override
                public HighlightToken[] newArray(int size) {
                    return new HighlightToken[size];
                }
            };
        }

        public String getTokenStr() {
            return this.tokenStr;
        }

        /**
         * Returns the isHit field; setHit is its matching writer.
         */
        public boolean isHit() {
            return this.isHit;
        }

        public void setHit(boolean hit) {
            this.isHit = hit;
        }

        public void setTokenStr(String tokenStr) {
            this.tokenStr = tokenStr;
        }

    }
}
