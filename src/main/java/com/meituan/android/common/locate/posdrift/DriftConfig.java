package com.meituan.android.common.locate.posdrift;

/**
 * Tuning of the drift estimate: the window of recent samples and the noise of each input.
 */
public final class DriftConfig {
    /** Samples in the window. */
    public static int windowSize = 20;
    /** Gravity in m/s². */
    public static double gravity = 9.80665;
    /** Accelerometer noise, m/s². */
    public static double accelStd = 0.5;
    /** Gyroscope noise, rad/s. */
    public static double gyroStd = 0.05;
    /** Position residual noise, m. */
    public static double residualStdDev = 5.0;
    /** Velocity noise, m/s. */
    public static double velocityStdDev = 1.0;

    private DriftConfig() {
    }
}
