package com.meituan.metrics.common;

import android.app.ApplicationExitInfo;
import android.os.Debug;

/**
 * Device readings kept up to date by BackgroundStateManager's receivers.
 */
public final class DeviceStatus {
    /** Battery level in percent, 100 until the first battery broadcast. */
    public static volatile int batteryLevel = 100;
    /** Battery temperature in degrees Celsius. */
    public static volatile int batteryTemperature;
    /** PowerManager thermal status, 0 (none) until reported. */
    public static volatile int thermalStatus;

    /** The pid and exit record of the previous process, once looked up. */
    public static volatile int pid;
    public static volatile ApplicationExitInfo exitInfo;

    private DeviceStatus() {
    }

    public static void record(int lastPid, ApplicationExitInfo info) {
        pid = lastPid;
        exitInfo = info;
    }

    /** This process's memory use. */
    public static Debug.MemoryInfo getMemoryInfo() {
        Debug.MemoryInfo info = new Debug.MemoryInfo();
        Debug.getMemoryInfo(info);
        return info;
    }
}
