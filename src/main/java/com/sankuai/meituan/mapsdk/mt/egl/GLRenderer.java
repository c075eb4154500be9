/*
 * Runs the native map's drawing on the GL render thread and measures each frame. drawFrame does
 * nothing once the controller is destroyed or MTMapInitializer is not loaded. Otherwise it times
 * interruptableRender, hands the cost to an optional FirstFrameTimeRecord, notifies the render
 * listener and counts frames for a frame-rate report roughly once per second. Thread start and
 * stop are forwarded to the native map.
 */
package com.sankuai.meituan.mapsdk.mt.egl;

import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.interfaces.RenderListener;
import com.sankuai.meituan.mapsdk.mt.MTMapController;
import com.sankuai.meituan.mapsdk.mt.MTMapInitializer;
import com.sankuai.meituan.mapsdk.mt.FrameRateReporter;
import com.sankuai.meituan.mapsdk.mt.model.FirstFrameTimeRecord;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class GLRenderer implements GLThread.Renderer {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MTMapController mapController;

    /**
     * 地图帧率
     */
    public int frameCount = 0;
    /**
     * Start of the current frame-rate window, in elapsed-realtime milliseconds; 0 means no window
     * is open.
     */
    public long fpsWindowStartMs = 0L;

    public RenderListener renderListener;
    public RenderHook frameListener;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(1033369466752757419L);
    }

    /**
     * Each method first asks PatchProxy.isSupport whether a patch is registered for it; if so, the
     * call goes to PatchProxy.accessDispatch and the body below is skipped.
     */
    public GLRenderer(MTMapController mapController) {
        Object[] objArr = {mapController};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11717777)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11717777);
            return;
        }
        this.mapController = mapController;
    }

    /**
     * Returns what interruptableRender reports. When the controller is destroyed or the map
     * library is not loaded, it returns false before any timing, listener call or frame counting.
     */
    @Override
    public final boolean drawFrame(GL10 gl, FirstFrameTimeRecord record) {
        Object[] objArr = {gl, record};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14585581)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14585581)).booleanValue();
        } else if (this.mapController.isDestroyed("MapRenderer.onDrawFrame") || !MTMapInitializer.isLoaded()) {
            return false;
        }
        long currentTimeMillis = SystemClock.elapsedRealtime();
        boolean rendered = this.mapController.getNativeMap().interruptableRender();
        long endTime = SystemClock.elapsedRealtime();
        long costTime = endTime - currentTimeMillis;
        if (record != null) {
            record.recordRenderTime(costTime);
        }
        if (this.renderListener != null) {
            this.renderListener.onRender();
        }
        this.frameCount++;
        // The window opens at the start of its first frame, so that frame's own render time falls
        // inside the window.
        if (this.fpsWindowStartMs == 0) {
            this.fpsWindowStartMs = currentTimeMillis;
        }
        // Report the frame count once per second
        if (this.frameListener != null && endTime - this.fpsWindowStartMs > 1000) {
            // For example, a window opened at 5000 with 59 frames counted, followed by a frame
            // ending at 6001, reports 59 and resets both fields. While no frame listener is set,
            // the count keeps growing and the window stays open.
            RenderHook renderHook = this.frameListener;
            int i = this.frameCount;
            // The frame listener must be a FrameRateReporter; any other RenderHook makes this cast
            // throw ClassCastException.
            FrameRateReporter frameRateReporter = (FrameRateReporter) renderHook;
            frameRateReporter.reportFrameRate(i);
            this.frameCount = 0;
            this.fpsWindowStartMs = 0L;
        }
        return rendered;
    }

    @Override
    public final void stopRenderThread() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16321614)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16321614);
        } else {
            this.mapController.getNativeMap().onRenderThreadStop();
        }
    }

    @Override
    public final void startRenderThread(GL10 gl, EGLConfig config) {
        Object[] objArr = {gl, config};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9108066)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9108066);
        } else {
            this.mapController.getNativeMap().onRenderThreadStart();
        }
    }

    @Override
    public final void setFrameListener(RenderHook listener) {
        this.frameListener = listener;
    }

    @Override
    public final void setRenderListener(RenderListener listener) {
        this.renderListener = listener;
    }

    /**
     * Called when the GL thread is destroyed: the render and frame listeners are dropped.
     */
    public final void release() {
        // With both fields cleared, later drawFrame calls skip the render callback and the
        // frame-rate report, but they still count frames.
        this.renderListener = null;
        this.frameListener = null;
    }
}
