/*
 * Holds a native pointer to a callback and lets Java run it or release it. The constructor stores
 * the pointer, invoke passes the current value to runNative, and close passes it to destoryNative.
 * Because close zeroes the field, it should be the last call. Implementing AutoCloseable lets
 * try-with-resources call close.
 */
package com.meituan.android.msc.renderer;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CppCallback implements AutoCloseable {
    static {
        PaladinReporter.reportId(-7829625093533857413L);
    }
    public static ChangeQuickRedirect changeQuickRedirect;
    public long nativePointer;

    private native void destoryNative(long j);

    private native void runNative(long j);

    @Override
    public final void close() throws Exception {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CppCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16309182)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16309182);
            return;
        }
        // The pointer is read into a local and cleared before destoryNative runs, so a second
        // close sees 0 and releases nothing twice.
        long j = this.nativePointer;
        this.nativePointer = 0L;
        if (j != 0) {
            destoryNative(j);
        }
    }

    public CppCallback(long j) {
        Object[] objArr = {new Long(j)};
        ChangeQuickRedirect changeQuickRedirect = CppCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16739392)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16739392);
        } else {
            this.nativePointer = j;
        }
    }

    public final void invoke() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CppCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12568427)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12568427);
        } else {
            runNative(this.nativePointer);
        }
    }
}
