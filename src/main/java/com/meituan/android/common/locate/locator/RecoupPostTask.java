/*
 * Runnable that makes one network location request for a LocateRequest after its database step and
 * records the outcome. Each run swaps in fresh locator info, checks connectivity, fills the
 * request JSON and checks it with canPost. It then posts through a new MetricsReporter and tags
 * any returned location with its origin and request id. Every exit records an outcome in
 * locator.params, except when the network is down or the request returns null; only a location
 * with valid coordinates updates the provider.
 */
package com.meituan.android.common.locate.locator;

import android.os.Bundle;

import com.meituan.android.common.locate.GearsLocationState;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.platform.logs.LogDataWrapper;
import com.meituan.android.common.locate.platform.logs.Logger;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;

import org.json.JSONObject;

/**
 * 触发DB上报任务
 */
public final class RecoupPostTask implements Runnable {

    public final LocateRequest locator;
    public final String requestId;

    public RecoupPostTask(LocateRequest locator, String requestId) {
        this.locator = locator;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        // 换用新的定位信息，沿用旧信息的 extra
        LocatorProvider.LocatorInfo info = LocatorProvider.newLocatorInfo(locator.provider.context);
        // The info is swapped before the network check, so even a run that aborts leaves the
        // request holding fresh info; only extra carries over.
        info.extra = locator.locatorInfo.extra;
        locator.locatorInfo = info;
        if (!LocationUtils.isNetworkConnected(locator.provider.context)) {
            LogUtils.log("network unconnected!");
            Logger.log(" GearsLocatorV3::network is not connected", 3);
            return;
        }
        JSONObject p = new JSONObject();
        // Marking the source first means every gears point logged below, on failure or success,
        // carries post_after_db.
        locator.params.put("from", "post_after_db");
        try {
            locator.fillParams(p);
        } catch (Throwable e) {
            LogUtils.logException(LocateRequest.class, e);
            LocationUtils.recordMessage("get parameters exception: " + e.getMessage());
            Logger.log("recoupPost isAutoLocate but have no track points throwable e=" + e.getMessage(), 3);
            // Error code 2 marks a failure while filling parameters, as distinct from code 1
            // below, where the parameters were filled but canPost rejected them.
            locator.params.put("error_code", String.valueOf(2));
            LogDataWrapper.getInstance().logGearsPoint(locator.params);
            return;
        }

        if (!LocatorProvider.canPost(locator.provider, p)) {
            LogUtils.log("error: no hasRadioInfo or hasWifiInfo,so no request");
            LocationUtils.recordMessage("no radioInfo and wifiInfo");
            LocationUtils.recordParams(p);
            Logger.log("recoupPost no radioInfo and wifiInfo ", 3);
            locator.params.put("error_code", String.valueOf(1));
            LogDataWrapper.getInstance().logGearsPoint(locator.params);
            return;
        }
        Logger.log(new StringBuilder(" GearsLocatorV3::recoupPost prepare to post,request id is:").append(locator.requestId).toString(), 3);
        GearsLocationState.setState(GearsLocationState.State.NETWORK_POST);
        locator.reporter = new MetricsReporter(locator.provider.context, locator.provider.key, locator.provider.config);
        // The static flag is set before the request, so it stays true even if request returns
        // null.
        LocatorProvider.requestPosted = true;
        // This passes the task's own requestId, while the log line above prints locator.requestId;
        // the two fields need not match.
        MtLocation fuzzyLocation = locator.reporter.request(p, locator.provider.extraInfo, requestId);
        // A null result ends the run with no gears point logged and no update.
        if (fuzzyLocation != null) {
            fuzzyLocation.setFrom("post_after_db");
            Bundle extras = fuzzyLocation.getExtras();
            if (extras == null) {
                extras = new Bundle();
            }
            extras.putString("from", "post_after_db");
            // The origin and request id go into the extras as well as setFrom, so whoever reads
            // only the Bundle can still trace the result.
            extras.putString("reqId", requestId);
            fuzzyLocation.setExtras(extras);
            locator.params.put("location", LocatorProvider.buildLocationMap(locator.provider, fuzzyLocation));
            LogDataWrapper.getInstance().logGearsPoint(locator.params);
            Logger.logLocation(fuzzyLocation, "recoupPost", "", 2);
            // The result is logged before this check, so points with invalid coordinates are still
            // recorded but never reach updateLocation, which receives the fresh info created at
            // the start.
            if (LocationUtils.isValidLatLon(fuzzyLocation)) {
                LogUtils.log("GearsLocatorV3::update after db");
                LocatorProvider.updateLocation(locator.provider, fuzzyLocation, info);
            } else {
                Logger.log(" GearsLocatorV3::update after db:: location invalid ", 2);
            }
        }
    }
}
