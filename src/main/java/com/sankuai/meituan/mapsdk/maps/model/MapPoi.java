/*
 * A Parcelable value that moves a tapped point's name and LatLng across a Parcel. Neither field is
 * null-checked.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A point of interest the user tapped on the map: its name and position.
 */
public class MapPoi implements Parcelable {
    public final String name;
    public final LatLng position;

    public MapPoi(String name, LatLng position) {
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
        // The LatLng is nested as a Parcelable, with its class recorded, so reading it needs no
        // separate type tag.
        dest.writeParcelable(position, flags);
    }

    public static final Creator<MapPoi> CREATOR = new Creator<MapPoi>() {
        @Override
        public MapPoi createFromParcel(Parcel source) {
            // The read order must match writeToParcel: string first, then the position, resolved
            // through LatLng's class loader.
            return new MapPoi(source.readString(), (LatLng) source.readParcelable(LatLng.class.getClassLoader()));
        }

        @Override
        public MapPoi[] newArray(int size) {
            return new MapPoi[size];
        }
    };
}
