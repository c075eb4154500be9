package com.meituan.msi.api.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Registers one sensor, copies each reading into the given values array and asks the callback to
 * send it on.
 */
public final class SensorListenerHelper implements SensorEventListener {
    /** Sends the latest readings; returns whether an event went out. */
    public interface Callback {
        boolean dispatchChange();
    }

    private final SensorManager sensorManager;
    private final int sensorType;
    private final float[] values;
    private final Callback callback;

    public SensorListenerHelper(Context context, int sensorType, float[] values, Callback callback) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.sensorType = sensorType;
        this.values = values;
        this.callback = callback;
    }

    /** Sampling delay of an MSI interval name ("game", "ui", else normal). */
    public static int delayOf(String interval) {
        if ("game".equals(interval)) {
            return SensorManager.SENSOR_DELAY_GAME;
        }
        if ("ui".equals(interval)) {
            return SensorManager.SENSOR_DELAY_UI;
        }
        return SensorManager.SENSOR_DELAY_NORMAL;
    }

    /** False when the device has no such sensor. */
    public boolean start(String interval) {
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(sensorType);
        return sensor != null && sensorManager.registerListener(this, sensor, delayOf(interval));
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        System.arraycopy(event.values, 0, values, 0, Math.min(values.length, event.values.length));
        callback.dispatchChange();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
