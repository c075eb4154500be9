/*
 * Gathers barometric pressure samples through SensorHelper and keeps two histories. One is a local
 * list capped at ReporterConfig.pressureListSize entries. The other is PressureCache's feature
 * list, trimmed by age under the cache's lock. start registers the listener only when
 * ReporterConfig enables pressure; stop always unregisters. The singleton keeps the context it was
 * first built with.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.util.Pair;

import com.meituan.android.common.locate.fusionlocation.PressureCache;
import com.meituan.android.common.locate.platform.logs.Logger;
import com.meituan.android.common.locate.reporter.LocateConfig2;
import com.meituan.android.common.locate.reporter.ReporterConfig;
import com.meituan.android.common.locate.sensor.SensorHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;

public final class PressureProvider {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile PressureProvider instance = null;

    public Context context;
    /**
     * Pair of System.currentTimeMillis timestamp and scaled pressure, oldest first.
     */
    public LinkedList pressureValues;
    public boolean started;
    public SensorHelper.SensorListener sensorListener;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(3142880838423375447L);
    }

    public PressureProvider(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 16484997)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 16484997);
        } else {
            pressureValues = new LinkedList();
            started = false;
            sensorListener = new SensorHelper.SensorListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    if (event == null)
                        return;

                    if (event.sensor.getType() != Sensor.TYPE_PRESSURE) {
                        return;
                    }

                    // The raw value is rounded to two decimals and divided by ten: 1013.25 becomes
                    // 101325 after scaling and rounding, then 101.325.
                    float pressure = Math.round(event.values[0] * 100.0f) / 1000.0f;
                    // 上限截断为 1000000
                    if (pressure > 1000000.0f) {
                        pressure = 1000000.0f;
                    }

                    // Read on every event, so a config change takes effect at the next sample. A
                    // size of 0 or less empties the list each time.
                    int pressureList_size = ReporterConfig.getInstance(PressureProvider.this.context).pressureListSize;
                    Pair<Long, Float> pressure_new = new Pair(System.currentTimeMillis(), pressure);
                    pressureValues.add(pressure_new);

                    // FIFO
                    while (pressureValues.size() > pressureList_size) {
                        // Index 0 is the oldest sample, since new ones are appended at the end.
                        pressureValues.remove(0);
                    }

                    PressureCache pressureCache = PressureCache.getInstance();
                    // Locks the cache instance itself, so the add and the trim happen as one step
                    // for anything else that locks the cache.
                    synchronized (pressureCache) {
                        if (PatchProxy.isSupport(new Object[]{pressure_new}, pressureCache, PressureCache.changeQuickRedirect, 5996616)) {
                            PatchProxy.accessDispatch(new Object[]{pressure_new}, pressureCache, PressureCache.changeQuickRedirect, 5996616);
                        } else {
                            try {
                                pressureCache.pressureFeatures.add(pressure_new);
                                // Milliseconds, since it is compared with a currentTimeMillis
                                // difference. With 60000, a 70-second-old head is removed and the
                                // loop stops at the first entry younger than a minute. The sample
                                // just added keeps the list non-empty unless expireTime is
                                // negative.
                                long expireTime = LocateConfig2.getInstance(AppContext.getContext()).pressureExpireTime;
                                // Drop cached entries older than expireTime
                                do {
                                    Pair oldest = (Pair) pressureCache.pressureFeatures.get(0);
                                    if (System.currentTimeMillis() - (Long) oldest.first <= expireTime) {
                                        break;
                                    }
                                    pressureCache.pressureFeatures.remove(0);
                                } while (pressureCache.pressureFeatures.size() > 0);
                            } catch (Exception e) {
                                // A failure here leaves the sample in the local list but may leave
                                // the cache untrimmed.
                                Logger.logError("savePressureFeature:" + e.getMessage());
                            }
                        }
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int i) {
                }

                @Override
                public int getSensorFlag() {
                    return 4096;
                }

                @Override
                public long getInterval() {
                    return 500;
                }
            };
            this.context = context;
        }
    }

    /**
     * The context is used only on the first call; later arguments are ignored.
     */
    public static PressureProvider getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 15889113)) {
            return (PressureProvider) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 15889113);
        } else {
            if (instance == null) {
                synchronized (PressureProvider.class) {
                    if (instance == null) {
                        instance = new PressureProvider(context);
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing when pressure is disabled in ReporterConfig, and started keeps its earlier
     * value.
     */
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12417502)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12417502);
        } else if (sensorListener != null && ReporterConfig.getInstance(context).isPressureEnabled()) {
            SensorHelper.getInstance(context).register(sensorListener);
            started = true;
        }
    }

    /**
     * Unregisters even if start never registered the listener.
     */
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9494409)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9494409);
        } else {
            SensorHelper.getInstance(context).unregister(sensorListener);
            started = false;
        }
    }

    public boolean isStarted() {
        return started;
    }
}
