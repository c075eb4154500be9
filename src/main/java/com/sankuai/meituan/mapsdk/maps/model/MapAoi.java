/*
 * A Parcelable value that carries a tapped area's name and LatLng through a Parcel and back.
 * Neither field is checked for null.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An area of interest the user tapped on the map: its name and position.
 */
public class MapAoi implements Parcelable {
    public final String name;
    public final LatLng position;

    public MapAoi(String name, LatLng position) {
        this.name = name;
        this.position = position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // The position is written as a nested Parcelable, which records its class so
        // readParcelable can find LatLng.CREATOR.
        dest.writeParcelable(position, flags);
    }

    public static final Creator<MapAoi> CREATOR = new Creator<MapAoi>() {
        @Override
        public MapAoi createFromParcel(Parcel source) {
            // Fields are read in the order writeToParcel wrote them, name first, and LatLng's
            // class loader lets its CREATOR resolve.
            return new MapAoi(source.readString(), (LatLng) source.readParcelable(LatLng.class.getClassLoader()));
        }

        @Override
        public MapAoi[] newArray(int size) {
            return new MapAoi[size];
        }
    };
}
