/*
 * Holds one aggregation from a search response: a name plus a list of per-city buckets, each
 * pairing a city string with a count. Gson fills the fields from JSON, and both the outer type and
 * the nested CityBucket travel through an Android Parcel. For each type, writeToParcel and the
 * Parcel constructor must handle fields in the same order. The outer list is written with
 * writeTypedList and rebuilt through CityBucket.CREATOR. Each non-trivial method first lets
 * PatchProxy take the call through accessDispatch, and in that case skips its own body.
 */
package com.sankuai.meituan.mapsdk.search.poisearch;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class CityAggregation implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Parcelable.Creator<CityAggregation> CREATOR;

    static {
        // Runs once when the class loads, before CREATOR is assigned.
        PaladinReporter.reportId(4889801917552905493L);
        // Android finds this static field by the name CREATOR when it rebuilds a CityAggregation
        // from a Parcel.
        CREATOR = new Parcelable.Creator<CityAggregation>() {
            @Override
            public CityAggregation createFromParcel(final Parcel parcel) {
                return new CityAggregation(parcel);
            }

            @Override
            public CityAggregation[] newArray(final int size) {
                return new CityAggregation[size];
            }
        };
    }

    public String name;

    public List<CityBucket> buckets;

    /**
     * Reads name, then buckets, in the order writeToParcel writes them. If PatchProxy takes the
     * call, the method returns first and both fields stay null.
     */
    public CityAggregation(final Parcel parcel) {
        final Object[] args = new Object[]{parcel};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13895240)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13895240);
            return;
        }
        name = parcel.readString();
        // Each element is rebuilt through CityBucket.CREATOR. A list written as null comes back as
        // null, and an empty list comes back empty.
        buckets = parcel.createTypedArrayList(CityBucket.CREATOR);
    }

    @Override
    public String toString() {
        final Object[] array = new Object[0];
        if (PatchProxy.isSupport(array, this, changeQuickRedirect, 5433740)) {
            return (String) PatchProxy.accessDispatch(array, this, changeQuickRedirect, 5433740);
        }
        // For example, name "a" with buckets null prints as CityAggregation{name='a',
        // buckets=null}. A non-null list prints each CityBucket through its own toString.
        return new StringBuilder().append("CityAggregation{").append("name='").append(name).append('\'').append(", buckets=").append(buckets).append('}').toString();
    }

    @Override
    public int describeContents() {
        // Zero, because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int i) {
        final Object[] array = {parcel, new Integer(i)};
        if (PatchProxy.isSupport(array, this, changeQuickRedirect, 12905546)) {
            PatchProxy.accessDispatch(array, this, changeQuickRedirect, 12905546);
            return;
        }
        // This order is the contract with the Parcel constructor; writing buckets before name
        // would make the reader mis-read both.
        parcel.writeString(name);
        parcel.writeTypedList(buckets);
    }

    public List<CityBucket> getBuckets() {
        return buckets;
    }

    public String getName() {
        return name;
    }

    public void setBuckets(List<CityBucket> buckets) {
        this.buckets = buckets;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * One bucket of the aggregation: a city string and how many results fell into it.
     */
    public static class CityBucket implements Parcelable {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static final Parcelable.Creator<CityBucket> CREATOR;

        public String city;

        /**
         * Gson fills this from the JSON key doc_count rather than count.
         */
        @SerializedName("doc_count")
        public int count;

        /**
         * Reads city, then count, matching writeToParcel. Swapping them would read string bytes as
         * the int.
         */
        public CityBucket(final Parcel parcel) {
            final Object[] args = new Object[]{parcel};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7089729)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7089729);
                return;
            }
            city = parcel.readString();
            count = parcel.readInt();
        }

        @Override
        public String toString() {
            final Object[] array = new Object[0];
            if (PatchProxy.isSupport(array, this, changeQuickRedirect, 4051427)) {
                return (String) PatchProxy.accessDispatch(array, this, changeQuickRedirect, 4051427);
            }
            // For example, city "x" and count 3 print as CityBucket{city='x', count=3}.
            return new StringBuilder().append("CityBucket{").append("city='").append(city).append('\'').append(", count=").append(count).append('}').toString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel parcel, final int i) {
            final Object[] array = {parcel, new Integer(i)};
            if (PatchProxy.isSupport(array, this, changeQuickRedirect, 16584929)) {
                PatchProxy.accessDispatch(array, this, changeQuickRedirect, 16584929);
                return;
            }
            // The string goes first and the int second; the constructor reads them back in this
            // order.
            parcel.writeString(city);
            parcel.writeInt(count);
        }

        static {
            // The outer class passes this to createTypedArrayList to rebuild each element of
            // buckets.
            CREATOR = new Parcelable.Creator<CityBucket>() {
                @Override
                public CityBucket createFromParcel(final Parcel parcel) {
                    return new CityBucket(parcel);
                }

                @Override
                public CityBucket[] newArray(final int size) {
                    return new CityBucket[size];
                }
            };
        }

        public String getCity() {
            return city;
        }

        public int getCount() {
            return count;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
