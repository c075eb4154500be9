/*
 * Starts and stops gyroscope listening for a page. startGyroscope replaces any running
 * SensorListenerHelper with a new one. The new helper copies readings into the shared
 * SensorSnapshot and hands them to a GyroscopeChangeNotifier bound to the caller's context.
 * stopGyroscope clears the enabled flag and unregisters the listener. Both methods are
 * synchronized, so only one call at a time swaps the helper field.
 */
package com.meituan.msi.api.gyroscope;

import android.hardware.Sensor;

import com.meituan.msi.MsiConstants;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ErrorCodes;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.device.SensorListenerHelper;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.bean.MsiContext;

import java.util.Arrays;

/**
 * startGyroscope / stopGyroscope: while started, each reading of the gyroscope is sent as
 * "onGyroscopeChange".
 */
public class GyroscopeApi implements IMsiApi {
    /** The latest readings and whether sending is on. */
    public static final class SensorSnapshot {
        public volatile boolean enabled;
        public final float[] values = new float[3];

        public SensorSnapshot() {
            // NaN in every slot means no reading has arrived yet.
            Arrays.fill(values, Float.NaN);
        }
    }

    private final SensorSnapshot snapshot = new SensorSnapshot();
    private SensorListenerHelper helper;

    @MsiApiMethod(name = "startGyroscope", request = GyroscopeParam.class)
    public synchronized void startGyroscope(GyroscopeParam param, MsiContext context) {
        // The old listener is unregistered first, so a repeated start does not leave two
        // listeners.
        if (helper != null) {
            helper.stop();
        }
        Arrays.fill(snapshot.values, Float.NaN);
        snapshot.enabled = true;
        helper = new SensorListenerHelper(MsiConstants.getContext(), Sensor.TYPE_GYROSCOPE, snapshot.values,
                new GyroscopeChangeNotifier(snapshot, context));
        // start returns false on a device without a gyroscope. The flag and helper are then rolled
        // back before the error, so a later stop finds nothing running.
        if (!helper.start(param == null ? null : param.interval)) {
            snapshot.enabled = false;
            helper = null;
            context.onError(500, "gyroscope is not available", ErrorCodes.of(10001));
            return;
        }
        context.onSuccess(EmptyResponse.INSTANCE);
    }

    @MsiApiMethod(name = "stopGyroscope")
    public synchronized void stopGyroscope(MsiContext context) {
        snapshot.enabled = false;
        if (helper != null) {
            helper.stop();
            helper = null;
        }
        context.onSuccess(EmptyResponse.INSTANCE);
    }
}
