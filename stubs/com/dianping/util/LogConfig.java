// Stand-in for com.dianping.util.LogConfig of the outside DP util library: the log level; below
// Integer.MAX_VALUE means debug logging is on.
package com.dianping.util;

public final class LogConfig {

    public static volatile int level = Integer.MAX_VALUE;

    private LogConfig() {
    }
}
