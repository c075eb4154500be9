package com.sankuai.meituan.location.core;

import android.location.Location;

/**
 * State the locators share: whether the latest network fix came from a mock provider.
 */
public final class InnerLocateStatusManager {
    private static final InnerLocateStatusManager INSTANCE = new InnerLocateStatusManager();

    private volatile boolean netLocSpoof;

    private InnerLocateStatusManager() {
    }

    public static InnerLocateStatusManager getInstance() {
        return INSTANCE;
    }

    public boolean isNetLocSpoof() {
        return netLocSpoof;
    }

    public void onNetworkLocation(Location location) {
        netLocSpoof = location.isFromMockProvider();
    }
}
