/*
 * Orders BeaconInfo objects by rssi, strongest first: for -40 and -70, compare returns -70 - (-40)
 * = -30, so -40 sorts first.
 */
package com.meituan.android.common.locate.ble;

import com.meituan.android.common.locate.provider.BeaconInfo;

import java.util.Comparator;

public final class BeaconComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        BeaconInfo s1 = (BeaconInfo) o1;
        BeaconInfo s2 = (BeaconInfo) o2;
        // 按信号强度降序
        return s2.rssi - s1.rssi;
    }
}
