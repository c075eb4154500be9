/*
 * Counts live Yoga nodes that still hold native memory. The config constructor raises the static
 * instanceCount, and finalize frees the node's native pointer through YogaNative under
 * CSSParserNative.lock, then lowers the count. Every method first asks PatchProxy whether a
 * redirect is registered for it. If one is, the method hands its arguments to accessDispatch and
 * does not run its own body.
 */
package com.meituan.android.msc.yoga;

import android.os.Handler;

import com.meituan.android.msc.csslib.CSSParserNative;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicLong;

public class YogaNode extends YogaNodeJNIBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    // Number of nodes whose native memory has not been freed yet
    public static final AtomicLong instanceCount;

    static {
        PaladinReporter.reportId(2866770780940382035L);
        instanceCount = new AtomicLong(0L);
    }

    public YogaNode(NodeConfig config, final Handler handler) {
        super(config);
        Object[] objArr = {config, handler};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6668281)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6668281);
        } else {
            // Only this constructor counts; the no-argument constructor leaves instanceCount
            // unchanged.
            instanceCount.incrementAndGet();
        }
    }

    @Override // java.lang.Object
    public final void finalize() throws Throwable {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13552831)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13552831);
            return;
        }
        // The early returns inside this try still pass through the finally block, so
        // super.finalize runs on every path.
        try {
            Object[] objArr2 = new Object[0];
            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 13952820)) {
                PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 13952820);
                return;
            }
            synchronized (CSSParserNative.lock) {
                long pointer = this.nativePointer;
                if (pointer != 0) {
                    // The field is cleared before the native free and under the shared lock, so a
                    // second call sees 0 and frees nothing.
                    this.nativePointer = 0L;
                    YogaNative.jni_YGNodeFreeJNI(pointer);
                    instanceCount.decrementAndGet();
                }
            }
        } finally {
            super.finalize();
        }
    }

    public YogaNode() {}
}
