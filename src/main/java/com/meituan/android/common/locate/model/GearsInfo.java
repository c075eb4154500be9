package com.meituan.android.common.locate.model;

import com.meituan.android.common.locate.MtLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the gears cache: a fix together with the Wi-Fi and cell fingerprint it was got
 * at (none for a GPS_GEO entry, which caches a reverse-geo answer under the fix's geohash).
 */
public class GearsInfo {
    /** What the entry keys on. */
    public enum GearsType {
        WIFI(0), CELL(1), GPS_GEO(2);

        public final int category;

        GearsType(int category) {
            this.category = category;
        }

        /** The type's name as reports carry it. */
        public String getType() {
            return name().toLowerCase(java.util.Locale.US);
        }
    }

    /** One access point of the fingerprint. */
    public static class WifiGear {
        public long mac;
        public int signal;

        public WifiGear(long mac, int signal) {
            this.mac = mac;
            this.signal = signal;
        }
    }

    public long id = -1;
    public int category;
    public GearsType type = GearsType.WIFI;
    public MtLocation location;
    public String geohash;
    public String locationTag;
    public String wifiType;
    public List<WifiGear> wifiGears = new ArrayList<>();
    public List<MTCellInfo> cells = new ArrayList<>();
    public String expireTime;
    public String expKey;
    public int locationType;

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setExpKey(String expKey) {
        this.expKey = expKey;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public GearsType getGearsType() {
        return type;
    }

    public void setType(GearsType type) {
        this.type = type;
        this.category = type.category;
    }

    public MtLocation getLocation() {
        return location;
    }

    public void setLocation(MtLocation location) {
        this.location = location;
    }

    public String getGeoHash() {
        return geohash;
    }

    public void setGeohash(String geohash) {
        this.geohash = geohash;
    }

    public String getLocationTag() {
        return locationTag;
    }

    public void setLocationTag(String locationTag) {
        this.locationTag = locationTag;
    }

    public String getWifiType() {
        return wifiType;
    }
}
