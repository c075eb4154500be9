/*
 * Declares JNI bindings to a native log writer with one implicit session: a directory is opened, a
 * file initialised, then entries are written or flushed, with length and size-limit queries and a
 * flush from a cache path to a target path. Loading the class reports an id to PaladinReporter.
 */
package com.dianping.networklog.protocol;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;

public class CLoganProtocol {
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        PaladinReporter.reportId(6658150038711139043l);
    }

    // Native methods
    public native int cOpen(String dir);

    /**
     * mode and maxFileLength go straight to native code with no checks on the Java side.
     */
    public native int cInit(String filePath, String machId, int maxFileLength, String storagePath, int mode);

    public native void cSetMaxFileLen(long maxLen);

    public native void cFlush();

    public native long cCurrentLength();

    public native String cGetUplaodKey();

    public native int cWrite(int loggerType, String content, long ts, long timezoneOffset, String threadName, long curtime, int logType, String logPath, int[] uploadTries, long tid);

    public native int cWriteFlush(int loggerType, String content, long ts, long timezoneOffset, String threadName, long curtime, int logType, String logPath, int[] uploadTries, long tid);

    public native int cFlushCache(String cachePath, String targetPath);
}
