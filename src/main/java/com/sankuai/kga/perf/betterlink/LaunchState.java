package com.sankuai.kga.perf.betterlink;

/**
 * How the process was launched, reported with each link step as "launchState".
 */
public enum LaunchState {
    COLD(1),
    WARM(2),
    HOT(3);

    private final int value;

    LaunchState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
