/*
 * Supplies the values that both fingerprint provider interfaces ask for: the fixed tag "kga" for
 * business, source, key and dpid, the uuid, channel and push token read from static fields of
 * KgaBaseConfig at call time, a clock reading from SntpClock, and the last location held by the
 * location listener singleton. No state is kept here; each getter reads its source afresh, so the
 * values follow any later change to those fields or to the listener.
 */
package com.sankuai.kga.fingerprint;

import com.meituan.android.common.dfingerprint.DFPInfoProvider;
import com.meituan.android.common.fingerprint.info.AccelerometerInfo;
import com.meituan.android.common.fingerprint.info.LocationInfo;
import com.meituan.android.common.fingerprint.provider.FingerprintInfoProvider;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.time.SntpClock;
import com.sankuai.kga.config.KgaBaseConfig;
import com.sankuai.kga.singleton.LocationListenerSingleton;
import com.sankuai.kga.singleton.LocationListenerSingleton.LastLocationListener;

import java.util.List;

public final class FingerprintData implements FingerprintInfoProvider, DFPInfoProvider {

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-760857332190163095L);
    }

    @Override
    public String optional() {
        return null;
    }

    @Override
    public String business() {
        return "kga";
    }

    @Override
    public String source() {
        return "kga";
    }

    @Override
    public String key() {
        return "kga";
    }

    @Override
    public List<AccelerometerInfo> getAccelerometerInfoList() {
        return null;
    }

    @Override
    public String getUUID() {
        return KgaBaseConfig.uuid;
    }

    @Override
    public LocationInfo getCachedLocation() {
        // Stays null unless a listener is registered and it also holds a location; only latitude
        // and longitude are copied into the LocationInfo.
        LocationInfo locationInfo = null;
        LastLocationListener listener = LocationListenerSingleton.getLocationListener();
        MtLocation location = listener == null ? null : listener.getLocation();
        if (location != null) {
            locationInfo = new LocationInfo(location.getLatitude(), location.getLongitude());
        }
        return locationInfo;
    }

    @Override
    public long serverCurrentTimeMillions() {
        // Time comes from SntpClock instead of the device clock.
        return SntpClock.currentTimeMillis();
    }

    @Override
    public String dpid() {
        return "kga";
    }

    @Override
    public String getMagicNumber() {
        return "";
    }

    @Override
    public String getChannel() {
        return KgaBaseConfig.channel;
    }

    @Override
    public String getPushToken() {
        return KgaBaseConfig.pushToken;
    }
}
