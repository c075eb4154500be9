package com.meituan.android.degrade.msi;

import com.meituan.android.degrade.utils.DeviceResourceUtils;
import com.meituan.metrics.ResourceWatermark;

/**
 * Passes each load level change of the watermark to the MSI page as an event.
 */
public final class DeviceResourceChangeListener implements ResourceWatermark.WatermarkListener {
    public final DegradeMsiApi api;

    public DeviceResourceChangeListener(DegradeMsiApi api) {
        this.api = api;
    }

    @Override
    public void onLevelChanged() {
        ResourceWatermark watermark = DeviceResourceUtils.getResourceWatermark();
        DegradeMsiApi.dispatchDeviceResourceChangeEvent(api, watermark == null ? null : watermark.getLoadInfo());
    }
}
