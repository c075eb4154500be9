/*
 * Wraps a native document handle and forwards DOM, layout, CSS, script, event and callback calls
 * across JNI through RendererNative. The constructor sets the handle once and rejects 0; onDestroy
 * clears it. Almost every forwarding method first checks that the handle is non-zero, so calls
 * made after onDestroy do nothing. Most methods first ask PatchProxy whether the call is supported
 * and, if it is, dispatch there instead of running their own body. An optional OnlineTrace
 * supplies a recorder pointer, which setUp passes to native code.
 */
package com.meituan.android.msc.renderer;

import android.support.annotation.Keep;

import com.meituan.android.msc.renderer.trace.OnlineTrace;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

@Keep
public class MTDocument {
    public static final String TAG = "MTDocument";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and volatile, so writes from one thread are visible to others. The constructor starts
     * it at false.
     */
    public volatile boolean hasAddCss;
    /**
     * 0 means no native document. The field is volatile so that a 0 written by onDestroy on one
     * thread is seen by the non-zero checks in calls on other threads.
     */
    public volatile long mNativePointer;
    /**
     * May be null from the start, and onDestroy sets it to null. getTraceRecorderPtr turns null
     * into a recorder pointer of 0.
     */
    public OnlineTrace mOnlineTrace;

    static {
        PaladinReporter.reportId(-7329948374200554131L);
    }


    public MTDocument(long nativePointer, OnlineTrace onlineTrace) {
        Object[] objArr = {new Long(nativePointer), onlineTrace};
        ChangeQuickRedirect changeQuickRedirect = MTDocument.changeQuickRedirect;
        // When the patched path is taken, the method returns before the zero check and the field
        // assignments run.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9883767)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9883767);
            return;
        }
        this.hasAddCss = false;
        // A 0 handle is rejected with IllegalStateException, so any instance built through this
        // path starts with a usable handle.
        if (nativePointer == 0) {
            throw new IllegalStateException("native pointer is null");
        }
        this.mNativePointer = nativePointer;
        this.mOnlineTrace = onlineTrace;
    }

    public void evaluateScript(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect = MTDocument.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1841971)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1841971);
            return;
        }
        // Both strings go to native code in the order given. After onDestroy the handle is 0 and
        // nothing is evaluated.
        if (this.mNativePointer != 0) {
            RendererNative.jni_evaluateScript(this.mNativePointer, str, str2);
        }
    }

    public void addCss(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = MTDocument.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 382299)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 382299);
        } else if (this.mNativePointer != 0) {
            RendererNative.jni_DocumentAddCssJNI(this.mNativePointer, str);
        }
    }

    public void createNode(long j, String str, long j2, Map<String, Object> map) {
        Object[] objArr = {new Long(j), str, new Long(j2), map};
        ChangeQuickRedirect changeQuickRedirect = MTDocument.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3971103)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3971103);
        } else if (this.mNativePointer != 0) {
            RendererNative.jni_DocumentCreateNodeJNI(this.mNativePointer, j, str, j2, map);
        }
    }

    public void fireNativeDOMEvent(String str, byte[] bArr) {
        Object[] objArr = {str, bArr};
        ChangeQuickRedirect changeQuickRedirect = MTDocument.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13377711)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13377711);
        } else if (this.mNativePointer != 0) {
            RendererNative.jni_fireNativeDomEvent(this.mNativePointer, str, bArr);
        }
    }

    public void layoutRoot(boolean z) {
        // The boolean is boxed as a Byte for the patch argument array, for example true becomes 1
        // and false becomes 0. The native call itself gets the plain boolean.
        Object[] objArr = {new Byte((byte) (z ? 1 : 0))};
        ChangeQuickRedirect changeQuickRedirect = MTDocument.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11916079)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11916079);
        } else if (this.mNativePointer != 0) {
            RendererNative.jni_DocumentLayoutRootJNI(this.mNativePointer, z);
        }
    }

    public void managerChildren(long j, int[] iArr, int[] iArr2, int[] iArr3, int[] iArr4, int[] iArr5) {
        Object[] objArr = {new Long(j), iArr, iArr2, iArr3, iArr4, iArr5};
        ChangeQuickRedirect changeQuickRedirect = MTDocument.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3247311)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3247311);
        } else if (this.mNativePointer != 0) {
            RendererNative.jni_DocumentManagerChildrenJNI(this.mNativePointer, j, iArr, iArr2, iArr3, iArr4, iArr5);
        }
    }

    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MTDocument.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2134405)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2134405);
            return;
        }
        // The handle is copied to a local and the field is zeroed before the native destroy call.
        // Calls racing on other threads then see 0 and skip, and a second onDestroy finds 0 and
        // does not destroy again.
        if (this.mNativePointer != 0) {
            long j = this.mNativePointer;
            this.mNativePointer = 0L;
            RendererNative.jni_DocumentOnDestroyJNI(j);
        }
        // The trace is cleared even when the handle was already 0, so getTraceRecorderPtr returns
        // 0 after any onDestroy.
        mOnlineTrace = null;
    }

    public void performBlockOnBlinkThread(Runnable runnable) {
        Object[] objArr = {runnable};
        ChangeQuickRedirect changeQuickRedirect = MTDocument.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3196485)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3196485);
        } else if (this.mNativePointer != 0) {
            RendererNative.jni_performBlockOnBlinkThread(this.mNativePointer, new SafeRunnable(runnable));
        }
    }

    public void setChildren(long j, int[] iArr) {
        Object[] objArr = {new Long(j), iArr};
        ChangeQuickRedirect changeQuickRedirect = MTDocument.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2233833)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2233833);
        } else if (this.mNativePointer != 0) {
            RendererNative.jni_DocumentSetChildrenJNI(this.mNativePointer, j, iArr);
        }
    }

    public void setJSCallBack(JSCallback jSCallback) {
        Object[] objArr = {jSCallback};
        ChangeQuickRedirect changeQuickRedirect = MTDocument.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11460973)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11460973);
        } else if (this.mNativePointer != 0) {
            RendererNative.jni_DocumentSetJSCallBackJNI(this.mNativePointer, jSCallback);
        }
    }

    public void setMscScrollViewContentOffset(long j, float f, float f2) {
        Object[] objArr = {new Long(j), new Float(f), new Float(f2)};
        ChangeQuickRedirect changeQuickRedirect = MTDocument.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13696862)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13696862);
        } else if (this.mNativePointer != 0) {
            RendererNative.jni_SetMscScrollViewContentOffsetJNI(this.mNativePointer, j, f, f2);
        }
    }

    public void setNativeCallBack(NativeCallback nativeCallback) {
        Object[] objArr = {nativeCallback};
        ChangeQuickRedirect changeQuickRedirect = MTDocument.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7883245)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7883245);
        } else if (this.mNativePointer != 0) {
            RendererNative.jni_DocumentSetNativeCallBackJNI(this.mNativePointer, nativeCallback);
        }
    }

    public void setSize(float f, float f2, float f3) {
        Object[] objArr = {new Float(f), new Float(f2), new Float(f3)};
        ChangeQuickRedirect changeQuickRedirect = MTDocument.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13966274)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13966274);
        } else if (this.mNativePointer != 0) {
            RendererNative.jni_DocumentSetSizeJNI(this.mNativePointer, f, f2, f3);
        }
    }

    public void setUp(int i, long j) {
        Object[] objArr = {new Integer(i), new Long(j)};
        ChangeQuickRedirect changeQuickRedirect = MTDocument.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1686426)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1686426);
        } else if (this.mNativePointer != 0) {
            RendererNative.jni_DocumentSetUpJNI(this, this.mNativePointer, i, j, getTraceRecorderPtr());
        }
    }

    public void setWidthHeightFix(long j, boolean z, boolean z2, float f, float f2) {
        Object[] objArr = {new Long(j), new Byte((byte) (z ? 1 : 0)), new Byte((byte) (z2 ? 1 : 0)), new Float(f), new Float(f2)};
        ChangeQuickRedirect changeQuickRedirect = MTDocument.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12880259)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12880259);
        } else if (this.mNativePointer != 0) {
            RendererNative.jni_DocumentSetWidthHeightFixJNI(this.mNativePointer, j, z, z2, f, f2);
        }
    }

    public void updateNode(long j, String str, Map<String, Object> map) {
        Object[] objArr = {new Long(j), str, map};
        ChangeQuickRedirect changeQuickRedirect = MTDocument.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6499490)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6499490);
        } else if (this.mNativePointer != 0) {
            RendererNative.jni_DocumentUpdateNodeJNI(this.mNativePointer, j, str, map);
        }
    }

    public void enableNativeDom(boolean z) {
        Object[] objArr = {new Byte((byte) (z ? 1 : 0))};
        ChangeQuickRedirect changeQuickRedirect = MTDocument.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12318606)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12318606);
        } else {
            RendererNative.jni_DocumentEnableNativeDom(this, this.mNativePointer, z);
        }
    }

    public long getNativePointerId() {
        // Returns 0 after onDestroy, which callers can use to tell a destroyed document from a
        // live one.
        return this.mNativePointer;
    }

    public OnlineTrace getOnlineTrace() {
        return mOnlineTrace;
    }

    public long getTraceRecorderPtr() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MTDocument.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10228875)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10228875)).longValue();
        }
        // The field is read once into a local, so a concurrent null assignment between the check
        // and the call cannot be observed. The result is the recorder pointer, or 0 when no trace
        // is attached.
        OnlineTrace onlineTrace = this.mOnlineTrace;
        return onlineTrace != null ? onlineTrace.getRecorderPointer() : 0L;
    }

    //wxs模块事件
    public void setWXSLoadScriptCallback(WXSLoadScriptCallback wxsLoadScriptCallback) {
        Object[] objArr = {wxsLoadScriptCallback};
        ChangeQuickRedirect changeQuickRedirect = MTDocument.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2679619)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2679619);
        } else if (this.mNativePointer != 0) {
            RendererNative.jni_setWXSLoadScriptCallback(this.mNativePointer, wxsLoadScriptCallback);
        }
    }

    public void setWXSTransportCallback(WXSTransportEventCallback wxsTransportCallback) {
        Object[] objArr = {wxsTransportCallback};
        ChangeQuickRedirect changeQuickRedirect = MTDocument.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4686671)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4686671);
        } else if (this.mNativePointer != 0) {
            RendererNative.jni_setWXSTransportCallback(this.mNativePointer, wxsTransportCallback);
        }
    }

    public void triggerWXSEvent(String eventType, long j, Map<String, Object> map) {
        Object[] objArr = {eventType, new Long(j), map};
        ChangeQuickRedirect changeQuickRedirect = MTDocument.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14958782)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14958782);
        } else if (this.mNativePointer != 0) {
            RendererNative.jni_triggerWXSEvent(this.mNativePointer, eventType, j, map);
        }
    }

    public void triggerWXSPropChangeEvent(String eventType, long j, Map<String, Object> map) {
        Object[] objArr = {eventType, new Long(j), map};
        ChangeQuickRedirect changeQuickRedirect = MTDocument.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4841715)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4841715);
        } else if (this.mNativePointer != 0) {
            RendererNative.jni_triggerWXSPropChangeEvent(this.mNativePointer, eventType, j, map);
        }
    }
}
