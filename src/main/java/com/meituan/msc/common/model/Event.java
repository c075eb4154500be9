/*
 * Models a named event whose payload is kept as a JSON string and moved across process boundaries
 * as a Parcelable. Name, data and source are written and read in that fixed order, and they alone
 * define equality and hashing. getJson parses the data lazily, once, and caches the result in
 * jsonData. jsonData is never parcelled, so a received Event parses again on first use.
 */
package com.meituan.msc.common.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public final class Event implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Rebuilds each Event through the Parcel constructor, so unparcelling follows the field order
     * that writeToParcel writes.
     */
    public static final Creator<Event> CREATOR = new Creator<Event>() {
        public final Event createFromParcel(Parcel parcel) {
            return new Event(parcel);
        }

        public final Event[] newArray(int i) {
            return new Event[i];
        }
    };
    public String name;
    public String data;
    /**
     * Cached parse of data; volatile so the double-checked locking in getJson publishes a fully
     * built object to other threads.
     */
    public volatile JSONObject jsonData;

    public String source;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(368638451731718807L);
    }

    public Event(Parcel parcel) {
        Object[] objArr = new Object[]{parcel};
        ChangeQuickRedirect changeQuickRedirect = Event.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16641551)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16641551);
            return;
        }
        // Reads must stay in the order writeToParcel writes them, which is name, data, source;
        // changing one side without the other would shift values between fields.
        this.name = parcel.readString();
        this.data = parcel.readString();
        this.source = parcel.readString();
    }

    @NonNull
    public final JSONObject getJson() {
        ChangeQuickRedirect changeQuickRedirect = Event.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1725743)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1725743);
        }
        // The unlocked check skips the lock once a value is cached, and the second check inside
        // the lock stops two threads from both parsing.
        if (this.jsonData == null) {
            synchronized (this) {
                if (this.jsonData == null) {
                    // Malformed data and null data both produce an empty object, so the result is
                    // never null. The result is cached, so later writes to data are not reflected.
                    if (this.data != null) {
                        try {
                            this.jsonData = new JSONObject(this.data);
                        } catch (JSONException unused) {
                            this.jsonData = new JSONObject();
                        }
                    } else {
                        this.jsonData = new JSONObject();
                    }
                }
            }
        }
        return this.jsonData;
    }

    public final String getName() {
        return this.name;
    }

    public final String getData() {
        return this.data;
    }

    /**
     * Zero tells Android the parcel holds no file descriptors.
     */
    public final int describeContents() {
        return 0;
    }

    public final boolean equals(Object obj) {
        Object[] objArr = new Object[]{obj};
        ChangeQuickRedirect changeQuickRedirect = Event.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15568888)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15568888)).booleanValue();
        }
        // Compares name, data and source null-safely and ignores jsonData, so a parsed copy and an
        // unparsed copy are equal.
        if (this == obj) {
            return true;
        }
        if (obj == null || Event.class != obj.getClass()) {
            return false;
        }
        Event event = (Event) obj;
        String str = this.name;
        if (str == null ? event.name != null : !str.equals(event.name)) {
            return false;
        }
        String str2 = this.data;
        if (str2 == null ? event.data != null : !str2.equals(event.data)) {
            return false;
        }
        String str3 = this.source;
        String str4 = event.source;
        return str3 != null ? str3.equals(str4) : str4 == null;
    }

    public final int hashCode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = Event.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8120641)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8120641)).intValue();
        }
        String str = this.name;
        int i = 0;
        // Combines the fields as 31*(31*h(name)+h(data))+h(source), with 0 for null: name "a" (97)
        // with null data and null source gives 97*31*31 = 93217.
        int hashCode = ((str != null ? str.hashCode() : 0) * 31) + (this.data != null ? this.data.hashCode() : 0);
        int i2 = hashCode * 31;
        String str2 = this.source;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return i2 + i;
    }

    public final void writeToParcel(Parcel parcel, int i) {
        Object[] objArr = new Object[]{parcel, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = Event.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12947053)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12947053);
            return;
        }
        // The write order must match the Parcel constructor's read order.
        parcel.writeString(this.name);
        parcel.writeString(this.data);
        parcel.writeString(this.source);
    }
}
