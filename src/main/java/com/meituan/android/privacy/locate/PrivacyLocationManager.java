/*
 * Returns the last location for a token once the app context is set and "Locate.once" is granted.
 * A registered LocationProvider answers first. Otherwise DefaultLocationSource reads the
 * platform's last known fixes.
 */
package com.meituan.android.privacy.locate;

import android.content.Context;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.privacy.impl.PermissionGuard;
import com.meituan.android.privacy.impl.PrivacySetup;
import com.meituan.android.privacy.locate.proxy.LocationProxyManager;
import com.meituan.android.privacy.locate.proxy.LocationProvider;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Last location for a business token, given only while "Locate.once" is granted.
 */
public final class PrivacyLocationManager {
    private static final PrivacyLocationManager INSTANCE = new PrivacyLocationManager();

    public static PrivacyLocationManager getInstance() {
        return INSTANCE;
    }

    public MtLocation getLastLocation(String token) {
        Context context = PrivacySetup.appContext;
        // A check result of zero or below counts as denied. Before setup the app context is null,
        // and the answer is null too.
        if (context == null || PermissionGuard.getInstance().checkPermission(context, "Locate.once", token) <= 0) {
            return null;
        }
        LocationProvider provider = LocationProxyManager.getInstance().getProvider();
        if (provider != null) {
            return provider.getLocation(token, context);
        }
        // The default source calls back synchronously, so the reference is set before get().
        // maxAge 0 accepts a fix of any age, and needRefresh is ignored.
        final AtomicReference<MtLocation> result = new AtomicReference<>();
        DefaultLocationSource.getInstance().getLocation(token, context, false, 0, new DefaultLocationSource.LocationCallback() {
            @Override
            public void onLocationResult(MtLocation fix, boolean needRefresh) {
                result.set(fix);
            }
        });
        return result.get();
    }
}
