package com.meituan.msi.util;

import com.meituan.msi.MsiConstants;

/**
 * Environment of the bridge: "prod" or "test", and the debug switches of API call limits.
 */
public final class EnvUtils {
    private static volatile EnvState envState = new EnvState();

    private EnvUtils() {
    }

    public static String getEnv() {
        return MsiConstants.isDebug() ? "test" : "prod";
    }

    public static EnvState getEnvState() {
        return envState;
    }

    public static void setEnvState(EnvState state) {
        envState = state;
    }

    /** Switches of API call limiting; limits are on by default. */
    public static class EnvState {
        public boolean limitEnabled = true;
        public boolean customLimitEnabled;

        public boolean isLimitEnabled() {
            return limitEnabled;
        }

        public boolean isDebugMode() {
            return MsiConstants.isDebug();
        }

        public boolean isCustomLimitEnabled() {
            return customLimitEnabled;
        }
    }
}
