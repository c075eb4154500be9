/*
 * Holds the process reporting settings, initialized disabled with ratio 0 and a 1000 task limit;
 * the volatile field publishes any replacement bean.
 */
package com.meituan.android.paladin;

public final class ConfigHolder {

    public static volatile OneProcessConfigBean config = new OneProcessConfigBean();

    public static OneProcessConfigBean getConfig() {
        return config;
    }

    static {
        config.processName = "unknown";
        config.enable = false;
        config.ratio = 0;
        config.taskLimit = 1000;
    }

}
