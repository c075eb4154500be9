/*
 * Runs one fast-location pass for a GearsLocator. compute gathers Wi-Fi and, when configured, cell
 * scan data into a LocatorInfo, records the Wi-Fi fingerprint, and looks up the locator's cache.
 * Only when the cached location fails the latitude/longitude check does it build a JSON request
 * and send it through a new LocatorConfig. onResult posts any non-null location to
 * FusionLocationManager's handler and clears the locator's running flag, which startLocate checks
 * before creating another task.
 */
package com.meituan.android.common.locate.locator;

import android.util.Log;

import com.meituan.android.common.locate.GearsLocationState;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.fusionlocation.FusionLocationManager;
import com.meituan.android.common.locate.fusionlocation.FusionLocationTask;
import com.meituan.android.common.locate.platform.logs.Logger;
import com.meituan.android.common.locate.protocal.ProtocolConfig;
import com.meituan.android.common.locate.platform.logs.ExceptionReporter;
import com.meituan.android.common.locate.provider.FingerprintAgeController;
import com.meituan.android.common.locate.provider.NetworkInfoProvider;
import com.meituan.android.common.locate.provider.WifiInfoProvider;
import com.meituan.android.common.locate.reporter.FastLocateConfig;
import com.meituan.android.common.locate.repo.request.RequestBuilder;
import com.meituan.android.common.locate.util.BackgroundTask;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.MacUtil;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 快速定位任务：先查本地缓存，缓存无效时进行网络定位
 */
public final class FastLocateTask extends BackgroundTask {
    public final GearsLocator locator;// 所属定位器
    /**
     * Assigned in compute before the cache lookup and read again by addRequestParams, so
     * addRequestParams depends on it being set first.
     */
    public LocatorBase.LocatorInfo scanResult;// WiFi 、Cell、扫描结果的包装
    /**
     * Cleared at the start of each compute and then passed to the Wi-Fi scan call.
     */
    public ConcurrentHashMap<String, String> wifiInfoMap = new ConcurrentHashMap<>();

    public FastLocateTask(final GearsLocator locator) {
        this.locator = locator;
    }

    /**
     * 后台任务计算时执行
     */
    @Override
    public final Object compute() {
        // 重置 wifi 信息
        wifiInfoMap.clear();
        // Millisecond timestamp passed as the id of the network request.
        String requestId = String.valueOf(System.currentTimeMillis());
        // 1 获取 wifi、基站扫描结果
        LocatorBase.LocatorInfo info = new LocatorBase.LocatorInfo();
        // Each provider call has its own try block, so one failure leaves only that field of info
        // unset and the other scans still run.
        try {
            info.wifiScanResults = WifiInfoProvider.getInstance(locator.context).getScanResults(wifiInfoMap);
        } catch (Throwable t) {
            Logger.log(" GearsLocatorV3:: Throwable t = " + t.getMessage(), 3);
            LogUtils.logException(t);//sdk_local_exception_log
        }
        try {
            WifiInfoProvider.getInstance(locator.context).refresh();
        } catch (Throwable t) {
            LogUtils.logException(t);//sdk_local_exception_log
        }
        try {
            info.wifiInfos = WifiInfoProvider.getInstance(locator.context).getWifiInfos();
        } catch (Throwable e) {
            LogUtils.logException(e);//sdk_local_exception_log
        }
        // 配置了需要基站信息时才扫描
        if (FastLocateConfig.getInstance(locator.context).needCell) {
            try {
                MacUtil.update(locator.context);
            } catch (Throwable e) {
                LogUtils.logException(e);//sdk_local_exception_log
            }
            try {
                info.cellInfos = NetworkInfoProvider.getInstance(locator.context).getCellInfos();
            } catch (Throwable e) {
                LogUtils.logException(e);//sdk_local_exception_log
            }
            try {
                info.cellState = NetworkInfoProvider.getInstance(locator.context).getCellState();
            } catch (Throwable e) {
                LogUtils.logException(e);//sdk_local_exception_log
            }
            try {
                NetworkInfoProvider.getInstance(locator.context).finishScan();
            } catch (Throwable e) {
                LogUtils.logException(e);//sdk_local_exception_log
            }
        }
        scanResult = info;
        // 2 记录 wifi 指纹
        FingerprintAgeController.getInstance().cacheWifiResults(scanResult.getWifis());
        // 3 计算本地缓存是否有对应指纹的数据，有则直接返回，否则进行网络请求
        MtLocation location = locator.cache.getLocation(scanResult, locator.cacheConfig);// 获取本地缓存的位置信息
        // A cache miss or an invalid cached location falls through to the network path; a valid
        // cached location is returned unchanged at the end.
        if (!LocationUtils.isValidLatLon(location)) {// 本地缓存的数据无效，使用网络进行定位
            // 判断网络是否连接
            if (!LocationUtils.isNetworkConnected(locator.context)) {
                Logger.log(" FastGearsLocatorV3::network is not connected", 3);
                // Returning null means onResult posts nothing but still clears the running flag.
                return null;
            }
            JSONObject request = new JSONObject();
            try {
                // Any throw here, including from the cell step, which addRequestParams does not
                // guard, abandons this attempt.
                addRequestParams(request);
            } catch (Throwable t) {
                LogUtils.logException(FastLocateTask.class, t);//sdk_local_exception_log
                LocationUtils.log("get parameters exception: " + t.getMessage());
                Logger.log(" isAutoLocate but have no track points throwable e=" + t.getMessage(), 3);
                return null;
            }
            // 没有 wifi 和基站信息时不发请求
            if (!request.has("wifi_towers") && !request.has("cell_towers")) {
                LogUtils.log("error: no hasRadioInfo or hasWifiInfo,so no request");
                LocationUtils.log("no radioInfo and wifiInfo");
                LocationUtils.log(request);
                Logger.log(" no radioInfo and wifiInfo ", 3);
                return null;
            }
            GearsLocationState.setState(GearsLocationState.State.NETWORK_POST);
            // A fresh LocatorConfig is built for each request and kept on the locator, sharing its
            // response parser and default location.
            locator.locationRequest = new LocatorConfig(locator.context, locator.responseHolder, locator.defaultLocation);
            return locator.locationRequest.request(request, locator.paramMap, requestId);
        }
        return location;
    }

    @Override
    public final void onResult(Object result) {
        MtLocation location = (MtLocation) result;
        FusionLocationManager manager = FusionLocationManager.getInstance();
        // The handler may be null and compute may return null; in either case no fusion task is
        // posted.
        if (manager.handler != null && location != null) {
            manager.handler.post(new FusionLocationTask(manager, location));
        }
        // 保证停止状态
        if (locator.running.get()) {
            locator.running.set(false);
        }
    }

    /**
     * 网络定位时添加请求参数
     */
    public final void addRequestParams(JSONObject outerJSONObject) {
        // prepare runs first and complete runs last, around the Wi-Fi, cell and extras entries.
        RequestBuilder.prepare(outerJSONObject);
        WifiInfoProvider provider = WifiInfoProvider.getInstance(locator.context);
        try {
            // Wi-Fi errors are reported and skipped, so cell data and extras are still added.
            provider.addWifiInfo(outerJSONObject, scanResult.getWifis(), scanResult, locator.cacheConfig); // wifi
        } catch (Exception e) {
            ExceptionReporter.report("addWifiInfoForLocate exception", Log.getStackTraceString(e));
        }
        if (FastLocateConfig.getInstance(locator.context).needCell) {
            NetworkInfoProvider.getInstance(locator.context).addCellInfo(outerJSONObject, scanResult);//扫描结果拼接在外层包JSON中
        }
        try {
            // extras carries a ProtocolConfig with cache and encode set; if building it throws,
            // the request goes on without extras.
            ProtocolConfig config = new ProtocolConfig();
            config.cache = true;
            config.encode = true;
            outerJSONObject.put("extras", config.toJson());
        } catch (Exception e) {
        }
        RequestBuilder.complete(outerJSONObject);
    }
}
