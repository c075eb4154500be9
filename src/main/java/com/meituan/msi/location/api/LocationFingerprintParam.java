/*
 * Request for the raw fingerprint API; maxBeaconCount 0 yields no beacons, while -1 yields all of
 * them.
 */
package com.meituan.msi.location.api;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class LocationFingerprintParam {
    // 上报的ble信息最大设备数，-1 表示不限制
    public int maxBeaconCount;
}
