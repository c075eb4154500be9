/*
 * Loads the renderer's native libraries once and exposes the JNI entry points those libraries
 * serve. initIfNeed loads the shared objects under the class lock and records success in isInited,
 * which initSucceeded and setupNativeDOMMetricsHandleIfNeeded read under the same lock. Two
 * AtomicBoolean flags make setTraceListener and the DOM-metrics setup one-shot: the first
 * qualifying call flips its flag and any later call returns early. Every Java method first offers
 * its call to PatchProxy with a method-specific id and, when a redirect is supported, returns the
 * dispatched result instead of running its own body.
 */
package com.meituan.android.msc.renderer;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public class RendererNative {

    /**
     * Handed to each PatchProxy.isSupport and accessDispatch call in this class, together with an
     * integer id that differs from method to method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(92146084857236903L);
    }

    /**
     * Written only inside the synchronized block of initIfNeed and read under the same class lock,
     * so readers see either the state before a load attempt or its final outcome.
     */
    public static Boolean isInited = false;

    /**
     * Set by the first setTraceListener call and never cleared here, so it stays true even when
     * that first listener was null.
     */
    public static final AtomicBoolean isTraceSet = new AtomicBoolean(false);

    /**
     * Flipped by the first setupNativeDOMMetricsHandleIfNeeded call that finds the libraries
     * loaded; nothing here resets it.
     */
    public static final AtomicBoolean isNativeDOMMetricsHandleInited = new AtomicBoolean(false);
    /**
     * Assigned at most once, by the call that first flips isTraceSet.
     */
    public static TraceListener mTraceListener;

    /**
     * Keep this list and the loadLibrary calls in initIfNeed in the same order, since each name
     * there is an entry here without its lib prefix and .so suffix. Each use wraps the array in a
     * new ArrayList, so the loader receives a mutable copy rather than a view of the array.
     */
    public static final String[] RENDERER_SO_FILES = {
            "libc++_shared.so",
            "libmtv8.so",
            "libv8.mt.so",
            "libcjson.so",
            "libmsc_jsi.so",
            "libmscexecutor.so",
            "libfb.so",
            "libmscjni.so",
            "libmtv8jsi.so",
            "libmtquickjsi.so",
            "libfolly_json.so",
            "libglog.so",
            "libglog_init.so",
            "libmsc.so"
    };

    /**
     * Declares no methods, so a listener matters only by being set or not.
     */
    public interface TraceListener {
    }

    public static void beginEvent(String e) {
        Object[] args = {e};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10374484)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10374484);
            return;
        }
        // The listener has no callbacks; only its presence is checked.
        if (mTraceListener != null) {
            Objects.requireNonNull(mTraceListener);
        }
    }

    public static void endEvent(String e) {
        Object[] args = {e};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6231964)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6231964);
            return;
        }
        if (mTraceListener != null) {
            Objects.requireNonNull(mTraceListener);
        }
    }

    /**
     * With supported false the call does nothing; with abiAll true each dependency is loaded by
     * name before the renderer library, while with abiAll false only mscrenderer is loaded,
     * together with the full file list.
     */
    public static void initIfNeed(boolean supported, boolean abiAll) {
        // The booleans travel to PatchProxy boxed as Byte 1 or 0, e.g. (true, false) becomes {1,
        // 0}.
        Object[] args = {new Byte(supported ? (byte) 1 : (byte) 0), new Byte(abiAll ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9036445)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9036445);
            return;
        }
        // Returns before taking the lock, so initSucceeded keeps reporting whatever an earlier
        // call left, or false if none loaded.
        if (!supported) {
            return;
        }

        // The class lock lets only one caller load at a time; a caller that waits here returns at
        // once if the first one succeeded.
        synchronized (RendererNative.class) {
            if (isInited) {
                return;
            }

            try {
                if (abiAll) {
                    // c++_shared goes first, through the file-list variant, followed by the
                    // remaining names in RENDERER_SO_FILES order.
                    com.meituan.android.soloader.SoLoader.loadLibraryWithSoFiles("c++_shared", new ArrayList<>(Arrays.asList(RENDERER_SO_FILES)));
                    com.meituan.android.soloader.SoLoader.loadLibrary("mtv8");
                    com.meituan.android.soloader.SoLoader.loadLibrary("v8.mt");
                    com.meituan.android.soloader.SoLoader.loadLibrary("cjson");
                    com.meituan.android.soloader.SoLoader.loadLibrary("msc_jsi");
                    com.meituan.android.soloader.SoLoader.loadLibrary("mscexecutor");
                    com.meituan.android.soloader.SoLoader.loadLibrary("fb");
                    com.meituan.android.soloader.SoLoader.loadLibrary("mscjni");
                    com.meituan.android.soloader.SoLoader.loadLibrary("mtv8jsi");
                    com.meituan.android.soloader.SoLoader.loadLibrary("mtquickjsi");
                    com.meituan.android.soloader.SoLoader.loadLibrary("folly_json");
                    com.meituan.android.soloader.SoLoader.loadLibrary("glog");
                    com.meituan.android.soloader.SoLoader.loadLibrary("glog_init");
                    com.meituan.android.soloader.SoLoader.loadLibrary("msc");
                }
                // Runs in both branches; with abiAll false this is the only load, and it still
                // receives the full dependency list.
                com.meituan.android.soloader.SoLoader.loadLibraryWithSoFiles("mscrenderer", new ArrayList<>(Arrays.asList(RENDERER_SO_FILES)));

                // Reached only when every load above returned normally.
                isInited = true;
            } catch (UnsatisfiedLinkError e) {
                MSCLogger.error("Load libmscrenderer.so dependencies failed: " + e.toString());
                // Kept false so a later initIfNeed runs every load call again, including those
                // that returned normally this time.
                isInited = false;
            }
        }
    }

    /**
     * Takes the same lock as initIfNeed, so a caller arriving during a load blocks until the
     * attempt finishes and then sees its outcome.
     */
    public static boolean initSucceeded() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2196830)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2196830);
        }
        synchronized (RendererNative.class) {
            return isInited;
        }
    }

    /**
     * Only the first call counts. Example: setTraceListener(a) then setTraceListener(b) leaves
     * mTraceListener as a; calling setTraceListener(null) first makes every later call, including
     * one with a, return without assigning.
     */
    public static void setTraceListener(TraceListener l) {
        Object[] args = {l};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 15424188)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 15424188);
            return;
        }
        if (isTraceSet.getAndSet(true)) {
            return;
        }
        mTraceListener = l;
    }

    public static void setupNativeDOMMetricsHandleIfNeeded(long jsRuntimePtr, NativeDOMMetricsTag.Handler handler) {
        Object[] args = {new Long(jsRuntimePtr), handler};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 12395522)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 12395522);
            return;
        }
        // The lock covers only the isInited read; the flag update and native call below run
        // outside it.
        synchronized (RendererNative.class) {
            // Returning here leaves isNativeDOMMetricsHandleInited false. Example: a call made
            // before initIfNeed succeeds exits here without consuming the one-shot flag, so a call
            // after a successful load still reaches the native setup.
            if (!isInited) {
                return;
            }
        }

        // getAndSet makes the check and the claim one step, so among concurrent callers that pass
        // the isInited check exactly one sees false and proceeds.
        if (isNativeDOMMetricsHandleInited.getAndSet(true)) {
            return;
        }
        // jsRuntimePtr is passed as the renderContext argument of the native method.
        jni_setupNativeDOMMetricsHandle(jsRuntimePtr, handler);
    }

    /**
     * True as soon as the one-shot flag is claimed, which happens before
     * jni_setupNativeDOMMetricsHandle runs, so true does not mean that native call has finished.
     */
    public static boolean isNativeDOMMetricsHandleInited() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 13463025)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 13463025);
        }
        return isNativeDOMMetricsHandleInited.get();
    }

    public static boolean isTraceSet() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6815258)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6815258);
        }
        return isTraceSet.get();
    }

    /**
     * Native methods are resolved on first call and throw UnsatisfiedLinkError if no loaded
     * library provides them; of the Java methods here, only setupNativeDOMMetricsHandleIfNeeded
     * checks isInited before calling one.
     */
    public static native void newDocumentRegistryInUIThread(long documentNativeRegistry);

    public static native void newDocumentUnRegistryInUIThread(long documentNativeRegistry);

    public static native void jni_runNativeFunction(long cappuccinoPtr);

    public static native void jni_setWXSLoadScriptCallback(long cappuccinoPtr, WXSLoadScriptCallback callback);

    public static native void jni_setWXSTransportCallback(long cappuccinoPtr, WXSTransportEventCallback callback);

    public static native void jni_triggerWXSEvent(long cappuccinoPtr, String event, long nodeId, Map<String, Object> args);

    public static native void jni_triggerWXSPropChangeEvent(long cappuccinoPtr, String name, long nodeId, Map<String, Object> value);

    public static native void jni_JSEngineRegisterDOMApi(long jsEngine, String api, String type);

    public static native void jni_DocumentSetSizeJNI(long nativePtr, float originWidth, float originHeight, float pixelRatio);

    public static native void jni_DocumentCreateNodeJNI(long nativePtr, long node_id, String node_tag_name, long pre_node_id, Map<String, Object> node_attr);

    public static native void jni_DocumentUpdateNodeJNI(long nativePtr, long node_id, String path, Map<String, Object> value);

    public static native long jni_DocumentNewJNI(boolean enable_wxs, boolean is_sdk_page, int jsThread, String pageName);

    public static native void jni_DocumentOnDestroyJNI(long contextID);

    public static native void jni_DocumentEnableNativeDom(MTDocument doc, long nativeDocPtr, boolean available);

    /**
     * @param frameID                 msc引擎的frameID
     * @param listenerJSThreadPtr     jsThread的ptr
     * @param listenerCapuccinoThread capuccinoThread的ptr
     */
    public static native void jni_DocumentSetUpJNI(MTDocument doc, long jsRuntime, int frameID, long listenerJSThreadPtr, long listenerCapuccinoThread);

    public static native void jni_DocumentSetJSCallBackJNI(long nativePtr, JSCallback callback);

    public static native void jni_DocumentSetNativeCallBackJNI(long nativePtr, NativeCallback callback);

    public static native void jni_DocumentManagerChildrenJNI(long nativePtr, long refNode, int[] addIDs, int[] addIndices, int[] moveToIDs, int[] moveToIndices, int[] remove);

    public static native void jni_DocumentSetWidthHeightFixJNI(long nativePtr, long nodeID, boolean widthFix, boolean heightFix, float width, float height);

    public static native void jni_DocumentSetChildrenJNI(long nativePtr, long nodeID, int[] siblings);

    public static native void jni_DocumentAddCssJNI(long nativePtr, String css);
    public static native void jni_performBlockOnBlinkThread(long nativePtr, Runnable task);

    public static native void jni_DocumentLayoutRootJNI(long nativePtr, boolean isDirty);

    public static native void jni_fireNativeDomEvent(long renderContext, String eventName, byte[] argumentsFlatbufferData);

    public static native void jni_setupNativeDOMMetricsHandle(long renderContext, NativeDOMMetricsTag.Handler handler);

    public static native void jni_evaluateScript(long nativePtr, String script, String sourceURL);

    public static native void jni_SetMscScrollViewContentOffsetJNI(long contextID, long scrollViewNodeID, float offsetX, float offsetY);

    public static native String[] jni_GetCachedTracesJNI();

}
