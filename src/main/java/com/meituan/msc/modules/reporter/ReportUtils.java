package com.meituan.msc.modules.reporter;

/**
 * Logging of the render layer: messages are joined from their parts and go to MSCLogger.
 */
public final class ReportUtils {

    private ReportUtils() {
    }

    /** The parts joined in order; null parts are left out. */
    public static String buildMessage(Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                if (part != null) {
                    sb.append(part);
                }
            }
        }
        return sb.toString();
    }

    public static void info(Object... parts) {
        MSCLogger.info(parts);
    }

    public static void error(Object... parts) {
        MSCLogger.error(parts);
    }
}
