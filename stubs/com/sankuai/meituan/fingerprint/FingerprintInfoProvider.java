// Small working replacement for the outside fingerprint SDK's default info provider, used until the
// app installs its own (FingerprintHolder's default factory): no sensor or location samples, no
// ids, the device clock.
package com.sankuai.meituan.fingerprint;

import com.meituan.android.common.fingerprint.info.AccelerometerInfo;
import com.meituan.android.common.fingerprint.info.LocationInfo;

import java.util.Collections;
import java.util.List;

public class FingerprintInfoProvider implements com.meituan.android.common.fingerprint.provider.FingerprintInfoProvider {
    @Override
    public List<AccelerometerInfo> getAccelerometerInfoList() {
        return Collections.emptyList();
    }

    @Override
    public String getUUID() {
        return "";
    }

    @Override
    public LocationInfo getCachedLocation() {
        return null;
    }

    @Override
    public long serverCurrentTimeMillions() {
        return System.currentTimeMillis();
    }

    @Override
    public String dpid() {
        return "";
    }

    @Override
    public String getMagicNumber() {
        return "";
    }

    @Override
    public String getChannel() {
        return "";
    }

    @Override
    public String getPushToken() {
        return "";
    }
}
