/*
 * Holds one scan sighting and serializes it for requests; all fields but deviceType are fixed at
 * construction. Equality and hashing use only type and MAC, so sightings of one beacon with
 * different RSSI or time collapse into one entry in sets and maps.
 */
package com.meituan.android.common.locate.provider;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One beacon seen by a Bluetooth scan. Two beacons are the same when type and MAC match.
 */
public final class BeaconInfo {
    public enum Type {
        BLUETOOTH, BLE, IBEACON
    }

    public final Type type;
    public final long timestamp;
    public final String mac;
    public final String uuid;
    public final int major;
    public final int minor;
    public final int txPower;
    public final int rssi;
    public final String ssid;
    public final String name;
    public final String extra;
    public final String serviceUuids;
    public final String manufacturerData;
    public final String scanRecord;
    public final boolean connected;
    /**
     * Left mutable and outside equals, so it can be filled after construction without changing the
     * beacon's identity.
     */
    public int deviceType;

    public BeaconInfo(Type type, long timestamp, String mac, String uuid, int major, int minor, int txPower, int rssi,
                      String ssid, String name, String extra, String serviceUuids, String manufacturerData,
                      String scanRecord, boolean connected) {
        this.type = type;
        this.timestamp = timestamp;
        this.mac = mac;
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.txPower = txPower;
        this.rssi = rssi;
        this.ssid = ssid;
        this.name = name;
        this.extra = extra;
        this.serviceUuids = serviceUuids;
        this.manufacturerData = manufacturerData;
        this.scanRecord = scanRecord;
        this.connected = connected;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    /** {"type","mac","rssi","name","time"[,"uuid","major","minor"],"device_type"}. */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", type.name());
        json.put("mac", mac);
        json.put("rssi", rssi);
        json.put("name", name);
        json.put("time", timestamp);
        // The iBeacon identifiers go out only with a non-empty uuid; without one, major and minor
        // are omitted too.
        if (!TextUtils.isEmpty(uuid)) {
            json.put("uuid", uuid);
            json.put("major", major);
            json.put("minor", minor);
        }
        // Always written, and 0 unless setDeviceType was called.
        json.put("device_type", deviceType);
        return json;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BeaconInfo)) {
            return false;
        }
        BeaconInfo other = (BeaconInfo) o;
        // TextUtils.equals treats two null MACs as equal, which matches hashCode mapping a null
        // MAC to 0.
        return type == other.type && TextUtils.equals(mac, other.mac);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal beacons hash alike; e.g. a null type and a null
        // MAC give 0 * 31 + 0 = 0.
        return (type == null ? 0 : type.hashCode()) * 31 + (mac == null ? 0 : mac.hashCode());
    }
}
