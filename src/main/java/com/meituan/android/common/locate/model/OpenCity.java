/*
 * Holds one city record of ids, names, pinyin strings and area codes, and passes it between
 * Android components as a Parcelable. Instances come from the eleven-argument constructor, which
 * leaves mtLevel and dpDistrictIdStr empty until their setters run, or from CREATOR, which
 * rebuilds one through the Parcel constructor. writeToParcel and the Parcel constructor share one
 * fixed field order, so they must change together. Every non-trivial method first asks
 * PatchProxy.isSupport about changeQuickRedirect and, if it answers true, hands the call to
 * accessDispatch instead of running its own body.
 */
package com.meituan.android.common.locate.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OpenCity implements Parcelable {
    /**
     * Static, so one value serves all instances; it is passed to every PatchProxy check in this
     * class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Android looks up this public static field by name to unmarshal OpenCity objects; it is
     * assigned in the static block.
     */
    public static final Parcelable.Creator<OpenCity> CREATOR;
    public int districtId;
    public int dpDistrictId;
    public String dpDistrictIdStr;
    public long dpId;
    public String dpName;
    public String dpPinyin;
    public int frontAreaId;
    public String frontAreaName;
    public String mtLevel;
    public long mtId;
    public String name;
    public int originCityId;
    public String pinyin;

    static {
        // Runs once when the class is first loaded, before CREATOR is assigned.
        PaladinReporter.reportId(-2048235204621372573L);
        CREATOR = new Parcelable.Creator() {
            @Override
            public final Object createFromParcel(Parcel parcel) {
                // Delegates to the Parcel constructor, which reads the fields in the order
                // writeToParcel wrote them.
                return new OpenCity(parcel);
            }

            @Override
            public final Object[] newArray(int size) {
                // Returns an array of nulls of the requested length, which Parcel fills itself.
                return new OpenCity[size];
            }
        };
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Arguments follow the Parcel layout but leave out mtLevel and dpDistrictIdStr, which start
     * empty and change only through their setters.
     */
    public OpenCity(long mtId, long dpId, int originCityId, String name, int frontAreaId, String frontAreaName, String pinyin, int districtId, String dpName, String dpPinyin, int dpDistrictId) {
        Object[] params = {new Long(mtId), new Long(dpId), new Integer(originCityId), name, new Integer(frontAreaId), frontAreaName, pinyin, new Integer(districtId), dpName, dpPinyin, new Integer(dpDistrictId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When the check succeeds, the dispatched call replaces the whole body, so no field is set
        // here, not even the empty-string defaults.
        if (PatchProxy.isSupport(params, this, redirect, 5477610)) {
            PatchProxy.accessDispatch(params, this, redirect, 5477610);
            return;
        }
        // Without these two lines both fields would stay null, and toString would print 'null' for
        // them.
        this.mtLevel = "";
        this.dpDistrictIdStr = "";
        this.mtId = mtId;
        this.dpId = dpId;
        this.originCityId = originCityId;
        this.name = name;
        this.frontAreaId = frontAreaId;
        this.frontAreaName = frontAreaName;
        this.pinyin = pinyin;
        this.districtId = districtId;
        this.dpName = dpName;
        this.dpPinyin = dpPinyin;
        this.dpDistrictId = dpDistrictId;
    }

    public final int getDistrictId() {
        return this.districtId;
    }

    public final int getDpDistrictId() {
        return this.dpDistrictId;
    }

    public final long getDpId() {
        return this.dpId;
    }

    public final String getDpName() {
        return this.dpName;
    }

    public final String getDpPinyin() {
        return this.dpPinyin;
    }

    public final int getFrontAreaId() {
        return this.frontAreaId;
    }

    public final String getFrontAreaName() {
        return this.frontAreaName;
    }

    public final long getMtId() {
        return this.mtId;
    }

    public final String getMtLevel() {
        return this.mtLevel;
    }

    public final String getName() {
        return this.name;
    }

    public final int getOriginCityId() {
        return this.originCityId;
    }

    public final String getPinyin() {
        return this.pinyin;
    }

    /**
     * A null value is accepted; Parcel records the null, and the reading side gets null back.
     */
    public final void setDpDistrictIdStr(String dpDistrictIdStr) {
        this.dpDistrictIdStr = dpDistrictIdStr;
    }

    public final void setMtLevel(String mtLevel) {
        this.mtLevel = mtLevel;
    }

    /**
     * Reads thirteen values in exactly writeToParcel's order: long, long, int, String, int,
     * String, String, int, String, String, int, String, String. Reading one out of step would
     * shift every later field.
     */
    public OpenCity(Parcel parcel) {
        Object[] params = {parcel};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 13574425)) {
            PatchProxy.accessDispatch(params, this, redirect, 13574425);
            return;
        }
        // These -1 and empty defaults are overwritten by the reads below whenever the body runs.
        this.mtId = -1L;
        this.dpId = -1L;
        this.originCityId = -1;
        this.frontAreaId = -1;
        this.districtId = -1;
        this.dpDistrictId = -1;
        this.mtLevel = "";
        this.dpDistrictIdStr = "";
        this.mtId = parcel.readLong();
        this.dpId = parcel.readLong();
        this.originCityId = parcel.readInt();
        this.name = parcel.readString();
        this.frontAreaId = parcel.readInt();
        this.frontAreaName = parcel.readString();
        this.pinyin = parcel.readString();
        this.districtId = parcel.readInt();
        this.dpName = parcel.readString();
        this.dpPinyin = parcel.readString();
        this.dpDistrictId = parcel.readInt();
        this.mtLevel = parcel.readString();
        this.dpDistrictIdStr = parcel.readString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        Object[] params = {parcel, new Integer(flags)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 2662883)) {
            PatchProxy.accessDispatch(params, this, redirect, 2662883);
            return;
        }
        parcel.writeLong(this.mtId);
        parcel.writeLong(this.dpId);
        parcel.writeInt(this.originCityId);
        parcel.writeString(this.name);
        parcel.writeInt(this.frontAreaId);
        parcel.writeString(this.frontAreaName);
        parcel.writeString(this.pinyin);
        parcel.writeInt(this.districtId);
        parcel.writeString(this.dpName);
        parcel.writeString(this.dpPinyin);
        parcel.writeInt(this.dpDistrictId);
        parcel.writeString(this.mtLevel);
        parcel.writeString(this.dpDistrictIdStr);
    }

    @Override
    public final String toString() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 3574824)) {
            // Unlike the void methods, a redirected call here returns the dispatched value cast to
            // String.
            return (String) PatchProxy.accessDispatch(params, this, redirect, 3574824);
        }
        StringBuilder builder = new StringBuilder("OpenCity{mtId=");
        builder.append(this.mtId);
        builder.append(", dpId=");
        builder.append(this.dpId);
        builder.append(", originCityId=");
        builder.append(this.originCityId);
        builder.append(", name='");
        builder.append(this.name).append('\'').append(", frontAreaId=");
        builder.append(this.frontAreaId);
        builder.append(", frontAreaName='");
        builder.append(this.frontAreaName).append('\'').append(", pinyin='");
        builder.append(this.pinyin).append('\'').append(", districtId=");
        builder.append(this.districtId);
        builder.append(", dpName='");
        builder.append(this.dpName).append('\'').append(", dpPinyin='");
        builder.append(this.dpPinyin).append('\'').append(", dpDistrictId=");
        builder.append(this.dpDistrictId);
        builder.append(", mtLevel='");
        builder.append(this.mtLevel).append('\'').append(", dpDistrictIdStr='");
        return builder.append(this.dpDistrictIdStr).append('\'').append('}').toString();
    }
}
