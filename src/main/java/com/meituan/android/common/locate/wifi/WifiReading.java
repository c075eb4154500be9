package com.meituan.android.common.locate.wifi;

/**
 * One access point of a scan as the fingerprint cache keys it: the BSSID's hash and the level.
 */
public interface WifiReading {
    long getBssidHash();

    int getLevel();
}
