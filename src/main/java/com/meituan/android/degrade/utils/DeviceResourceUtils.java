/*
 * Turns the device load reported by a resource watermark into a DeviceResourceStatus.
 * getResourceWatermark finds and keeps the watermark; queryDeviceResourceStatus reads its load
 * info and converts it through toDeviceResourceStatus, throwing where the converter would return
 * null.
 */
package com.meituan.android.degrade.utils;

import com.meituan.android.degrade.msi.DeviceResourceStatus;
import com.meituan.metrics.ResourceWatermark;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.util.List;

/**
 * Device load status from the resource watermark (ServiceLoader "resource_watermark").
 */
public final class DeviceResourceUtils {
    public static volatile ResourceWatermark watermark;

    public static ResourceWatermark getResourceWatermark() {
        // While no service is found, watermark stays null, so each call tries the lookup again;
        // once found, the first service is kept for good.
        if (watermark == null) {
            List<ResourceWatermark> found = ServiceLoaderManager.loadServices(ResourceWatermark.class, "resource_watermark");
            if (found != null && !found.isEmpty()) {
                watermark = found.get(0);
            }
        }
        return watermark;
    }

    /** The current status; throws when no watermark is available. */
    public static DeviceResourceStatus queryDeviceResourceStatus() {
        ResourceWatermark resourceWatermark = getResourceWatermark();
        if (resourceWatermark == null) {
            throw new IllegalStateException("resource watermark unavailable");
        }
        DeviceResourceStatus status = toDeviceResourceStatus(resourceWatermark.getLoadInfo());
        if (status == null) {
            throw new IllegalStateException("no load info");
        }
        return status;
    }

    /** Null for no load info. */
    public static DeviceResourceStatus toDeviceResourceStatus(ResourceWatermark.WatermarkResult loadInfo) {
        if (loadInfo == null) {
            return null;
        }
        DeviceResourceStatus status = new DeviceResourceStatus();
        // A level of "HIGH" gives needDowngrade true and the reason "device load HIGH"; "low"
        // gives false and an empty reason.
        status.needDowngrade = WatermarkUtils.isHighLoad(loadInfo.level);
        status.downgradeReason = status.needDowngrade ? "device load " + loadInfo.level : "";
        status.setExtraInfo(loadInfo.extra);
        return status;
    }
}
