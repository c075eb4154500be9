/*
 * Judges whether the device is still, using sliding windows of accelerometer and gyroscope
 * samples. addAccel and addGyro each append to their own window and drop the oldest sample once
 * the window is full. When both windows are full, each accel arrival recomputes a motion score
 * from gravity-removed acceleration and rotation, each scaled by its configured noise variance.
 * isStable compares that score with 60000. A gap over 10 s in either stream, or a call to clear,
 * empties both windows and sets the score to 100000, so the tracker reads as unstable until the
 * windows refill.
 */
package com.meituan.android.common.locate.posdrift;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public final class SensorVarianceTracker {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(5718907680778252075L);
    }

    /**
     * Samples are stored as passed in, so callers should hand over arrays they will not write to
     * again.
     */
    public ArrayList<float []> accelWindow, gyroWindow; // dim:3xwindowSize
    public double variance;
    /**
     * These are static, so each new tracker overwrites them for every instance with the current
     * DriftConfig values.
     */
    public static int windowSize;
    public static double gravity, accelVariance, gyroVariance;
    public double lastAccelTime;
    public double lastGyroTime;

    public SensorVarianceTracker(double lastInterval) {
        if (!(PatchProxy.isSupport(new Object[]{new Double(lastInterval)}, this, changeQuickRedirect, 7014497))) {
            lastAccelTime = lastGyroTime = -1;
            variance = 100000;
            windowSize = DriftConfig.windowSize;
            gravity = DriftConfig.gravity;
            accelVariance = Math.pow(DriftConfig.accelStd, 2);
            gyroVariance = Math.pow(DriftConfig.gyroStd, 2);
            // init then sets variance to 0, so a new tracker reports stable until clear runs or
            // both windows fill.
            init();
            return;
        }
        PatchProxy.accessDispatch(new Object[]{new Double(lastInterval)}, this, changeQuickRedirect, 7014497);
    }

    public final void init() {
        if (!(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7749229))) {
            accelWindow = new ArrayList<>();
            gyroWindow = new ArrayList<>();
            variance = 0.0;
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7749229);
    }

    public final void addAccel(long time_nano, float accel[]) {
        if (PatchProxy.isSupport(new Object[]{new Long(time_nano), accel}, this, changeQuickRedirect, 9611710)) {
            PatchProxy.accessDispatch(new Object[]{new Long(time_nano), accel}, this, changeQuickRedirect, 9611710);
            return;
        }
        // Converts nanoseconds to seconds. lastAccelTime is -1 after clear, so the gap check skips
        // the first sample.
        double t = time_nano / 1000000000.0;
        if (lastAccelTime > 0 && t - lastAccelTime > 10.0) { // 上次传感器数据10秒以前就清除上次结果
            clear();
        }
        lastAccelTime = t;

        if (accelWindow.size() == windowSize) {
            accelWindow.remove(0);
        }
        accelWindow.add(accel);

        // Only accel arrivals recompute the score. Both windows must hold windowSize samples
        // because variance reads index i from each.
        if (accelWindow.size() == windowSize && gyroWindow.size() == windowSize) {
            variance = variance(accelWindow, gyroWindow);
        }
    }

    public final void addGyro(long time_nano, float gyro[]) {
        if (PatchProxy.isSupport(new Object[]{new Long(time_nano), gyro}, this, changeQuickRedirect, 10660964)) {
            PatchProxy.accessDispatch(new Object[]{new Long(time_nano), gyro}, this, changeQuickRedirect, 10660964);
            return;
        }
        double t = time_nano / 1000000000.0;
        if (lastGyroTime > 0 && t - lastGyroTime > 10.0) {
            clear();
        }
        lastGyroTime = t;

        if (gyroWindow.size() == windowSize) {
            gyroWindow.remove(0);
        }
        gyroWindow.add(gyro);
    }

    /**
     * For each sample, subtracts gravity along the window's mean acceleration direction, then adds
     * the squared residual over accelVariance and the squared rotation over gyroVariance on all
     * three axes, and averages over the window. Example: constant readings of magnitude gravity
     * with zero rotation score 0.
     */
    private double variance(ArrayList<float[]> a, ArrayList<float[]> g) { // 运动状态方差
        if (PatchProxy.isSupport(new Object[]{a, g}, this, changeQuickRedirect, 5896154)) {
            return (double) PatchProxy.accessDispatch(new Object[]{a, g}, this, changeQuickRedirect, 5896154);
        }
        float va[] = VectorMath.meanVector(a, windowSize);
        double va_norm = VectorMath.norm(va);
        double var = 0.0;
        for (int i = 0; i < windowSize; ++i) {
            double[] u = new double[3];
            for (int j = 0; j < 3; ++j) {
                u[j] =  a.get(i)[j] - gravity * va[j] / va_norm;
            }

            for (int j = 0; j < 3; ++j) {
                var += u[j] * u[j] / accelVariance + g.get(i)[j] * g.get(i)[j] / gyroVariance;
            }
        }
        return var / windowSize;
    }

    /**
     * will check variance
     */
    public final boolean isStable() {
        // Any score up to and including 60000 counts as stable.
        if (!(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8341827))) {
            return !(variance > 60000);
        }
        return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8341827);

    }

    public final void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11228032)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11228032);
            return;
        }
        // Both windows are emptied together so their samples stay aligned by index.
        accelWindow.clear();
        gyroWindow.clear();
        variance = 100000;
        lastAccelTime = lastGyroTime = -1;
    }
}
