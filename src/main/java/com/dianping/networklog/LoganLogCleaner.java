package com.dianping.networklog;

import java.io.File;

/**
 * Removes log files older than LoganConfig.keepTime and keeps the log root within its quota.
 */
public final class LoganLogCleaner {

    private LoganLogCleaner() {
    }

    public static void clean() {
        String root = Logan.getLogPath();
        if (root == null || root.length() == 0) {
            return;
        }
        SizeFormatter.deleteBefore(new File(root), TimeUtils.currentTimeMillis() - LoganConfig.keepTime);
        SizeFormatter.trimStorage(Logan.getContext(), root);
    }

    /** The order stamp of Logan's own event lines. */
    public static long getTimestamp() {
        return System.nanoTime();
    }
}
