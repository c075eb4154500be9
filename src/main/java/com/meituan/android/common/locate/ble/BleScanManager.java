package com.meituan.android.common.locate.ble;

import com.meituan.android.common.locate.provider.AppContext;
import com.meituan.android.common.locate.provider.BeaconInfo;
import com.meituan.android.common.locate.reporter.ReporterRegistry;
import com.meituan.android.common.locate.util.LogUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The beacons the scanner holds, for storing (STORE) or for a request (POST), each capped by
 * its configured count.
 */
public final class BleScanManager {
    public enum BleSource {
        STORE, POST
    }

    private static final BleScanManager INSTANCE = new BleScanManager();

    public static BleScanManager getInstance() {
        return INSTANCE;
    }

    /** The strongest beacons first, at most the source's count. */
    public JSONArray getBeacons(BleSource source) {
        JSONArray array = new JSONArray();
        List<BeaconInfo> beacons = BleBeaconScanner.getInstance().getBeacons();
        int max = ReporterRegistry.getInstance(AppContext.getContext()).getBleMaxCount(source);
        try {
            for (BeaconInfo beacon : beacons) {
                if (array.length() >= max) {
                    break;
                }
                array.put(beacon.toJson());
            }
        } catch (JSONException e) {
            LogUtils.log("BleScanManager getBeacons exception: " + e.getMessage());
        }
        return array;
    }
}
