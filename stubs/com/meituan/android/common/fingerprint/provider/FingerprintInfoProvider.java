// Small working replacement for the device-fingerprint SDK (outside SDK): the app's values.
package com.meituan.android.common.fingerprint.provider;

import com.meituan.android.common.fingerprint.info.AccelerometerInfo;
import com.meituan.android.common.fingerprint.info.LocationInfo;

import java.util.List;

public interface FingerprintInfoProvider {
    List<AccelerometerInfo> getAccelerometerInfoList();

    String getUUID();

    LocationInfo getCachedLocation();

    long serverCurrentTimeMillions();

    String dpid();

    String getMagicNumber();

    String getChannel();

    String getPushToken();
}
