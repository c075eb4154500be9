/*
 * Holds the gears locate's current state in one process-wide volatile field, readable from any
 * thread and starting at IDLE.
 */
package com.meituan.android.common.locate;

/**
 * Where the Wi-Fi/cell ("gears") locate currently is.
 */
public final class GearsLocationState {
    public enum State {
        IDLE, CACHE_HIT, NETWORK_POST
    }

    private static volatile State state = State.IDLE;

    private GearsLocationState() {
    }

    public static void setState(State value) {
        state = value;
    }

    public static State getState() {
        return state;
    }
}
