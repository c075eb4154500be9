/*
 * Adapts a database query result by forwarding the loaded Wi-Fi and cell entry lists to the load
 * listener.
 */
package com.meituan.android.common.locate.cache;

import com.meituan.android.common.locate.model.GearsInfo;

import java.util.ArrayList;

/**
 * Hands the rows read from the database to the cache's load listener.
 */
public final class QueryCallbackImpl implements LocationDbManager.QueryCallback {
    private final LocationDbManager.OnLoadListener listener;

    public QueryCallbackImpl(LocationDbManager.OnLoadListener listener) {
        this.listener = listener;
    }

    public void loadGears(ArrayList<GearsInfo> wifiInfos, ArrayList<GearsInfo> cellInfos) {
        // With a null listener the loaded rows are discarded silently.
        if (listener != null) {
            listener.onLoaded(wifiInfos, cellInfos);
        }
    }
}
