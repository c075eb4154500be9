package com.sankuai.meituan.retrofit2;

/**
 * The fork's debug log; lines go to the logger set with setLogger, else nowhere.
 */
public final class Logger2 {
    private static volatile Logger logger;

    private Logger2() {
    }

    public static void setLogger(Logger value) {
        logger = value;
    }

    public static void log(String message) {
        Logger current = logger;
        if (current != null) {
            current.log(message);
        }
    }

    public interface Logger {
        void log(String message);
    }
}
