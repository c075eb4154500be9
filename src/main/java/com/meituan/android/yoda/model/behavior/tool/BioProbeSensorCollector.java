/*
 * Records accelerometer and gyroscope samples into two lists while a verification page is open.
 * The app uses one shared instance. startCollecting clears old samples and registers for both
 * sensors, onSensorChanged appends each sample, and stopCollecting unregisters but keeps the lists
 * for reading. The methods that touch the lists or the registration are synchronized, so sensor
 * callbacks and restarts do not interleave.
 */
package com.meituan.android.yoda.model.behavior.tool;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

/** Collects accelerometer and gyroscope samples while a verification page is open. */
public final class BioProbeSensorCollector implements SensorEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "BioProbeSensorCollector";
    private static final BioProbeSensorCollector INSTANCE = new BioProbeSensorCollector();

    /** One sample; lastTimestamp is the time of the sample before it in the report. */
    public static final class SensorRecord {
        public final float x;
        public final float y;
        public final float z;
        public final long timestamp;
        /**
         * Not final, so the time base can be changed after the sample is made.
         */
        public long lastTimestamp;

        public SensorRecord(float x, float y, float z, long timestamp, long lastTimestamp) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.timestamp = timestamp;
            this.lastTimestamp = lastTimestamp;
        }

        @Override
        public String toString() {
            // Prints the gap since the previous sample. With timestamp 2000 and lastTimestamp
            // 1500, the last field is 500. A list's first sample prints 0.
            return "[" + x + "," + y + "," + z + "," + (timestamp - lastTimestamp) + "]";
        }
    }

    public final ArrayList<SensorRecord> accelerometerData = new ArrayList<>();
    public final ArrayList<SensorRecord> gyroscopeData = new ArrayList<>();
    private SensorManager sensorManager;

    public static BioProbeSensorCollector getInstance() {
        return INSTANCE;
    }

    public synchronized void startCollecting(Context context) {
        // Unregistering first keeps a second start from registering the listener twice. Clearing
        // the lists drops the previous page's samples.
        stopCollecting();
        accelerometerData.clear();
        gyroscopeData.clear();
        // The application context is kept, not the page's context, so the collector does not hold
        // on to a closed page.
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        // Without a sensor service nothing registers, and the lists stay empty.
        if (sensorManager == null) {
            return;
        }
        Sensor acc = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor gyr = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (acc != null) {
            sensorManager.registerListener(this, acc, SensorManager.SENSOR_DELAY_GAME);
        }
        if (gyr != null) {
            sensorManager.registerListener(this, gyr, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * Data is left in place, so the samples can be read after collecting stops.
     */
    public synchronized void stopCollecting() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        // Gyroscope events go to gyroscopeData. Any other sensor type lands in accelerometerData.
        ArrayList<SensorRecord> list = event.sensor.getType() == Sensor.TYPE_GYROSCOPE ? gyroscopeData : accelerometerData;
        // Event times are in nanoseconds. The first sample takes its own time as the previous one,
        // giving a gap of 0, and each later sample takes the time of the one before it.
        long last = list.isEmpty() ? event.timestamp : list.get(list.size() - 1).timestamp;
        list.add(new SensorRecord(event.values[0], event.values[1], event.values[2], event.timestamp, last));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
