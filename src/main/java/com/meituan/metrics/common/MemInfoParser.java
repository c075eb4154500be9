/*
 * Stores MemFree in slot 0 and MemAvailable in slot 1 of a caller-owned array, as kB values from
 * parseStatValue. onLine returns true while either slot is still zero.
 */
package com.meituan.metrics.common;

import com.meituan.metrics.util.FileLineReader;

public final class MemInfoParser implements FileLineReader.LineHandler {
    public final long[] memInfo;

    public MemInfoParser(long[] memInfo) {
        this.memInfo = memInfo;
    }

    @Override
    public final boolean onLine(String line) {
        if (line.startsWith("MemFree:")) {
            memInfo[0] = BackgroundStateManager.parseStatValue(line);
        } else if (line.startsWith("MemAvailable:")) {
            memInfo[1] = BackgroundStateManager.parseStatValue(line);
        }
        return memInfo[0] == 0 || memInfo[1] == 0;
    }
}
