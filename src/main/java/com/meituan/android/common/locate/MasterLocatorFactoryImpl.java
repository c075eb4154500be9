package com.meituan.android.common.locate;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.sankuai.meituan.retrofit2.raw.RawCall;

import org.apache.http.client.HttpClient;

/**
 * Builds the locator over the system location service: its last fix is the newest of the
 * providers' last known fixes.
 */
public class MasterLocatorFactoryImpl implements MasterLocatorFactory {
    @Override
    public MasterLocator createMasterLocator(Context context, RawCall.Factory callFactory, String appKey, int mode) {
        return new SystemMasterLocator(context);
    }

    @Override
    public MasterLocator createMasterLocator(Context context, HttpClient httpClient, RawCall.Factory callFactory, String appKey, int type, int mode) {
        return new SystemMasterLocator(context);
    }

    static final class SystemMasterLocator implements MasterLocator {
        private final Context context;

        SystemMasterLocator(Context context) {
            this.context = context == null ? null : context.getApplicationContext();
        }

        @Override
        public MtLocation getLastMtLocation() {
            if (context == null) {
                return null;
            }
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) {
                return null;
            }
            Location best = null;
            for (String provider : manager.getProviders(false)) {
                try {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                } catch (SecurityException e) {
                    // no location permission: nothing is known
                    return null;
                }
            }
            if (best == null) {
                return null;
            }
            MtLocation result = new MtLocation(best, MtLocation.STATUS_OK);
            result.setFrom("system_cache");
            return result;
        }
    }
}
