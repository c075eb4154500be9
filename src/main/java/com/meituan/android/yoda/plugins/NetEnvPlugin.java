package com.meituan.android.yoda.plugins;

/**
 * Tells Yoda which network environment (server set) to verify against; 1 is production.
 */
public abstract class NetEnvPlugin {
    public int getNetEnv() {
        return 1;
    }
}
