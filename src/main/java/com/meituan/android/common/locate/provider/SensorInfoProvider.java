/*
 * Reports whether the default accelerometer, gyroscope and pressure sensors exist, not their
 * readings, as booleans under "sensors". The singleton keeps the application context of its first
 * call.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Which motion and pressure sensors the device has, as "sensors" of a request.
 */
public final class SensorInfoProvider {
    private static volatile SensorInfoProvider instance;
    private final Context context;

    private SensorInfoProvider(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static SensorInfoProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (SensorInfoProvider.class) {
                if (instance == null) {
                    instance = new SensorInfoProvider(context);
                }
            }
        }
        return instance;
    }

    public void addSensorInfo(JSONObject request) {
        // With no request, no context or no SensorManager, the request gets no "sensors" key at
        // all.
        if (request == null || context == null) {
            return;
        }
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (manager == null) {
            return;
        }
        try {
            JSONObject sensors = new JSONObject();
            // Each flag is true only when getDefaultSensor returns a sensor; e.g. a phone without
            // a barometer gets "pressure": false.
            sensors.put("accelerometer", manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null);
            sensors.put("gyroscope", manager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null);
            sensors.put("pressure", manager.getDefaultSensor(Sensor.TYPE_PRESSURE) != null);
            // Written last, so a failure while building leaves no partial "sensors" entry.
            request.put("sensors", sensors);
        } catch (JSONException e) {
            // booleans only
        }
    }
}
