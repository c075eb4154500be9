package com.meituan.android.privacy.locate;

import android.content.Context;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.privacy.impl.PermissionGuard;
import com.meituan.android.privacy.locate.lifecycle.LifecycleListener;

/**
 * Loader of one fix for a business token: the locator's latest fix, else the system's last
 * known one; null while "Locate.once" is not granted. The page's end resets it.
 */
public final class PrivacyLocationLoader extends Loader<MtLocation> implements LifecycleListener {
    public final String token;
    public final MasterLocator locator;

    public PrivacyLocationLoader(Context context, String token, MasterLocator locator) {
        super(context);
        this.token = token;
        this.locator = locator;
    }

    @Override
    protected void onStartLoading() {
        deliverResult(locate());
    }

    @Override
    protected void onForceLoad() {
        deliverResult(locate());
    }

    private MtLocation locate() {
        if (PermissionGuard.getInstance().checkPermission(getContext(), "Locate.once", token) <= 0) {
            LocateLogger.log("location denied for " + token);
            return null;
        }
        MtLocation fix = locator == null ? null : locator.getLastMtLocation();
        if (fix != null) {
            return fix;
        }
        final MtLocation[] result = new MtLocation[1];
        DefaultLocationSource.getInstance().getLocation(token, getContext(), false, 0, new DefaultLocationSource.LocationCallback() {
            @Override
            public void onLocationResult(MtLocation location, boolean needRefresh) {
                result[0] = location;
            }
        });
        return result[0];
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        reset();
    }
}
