/*
 * Applies remote config pushes: a successful non-empty payload is parsed into a fresh
 * NetReportCache.Config and its image flag is copied into ImageReportData; a failed or empty push
 * disables both.
 */
package com.meituan.metrics.traffic.report;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.horn.HornCallback;
import com.squareup.picasso.ImageReportData;

public final class ConfigChangeListener implements HornCallback {
    @Override
    public final void onChanged(boolean status, String data) {
        if (status && !TextUtils.isEmpty(data)) {
            try {
                // A parse failure throws before this assignment, so the previous config stays in
                // place.
                NetReportCache.config = new Gson().fromJson(data, NetReportCache.Config.class);
                ImageReportData.enabled = NetReportCache.config.enableImageRecordData;
            } catch (Throwable ignored) {
            }
        } else {
            NetReportCache.config.enable = false;
            ImageReportData.enabled = false;
        }
    }
}
