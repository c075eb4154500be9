/*
 * Declares JNI bindings like the single-session variant, but the open, init, flush, size-limit and
 * length calls each take an int loggerId so native code can keep several logs apart. cWrite has no
 * loggerId parameter. Loading the class reports an id to PaladinReporter.
 */
package com.dianping.networklog.protocol;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;

public class CLoganProtocolNew {
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        PaladinReporter.reportId(-3442826874272757380l);
    }

    // Native methods
    public native void cOpen(String dir, int loggerId);

    public native void cFlush(int loggerId);

    public native void cSetMaxFileLen(long maxLen, int loggerId);

    public native long cCurrentLength(int loggerId);

    public native int cInit(String filePath, String machId, int maxFileLength, String storagePath, int mode, int loggerId);

    public native int cWrite(int loggerType, String content, long ts, long timezoneOffset, String threadName, long curtime, int logType, String key, int[] status, long uid);

}
