/*
 * Refreshes the shared NetworkInfoProvider's cell list and writes it into a request. The singleton
 * keeps the application context of its first call, and contexts passed on later calls are ignored.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;

import org.json.JSONObject;

/**
 * The cells of a request, read now through NetworkInfoProvider.
 */
public final class CellInfoProvider {
    private static volatile CellInfoProvider instance;
    private final Context context;

    private CellInfoProvider(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static CellInfoProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (CellInfoProvider.class) {
                if (instance == null) {
                    instance = new CellInfoProvider(context);
                }
            }
        }
        return instance;
    }

    public void addCellInfo(JSONObject request) {
        // Order matters: getCellInfos stores the scan as the last cells, which addCellInfo then
        // reads because it is given no LocatorInfo.
        NetworkInfoProvider provider = NetworkInfoProvider.getInstance(context);
        provider.getCellInfos();
        provider.addCellInfo(request, null);
        provider.finishScan();
    }
}
