/*
 * Runs one HitchChecker per thread: on the main looper, the JS looper and the native modules
 * looper of a ReactContext, all sharing one RenderTraceReporter. The check interval comes from the
 * display refresh rate. It is computed in the constructor and retried in startMonitoring until a
 * positive rate has been read. startMonitoring starts all three checkers, pause only cancels their
 * pending callbacks, and stop resets them fully.
 */
package com.meituan.msc.performance.hitchframe;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.common.utils.DisplayUtil;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.performance.RenderTraceReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 监控 UI、JS、Shadow 三个线程的卡顿信息，需要进行区分线程
 */
public final class HitchFrameManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * True once a positive refresh rate has produced frameIntervalMs; after that,
     * updateFrameInterval returns without reading the rate again.
     */
    public boolean initialized;
    public HitchChecker jsChecker;
    /**
     * Holds the 17 ms default until a positive refresh rate is read.
     */
    public int frameIntervalMs;
    public HitchChecker shadowChecker;
    public HitchChecker uiChecker;

    static {
        PaladinReporter.reportId(6455509941633121526L);
    }

    public HitchFrameManager(ReactContext reactContext, RenderTraceReporter renderTraceReporter) {
        if (PatchProxy.isSupport(new Object[]{reactContext, renderTraceReporter}, this, changeQuickRedirect, 13247226)) {
            PatchProxy.accessDispatch(new Object[]{reactContext, renderTraceReporter}, this, changeQuickRedirect, 13247226);
            return;
        }
        this.initialized = false;
        this.frameIntervalMs = 17;
        updateFrameInterval(reactContext);//更新间隔时间之后，为每个线程创建检测器
        // All three checkers share the reporter. The interval given here is replaced by the one
        // passed to start in startMonitoring.
        uiChecker = new HitchChecker(reactContext, Looper.getMainLooper(), frameIntervalMs, ThreadType.UI_THREAD, renderTraceReporter);
        jsChecker = new HitchChecker(reactContext, reactContext.getJSLooper(), frameIntervalMs, ThreadType.JS_THREAD, renderTraceReporter);
        shadowChecker = new HitchChecker(reactContext, reactContext.getNativeModulesLooper(), frameIntervalMs, ThreadType.SHADOW_THREAD, renderTraceReporter);
    }

    public final void updateFrameInterval(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 14486898)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 14486898);
        } else if (initialized || context == null) {
        } else {
            int refreshRate = DisplayUtil.getRefreshRate(context);
            // A non-positive rate keeps the 17 ms default and leaves initialized false, so the
            // next call reads the rate again.
            if (refreshRate <= 0) {
                this.frameIntervalMs = 17;
                this.initialized = false;
                return;
            }
            // Integer division plus one. For example, 60 Hz gives 1000 / 60 = 16, so 17 ms; 90 Hz
            // gives 12 ms; 120 Hz gives 9 ms.
            this.frameIntervalMs = (1000 / refreshRate) + 1;
            this.initialized = true;
        }
    }

    public final void startMonitoring(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 13875339)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 13875339);
            return;
        }
        // A null view starts nothing, because the view's context is what the interval retry needs.
        if (view == null) {
            return;
        }
        updateFrameInterval(view.getContext());//刷新一下帧率
        uiChecker.start(frameIntervalMs);//启动帧率监控的记录
        jsChecker.start(frameIntervalMs);
        shadowChecker.start(frameIntervalMs);
    }

    /**
     * The checkers stay marked running after this, so a later startMonitoring reposts nothing for
     * them until stop has been called.
     */
    public final void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4642526)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4642526);
            return;
        }
        uiChecker.cancelCallback();
        jsChecker.cancelCallback();
        shadowChecker.cancelCallback();
    }

    public final void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5096530)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5096530);
            return;
        }
        uiChecker.stop();
        jsChecker.stop();
        shadowChecker.stop();
    }
}
