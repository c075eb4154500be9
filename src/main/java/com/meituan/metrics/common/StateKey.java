package com.meituan.metrics.common;

import java.util.Locale;

/**
 * Keys of the per-process state file kept by BackgroundStateManager.
 */
public enum StateKey {
    APP_CPU_USAGE, APP_LAST_PAGE, APP_LIBC_ALLOC, APP_PSS, APP_RSS, APP_UPGRADE, APP_VERSION,
    BG_EXP_CNT, BG_EXP_DUR, BG_SCENE, BG_TO_FG_CNT, DESCRIPTION, EXCEPTION_TIME, EXIT_TYPE,
    EXP_REASON, IMPORTANCE, LAST_BG_TIME, LAST_IN_BG, LAST_PID, LOAD_AVG_1, LOAD_AVG_5, LOAD_AVG_15,
    NON_VOLUNTARY_CTX_SWITCH, N_CPU, N_THREADS, PHONE_BATTERY_LEVEL, PHONE_BATTERY_TEMPERATURE,
    PHONE_CPU_USAGE, PHONE_FREE_MEM, PHONE_THERMAL_STATE, PHONE_TOTAL_MEM, UPDATE_TIME;

    /** Prefix of the states an app starts and ends by hand. */
    public static final String MANUAL_PREFIX = "manual_";

    /** The key's name in the state file. */
    public static String name(StateKey key) {
        return key.name().toLowerCase(Locale.US);
    }
}
