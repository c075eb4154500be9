package com.meituan.android.common.locate.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Registers sensor listeners with the system sensor service; a listener names the sensors it
 * wants by flags (FLAG_PRESSURE...) and its sampling interval.
 */
public final class SensorHelper {
    private static volatile SensorHelper instance;
    private final SensorManager sensorManager;

    /** The barometer. */
    public static final int FLAG_PRESSURE = 4096;

    /** A sensor listener with the sensor flags it wants and its interval in ms. */
    public interface SensorListener extends SensorEventListener {
        int getSensorFlag();

        long getInterval();
    }

    private SensorHelper(Context context) {
        sensorManager = context == null ? null : (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public static SensorHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (SensorHelper.class) {
                if (instance == null) {
                    instance = new SensorHelper(context);
                }
            }
        }
        return instance;
    }

    /** Registers the listener for each sensor of its flags that the device has. */
    public void register(SensorListener listener) {
        if (sensorManager == null || listener == null) {
            return;
        }
        if ((listener.getSensorFlag() & FLAG_PRESSURE) != 0) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
            if (sensor != null) {
                sensorManager.registerListener(listener, sensor, (int) (listener.getInterval() * 1000));
            }
        }
    }

    public void unregister(SensorListener listener) {
        if (sensorManager != null && listener != null) {
            sensorManager.unregisterListener(listener);
        }
    }
}
