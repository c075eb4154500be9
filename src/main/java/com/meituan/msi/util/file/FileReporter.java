package com.meituan.msi.util.file;

import com.meituan.msi.log.MsiLog;

/**
 * Notes that an API wrote a file under a tag (for storage accounting).
 */
public final class FileReporter {
    private FileReporter() {
    }

    public static void report(String tag) {
        MsiLog.d("file written by " + tag);
    }
}
