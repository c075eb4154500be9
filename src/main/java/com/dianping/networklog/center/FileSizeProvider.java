/*
 * Reports how many bytes the log storage holds for one day, using the date's decimal string as the
 * file name. It looks in the plain or the split directory depending on the storage's split
 * setting, and returns zero when that directory is null.
 */
package com.dianping.networklog.center;

import com.dianping.networklog.monitor.file.FileSizeCallback;

import java.io.File;

public final class FileSizeProvider implements FileSizeCallback {
    public final LoganCenter center;

    public FileSizeProvider(LoganCenter center) {
        this.center = center;
    }

    @Override
    public final long getFileSize(long date) {
        String fileName = String.valueOf(date);
        LogFileManager storage = center.storage;
        if (!storage.splitEnabled) {
            File logDir = storage.logDir;
            if (logDir != null) {
                return new File(logDir, fileName).length();
            }
        } else {
            File splitDir = storage.splitDir;
            if (splitDir != null) {
                // In split mode the total is the base file plus its parts; File.length() gives
                // zero for a missing file.
                long partsLength = storage.splitPartsLength(fileName);
                return new File(splitDir, fileName).length() + partsLength;
            }
        }
        return 0L;
    }
}
