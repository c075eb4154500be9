package com.meituan.android.common.locate.controller;

/**
 * Settings shared by the locators: how fresh a GPS fix must be and how far apart recorded points
 * are.
 */
public final class ControllerManager {
    /** How far, in ms, a GPS fix's time may lead the device clock and still count. */
    public static volatile long gpsTimeThreshold = 10_000L;
    /** Least time between recorded points, in seconds. */
    public static volatile int intervalSeconds = 5;

    private static final ControllerManager INSTANCE = new ControllerManager();

    public static ControllerManager getInstance() {
        return INSTANCE;
    }
}
