/*
 * Wraps one native logger instance, held as a long handle that the constructor creates. Each
 * public method forwards to its matching native call with that handle appended as the last
 * argument. Before running its body, each public method asks PatchProxy whether a redirect exists
 * for its method id. If one does, it returns the dispatched result instead and the native path is
 * skipped.
 */
package com.dianping.networklog.protocol;

import com.dianping.networklog.LogUtils;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CLoganProtocolV2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Handle from createCLoganPointer. When it is 0, every wrapper skips the native call: write
     * and init return -1, currentLength returns 0, and the void methods do nothing.
     */
    public long loganPointer;

    static {
        PaladinReporter.reportId(-3540541139356499225l);
    }
    public CLoganProtocolV2() {
        // The constant 50001 goes both into the args array given to the patch dispatcher and, as
        // maxTagLength, into createCLoganPointer.
        Object[] args = new Object[]{50001};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2345229)) {
            PatchProxy.accessDispatch(args, this, redirect, 2345229);
        } else {
            this.loganPointer = this.createCLoganPointer(50001);

        }
    }

    public final int write(int type, String labels, long ts, long localTimestamp, String threadName, long orderInThisSession, int errorReportPriority, String message, int[] ids, long logIdentifier) {
        Object[] args = new Object[]{type, labels, ts, localTimestamp, threadName, orderInThisSession, errorReportPriority, message, ids, logIdentifier};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // With no redirect and a zero handle, this returns -1 without touching native code;
        // otherwise the native return code passes through unchanged.
        return PatchProxy.isSupport(args, this, redirect, 15041732) ? (Integer)PatchProxy.accessDispatch(args, this, redirect, 15041732) : (this.loganPointer != 0L ? this.cWrite(type, labels, ts, localTimestamp, threadName, orderInThisSession, errorReportPriority, message, ids, logIdentifier, this.loganPointer) : -1);
    }

    public final int init(String filePath, String machId, int maxFileLength, String storagePath) {
        // mode is fixed at 0 and is also placed in the args array, so a patch receives the same
        // five values that cInit would.
        Object[] args = new Object[]{filePath, machId, maxFileLength, storagePath, 0};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, this, redirect, 3774712) ? (Integer)PatchProxy.accessDispatch(args, this, redirect, 3774712) : (this.loganPointer == 0L ? -1 : this.cInit(filePath, machId, maxFileLength, storagePath, 0, this.loganPointer));
    }

    public final long currentLength() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1319766)) {
            return (Long)PatchProxy.accessDispatch(args, this, redirect, 1319766);
        }
        if (this.loganPointer != 0L) {
            long length = this.cCurrentLength(this.loganPointer);
            // Each successful query is logged through LogUtils under the class name before it
            // returns.
            LogUtils.log("CLoganProtocolV2", "currentLength:" + length);
            return length;
        }
        // A missing handle reports length 0, the same value the caller would see for an empty
        // file.
        return 0L;
    }

    public final void setMaxFileLen(long maxLen) {
        Object[] args = new Object[]{maxLen};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11018290)) {
            PatchProxy.accessDispatch(args, this, redirect, 11018290);
        } else {
            // Without a handle the requested limit is dropped, and nothing stores it for a later
            // call.
            if (this.loganPointer != 0L) {
                this.cSetMaxFileLen(maxLen, this.loganPointer);
            }

        }
    }

    public final void open(String dir) {
        Object[] args = new Object[]{dir};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9485520)) {
            PatchProxy.accessDispatch(args, this, redirect, 9485520);
        } else {
            if (this.loganPointer != 0L) {
                this.cOpen(dir, this.loganPointer);
            }

        }
    }

    public final void flush() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4939734)) {
            PatchProxy.accessDispatch(args, this, redirect, 4939734);
        } else {
            if (this.loganPointer != 0L) {
                this.cFlush(this.loganPointer);
            }

        }
    }

    /**
     * Called once, from the constructor; its result becomes loganPointer.
     */
    public native long createCLoganPointer(int maxTagLength);

    public native void cOpen(String dir, long pointer);

    public native int cInit(String filePath, String machId, int maxFileLength, String storagePath, int mode, long pointer);

    public native void cSetMaxFileLen(long maxLen, long pointer);

    public native void cFlush(long pointer);

    public native long cCurrentLength(long pointer);

    /**
     * Takes the same arguments as write, with the native handle added as the last parameter.
     */
    public native int cWrite(int type, String labels, long ts, long localTimestamp, String threadName, long orderInThisSession, int errorReportPriority, String message, int[] ids, long logIdentifier, long pointer);
}
