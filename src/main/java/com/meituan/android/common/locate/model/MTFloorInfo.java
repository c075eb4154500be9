/*
 * MTFloorInfo holds a floor number and an absolute altitude, and it can be sent between Android
 * components through a Parcel. writeToParcel writes the floor as an int and then the altitude as a
 * double. The Parcel constructor reads them back in that same order, so both sides must change
 * together. CREATOR builds instances and arrays from the parcel. The no-argument constructor
 * leaves both values at zero until the setters are called.
 */
package com.meituan.android.common.locate.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MTFloorInfo implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 楼层
     */
    public int floor;
    /**
     * 绝对高度
     */
    public double altitude;

    static {
        PaladinReporter.reportId(4288291171581170466L);
    }

    public final int getFloor() {
        return floor;
    }

    public MTFloorInfo() {
    }

    public final double getAltitude() {
        return altitude;
    }

    public final void setAltitude(double altitude) {
        if (PatchProxy.isSupport(new Object[]{altitude}, this, changeQuickRedirect, 15554199)) {
            PatchProxy.accessDispatch(new Object[]{altitude}, this, changeQuickRedirect, 15554199);
            return;
        }
        this.altitude = altitude;
    }

    public final void setFloor(int floor) {
        this.floor = floor;
    }

    /**
     * Reads floor, then altitude, matching the write order in writeToParcel. Reading them the
     * other way round would misinterpret the bytes.
     */
    public MTFloorInfo(Parcel parcel) {
        if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, 7938518)) {
            PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, 7938518);
            return;
        }
        floor = parcel.readInt();
        altitude = parcel.readDouble();
    }

    @Override
    public final int describeContents() {
        // Returns zero because no file descriptors are stored in the parcel.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, 15612616)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, 15612616);
            return;
        }
        parcel.writeInt(floor);
        parcel.writeDouble(altitude);
    }

    /**
     * The raw Creator type is why both methods return Object. CREATOR is the static field Parcel
     * unmarshalling uses to find the factory for this class.
     */
    public static final Creator<MTFloorInfo> CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new MTFloorInfo(parcel);
        }

        @Override
        public final Object[] newArray(int i) {
            // Returns an array of null slots of length i for the caller to fill.
            return new MTFloorInfo[i];
        }
    };
}
