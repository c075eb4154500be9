/*
 * Sensor callback that turns a shared GyroscopeApi.SensorSnapshot into an "onGyroscopeChange"
 * event. It reports through its return value whether an event was dispatched.
 */
package com.meituan.msi.api.gyroscope;

import com.meituan.msi.api.device.SensorListenerHelper;
import com.meituan.msi.bean.MsiContext;

public final class GyroscopeChangeNotifier implements SensorListenerHelper.Callback {

    public final GyroscopeApi.SensorSnapshot sensorData;

    public final MsiContext context;

    public GyroscopeChangeNotifier(GyroscopeApi.SensorSnapshot sensorData, MsiContext context) {
        this.sensorData = sensorData;
        this.context = context;
    }

    @Override
    public final boolean dispatchChange() {
        // Nothing is sent while the snapshot is disabled.
        if (!sensorData.enabled) {
            return false;
        }

        // 数据尚未完整时不派发事件
        float[] values = this.sensorData.values;
        // Any NaN marks a component not yet filled, so one NaN blocks the whole event.
        for (float v : values) {
            if (Float.isNaN(v)) {
                return false;
            }
        }

        final GyroscopeChangeEvent event = new GyroscopeChangeEvent();
        // Indexes 0, 1 and 2 map to x, y and z, so the values array needs at least three entries.
        event.x = this.sensorData.values[0];
        event.y = this.sensorData.values[1];
        event.z = this.sensorData.values[2];
        context.dispatchEvent("onGyroscopeChange", event);
        return true;
    }
}
