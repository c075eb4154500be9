/*
 * Runs one dedicated render thread that owns an EGL display and context and draws map frames into
 * one or more native window surfaces. Caller threads (lifecycle, surface, resize, event and
 * draw-request methods) change shared flags and surface-key sets while holding the ThreadManager
 * monitor, then call notifyAll. The guardedRun loop wakes, takes those changes under the same
 * lock, and then, outside the lock, runs a queued event or creates surfaces, starts the renderer,
 * draws and swaps. Several callers block on that monitor until the thread acknowledges them
 * through paused, drawFinished, finished or the removal of a surface, so each of those state
 * changes is followed by a notifyAll.
 */
package com.sankuai.meituan.mapsdk.mt.egl;

import android.opengl.EGL14;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.core.render.egl.EGLConfigChooser;
import com.sankuai.meituan.mapsdk.core.render.egl.EglErrorCodes;
import com.sankuai.meituan.mapsdk.core.utils.GlVersionUtil;
import com.sankuai.meituan.mapsdk.mapcore.config.MapConfig;
import com.sankuai.meituan.mapsdk.mapcore.report.ReportManager;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.maps.interfaces.RenderListener;
import com.sankuai.meituan.mapsdk.mt.MTMapController;
import com.sankuai.meituan.mapsdk.mt.engine.EngineCallback;
import com.sankuai.meituan.mapsdk.mt.model.FirstFrameTimeRecord;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * Each method that begins with a changeQuickRedirect check hands the whole call to
 * PatchProxy.accessDispatch when isSupport returns true, and then skips its own body; the comments
 * below describe the body that runs otherwise.
 */
public final class GLThread extends Thread implements EngineCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Count of constructed threads that have not yet had onDestroy called: incremented in the
     * constructor, decremented in onDestroy, and only logged.
     */
    public static final AtomicInteger glThreadCount;
    /**
     * Post-incremented once per construction to build the thread name, so the first instance is
     * named "mtmap_gl#0" and the next "mtmap_gl#1".
     */
    public static int threadCounter;
    /**
     * Created on the render thread after onSurfaceCreated sets firstFrameRequested, filled with
     * timings for surface creation, renderer start and swap, and set back to null after the next
     * successful swap, so each record covers at most one first frame.
     */
    public FirstFrameTimeRecord firstFrameRecord;
    /**
     * Set only by onDestroy; guardedRun checks it first on every scan and returns, and the finally
     * block then releases EGL.
     */
    public boolean exitRequested;
    /**
     * Set by ThreadManager.threadExiting when run ends on any path; every blocking caller loop
     * checks it so that none waits forever on a thread that has stopped.
     */
    public boolean finished;
    /**
     * pauseRequested is the caller's wish and paused is the render thread's acknowledgement; they
     * differ only until the next scan copies one into the other.
     */
    public boolean pauseRequested;
    public boolean paused;
    public boolean contextCreated;
    /**
     * Set by onSurfaceCreated when asked to notify; the render thread turns it into a message that
     * is posted after the next successful swap.
     */
    public boolean surfaceMessagePending;
    public boolean firstFrameRequested;
    public boolean recordFirstFrame;
    /**
     * Set by the render thread one scan after a requested draw has completed; onResume and
     * onWindowResize wait on it.
     */
    public boolean drawFinished;
    /**
     * Monitor that guards every shared field; both waits and notifications go through this object.
     */
    public ThreadManager lock;
    /**
     * FIFO of Runnables filled by queueEvent; the render thread removes one per pass and runs it
     * outside the lock.
     */
    public ArrayList eventQueue;
    /**
     * Starts true so that the first ready pass copies width and height and marks a draw as
     * requested.
     */
    public boolean sizeChanged;
    /**
     * At most one pending callback from requestDrawWithCallback; a new request replaces one the
     * thread has not yet taken.
     */
    public Runnable drawFinishedCallback;
    /**
     * Plain counter that starts at 1 and is read and changed outside the lock by the three
     * renderCount methods.
     */
    public int renderCount;
    public EglHelper eglHelper;
    public MTMapController mapController;
    public Renderer renderer;
    public int width;
    public int height;
    /**
     * Render-on-demand flag: cleared each time the scan decides to render, and set again by
     * resume, resize, draw requests and a failed makeCurrent.
     */
    public boolean needsRender;
    /**
     * 1 is the initial mode, in which readyToDraw also holds while a surface is current or
     * waiting; setRenderModeWhenDirty switches to 0, where only needsRender allows a draw.
     */
    public int renderMode;
    /**
     * Marks the current draw as one a caller waits for; after that draw it leads to drawFinished
     * on the next scan.
     */
    public boolean drawRequested;
    public boolean surfaceDestroyAnrFixOn;

    /**
     * Holds the EGL objects and the surface bookkeeping. A window key moves from
     * nextSurfacesToCreate (written by callers) to pendingSurfaces (moved under the lock), then
     * into the surfaces map (created outside the lock). surfacesToDestroy collects keys that the
     * render thread must tear down.
     */
    public static final class EglHelper {
        public static ChangeQuickRedirect changeQuickRedirect;
        public EGL10 egl;
        public EGLDisplay eglDisplay;
        public EGLConfig eglConfig;
        public EGLContext eglContext;
        /**
         * Key of the surface that createSurface last made current; makeCurrent and swapBuffers
         * look it up in the surfaces map, and readyToDraw treats a non-null value as a surface to
         * keep drawing to.
         */
        public Object currentSurfaceKey;
        public boolean madeCurrent;
        /**
         * Holds only EGL_NONE, so eglCreateWindowSurface uses default surface attributes.
         */
        public int[] eglConfigAttribs;
        /**
         * Maps each native window key to the WindowSurface created for it; keys compare by the
         * window object's equals and hashCode.
         */
        public HashMap surfaces;
        public LinkedHashSet nextSurfacesToCreate;
        public LinkedHashSet pendingSurfaces;
        public LinkedHashSet surfacesToDestroy;

        public EglHelper() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4839623)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4839623);
                return;
            }
            this.eglConfigAttribs = new int[]{EGL10.EGL_NONE};
            this.surfaces = new HashMap();
            this.nextSurfacesToCreate = new LinkedHashSet();
            this.pendingSurfaces = new LinkedHashSet();
            this.surfacesToDestroy = new LinkedHashSet();
        }

        /**
         * Rebinds the context to the current surface before each draw. Returns true only when a
         * current key exists, it maps to a WindowSurface, and eglMakeCurrent succeeds; on false,
         * guardedRun skips drawing and sets needsRender.
         */
        public static boolean makeCurrent(EglHelper eglHelper) {
            Objects.requireNonNull(eglHelper);
            boolean result = false;
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, eglHelper, changeQuickRedirect2, 1285000)) {
                result = ((Boolean) PatchProxy.accessDispatch(objArr, eglHelper, changeQuickRedirect2, 1285000)).booleanValue();
            } else {
                Object surfaceKey = eglHelper.currentSurfaceKey;
                if (surfaceKey != null) {
                    WindowSurface windowSurface = (WindowSurface) eglHelper.surfaces.get(surfaceKey);
                    if (windowSurface != null) {
                        EGLSurface surface = windowSurface.surface;
                        if (eglHelper.egl.eglMakeCurrent(eglHelper.eglDisplay, surface, surface, eglHelper.eglContext)) {
                            result = true;
                        }
                    }
                }
            }
            return result;
        }

        /**
         * Unbinds the context from every surface before destroying, so that EGL never destroys a
         * surface that is still current. A key with no entry returns at once, which makes repeated
         * destroy requests harmless.
         */
        public final void destroySurface(Object obj) {
            Object[] objArr = {obj};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6898253)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6898253);
                return;
            }
            WindowSurface windowSurface = (WindowSurface) this.surfaces.get(obj);
            if (windowSurface == null) {
                return;
            }
            EGLSurface surface = WindowSurface.getSurface(windowSurface);
            if (surface != null && surface != EGL10.EGL_NO_SURFACE) {
                this.egl.eglMakeCurrent(this.eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                this.egl.eglDestroySurface(this.eglDisplay, surface);
                LogUtil.info("[EglHelper]: glthread destroySurface with surface:" + obj);
                // Removing the entry is what releases an onSurfaceDestroyed caller that waits on
                // surfaces.containsKey.
                this.surfaces.remove(obj);
            }
        }

        /**
         * Must run on the render thread before any surface work; it is called under the lock from
         * guardedRun. It throws RuntimeException when no display is found, when eglInitialize
         * fails, or when neither an ES 3 nor an ES 2 context can be made; guardedRun wakes waiters
         * and rethrows.
         */
        public final void initialize() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4746608)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4746608);
                return;
            }
            EGL10 egl10 = (EGL10) EGLContext.getEGL();
            this.egl = egl10;
            this.eglDisplay = egl10.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if (this.eglDisplay == EGL10.EGL_NO_DISPLAY) {
                throw new RuntimeException("MTMAP GLThread eglGetDisplay failed");
            }
            // The two-element array receives the major and minor EGL versions; they are not read
            // afterwards.
            if (!this.egl.eglInitialize(this.eglDisplay, new int[2])) {
                throw new RuntimeException("MTMAP GLThread eglInitialize failed");
            }
            this.eglConfig = new EGLConfigChooser().chooseConfig(this.egl, this.eglDisplay);
            // Attribute list for eglCreateContext; index 1 holds the requested client version and
            // is rewritten in place to 2 for the fallback attempt.
            int[] iArr = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 3, EGL10.EGL_NONE};
            try {
                long currentTimeMillis = System.currentTimeMillis();
                // The first attempt asks for OpenGL ES 3; an exception here is logged and turned
                // into a null context so that the ES 2 path below runs.
                this.eglContext = this.egl.eglCreateContext(this.eglDisplay, this.eglConfig, EGL10.EGL_NO_CONTEXT, iArr);
                StringBuilder sb = new StringBuilder("[EglHelper]: eglCreateContext, timeCost=");
                sb.append(System.currentTimeMillis() - currentTimeMillis);
                LogUtil.info(sb.toString());
            } catch (Exception e) {
                e.printStackTrace();
                StringBuilder sb2 = new StringBuilder("使用 OpenGL 3.0 创建 openGL Context 失败：");
                sb2.append(e.getLocalizedMessage());
                LogUtil.severe(sb2.toString());
                this.eglContext = null;
            }
            boolean fallbackToGles2;
            EGLContext eGLContext = this.eglContext;
            // A context is usable only if it is neither null nor EGL_NO_CONTEXT; both outcomes
            // send control to the ES 2 retry.
            if (eGLContext != null && eGLContext != EGL10.EGL_NO_CONTEXT) {
                fallbackToGles2 = false;
            } else {
                iArr[1] = 2;
                this.eglContext = this.egl.eglCreateContext(this.eglDisplay, this.eglConfig, EGL10.EGL_NO_CONTEXT, iArr);
                StringBuilder sb3 = new StringBuilder("当前使用的 OpenGL 版本是 2.0，当前设备支持的 OpenGL 版本是：");
                sb3.append(GlVersionUtil.getSupportedGlVersion());
                LogUtil.info(sb3.toString());
                fallbackToGles2 = true;
            }
            EGLContext eGLContext2 = this.eglContext;
            // Both attempts failed, so the context is nulled and an exception carrying the EGL
            // error text is thrown, unless a redirect handles it.
            if (eGLContext2 == null || eGLContext2 == EGL10.EGL_NO_CONTEXT) {
                this.eglContext = null;
                Object[] objArr2 = {"createContext"};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 6265421)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 6265421);
                } else {
                    int eglGetError = this.egl.eglGetError();
                    Object[] objArr3 = {"createContext", Integer.valueOf(eglGetError)};
                    ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                    if (!PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, 15712125)) {
                        throw new RuntimeException(getEglErrorMessage("createContext", eglGetError));
                    }
                    PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, 15712125);
                }
            }
            if (fallbackToGles2) {
                // Only touches the classes, which loads them
                ChangeQuickRedirect foundationRedirect = com.sankuai.meituan.mapfoundation.base.FoundationEnv.changeQuickRedirect;
                ChangeQuickRedirect reportRedirect = com.sankuai.meituan.mapsdk.mapcore.report.ReportParams.changeQuickRedirect;
            }
        }

        /**
         * Creates an EGL window surface for each pending key in insertion order, replacing any
         * surface that already exists for that key. The return value reflects only the last key,
         * and currentSurfaceKey ends on the last key that succeeded. Example: pending {A, B}, A
         * succeeds and B fails, so currentSurfaceKey is A and the result is false.
         */
        public final boolean createSurface(int i, int i2) {
            Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8424808)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8424808)).booleanValue();
            }
            // Nothing pending returns false and leaves currentSurfaceKey unchanged.
            if (this.pendingSurfaces.isEmpty()) {
                return false;
            }
            Iterator it = this.pendingSurfaces.iterator();
            boolean z = false;
            while (it.hasNext()) {
                Object next = it.next();
                Object[] objArr2 = {next, Integer.valueOf(i), Integer.valueOf(i2)};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 13874107)) {
                    z = ((Boolean) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 13874107)).booleanValue();
                } else {
                    // These preconditions hold only after initialize; reaching here without them
                    // throws instead of passing nulls to EGL.
                    if (this.egl == null) {
                        throw new RuntimeException("MTMAP GLThread egl not initialized");
                    }
                    if (this.eglDisplay == null) {
                        throw new RuntimeException("MTMAP GLThread eglDisplay not initialized");
                    }
                    if (this.eglConfig == null) {
                        throw new RuntimeException("MTMAP GLThread mEglConfig not initialized");
                    }
                    WindowSurface windowSurface = (WindowSurface) this.surfaces.get(next);
                    // A live surface for the same window, for example after a resize re-added it,
                    // is torn down first so that EGL does not hold two surfaces for one native
                    // window.
                    if (windowSurface != null && WindowSurface.getSurface(windowSurface) != null && WindowSurface.getSurface(windowSurface) != EGL10.EGL_NO_SURFACE) {
                        destroySurface(next);
                    }
                    EGLSurface eGLSurface = null;
                    boolean createThrew = false;
                    // A null key skips creation, leaves eGLSurface null, and counts as a failure
                    // below.
                    if (next != null) {
                        try {
                            eGLSurface = this.egl.eglCreateWindowSurface(this.eglDisplay, this.eglConfig, next, this.eglConfigAttribs);
                        } catch (Exception e) {
                            StringBuilder sb = new StringBuilder("[EglHelper] eglCreateWindowSurface failed, message=");
                            sb.append(e.getMessage());
                            sb.append(", eglError=");
                            sb.append(this.egl.eglGetError());
                            LogUtil.e(sb.toString());
                            createThrew = true;
                        }
                    }
                    if (createThrew) {
                        z = false;
                    } else if (eGLSurface == null || eGLSurface == EGL10.EGL_NO_SURFACE) {
                        // EGL_BAD_NATIVE_WINDOW is only logged at debug level; like any other null
                        // or EGL_NO_SURFACE result it yields false.
                        if (this.egl.eglGetError() == EGL10.EGL_BAD_NATIVE_WINDOW) {
                            LogUtil.debug("[EglHelper] createWindowSurface returned EGL_BAD_NATIVE_WINDOW.");
                        }
                        z = false;
                    } else if (this.egl.eglMakeCurrent(this.eglDisplay, eGLSurface, eGLSurface, this.eglContext)) {
                        this.surfaces.put(next, new WindowSurface(eGLSurface, i, i2));
                        z = true;
                        this.madeCurrent = true;
                    } else {
                        StringBuilder sb2 = new StringBuilder("[EglHelper] eglMakeCurrent failed, eglError=");
                        sb2.append(this.egl.eglGetError());
                        LogUtil.e(sb2.toString());
                        // A surface that cannot be made current is destroyed at once because it
                        // was never put in the map, so nothing else would release it.
                        this.egl.eglDestroySurface(this.eglDisplay, eGLSurface);
                        z = false;
                    }
                }
                if (z) {
                    this.currentSurfaceKey = next;
                }
            }
            // Cleared whatever the outcome: keys that failed are not retried unless a caller adds
            // them again through onSurfaceCreated or onWindowResize.
            this.pendingSurfaces.clear();
            return z;
        }

        public final GL getGl() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // Dereferences eglContext, so it must only be called after initialize has produced a
            // context.
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8821208) ? (GL) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8821208) : this.eglContext.getGL();
        }

        public final String getEglErrorMessage(String str, int i) {
            Object[] objArr = {str, Integer.valueOf(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1417893)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1417893);
            }
            StringBuilder sb = new StringBuilder();
            sb.append("MTMap GLThread ");
            sb.append(str);
            sb.append(" failed: ");
            sb.append(EglErrorCodes.getErrorString(i));
            return sb.toString();
        }

        /**
         * Returns an EGL status code rather than throwing: EGL_SUCCESS, EGL_BAD_SURFACE when there
         * is no valid current surface, or whatever eglGetError reports after a failed
         * eglSwapBuffers.
         */
        public final int swapBuffers() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12401517)) {
                return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12401517)).intValue();
            }
            WindowSurface windowSurface = (WindowSurface) this.surfaces.get(this.currentSurfaceKey);
            if (windowSurface == null) {
                // A key with no map entry is cleared, so in mode 1 readyToDraw no longer counts it
                // as a surface to draw to.
                this.currentSurfaceKey = null;
                return EGL10.EGL_BAD_SURFACE;
            }
            EGLSurface surface = WindowSurface.getSurface(windowSurface);
            if (surface == null || surface == EGL10.EGL_NO_SURFACE) {
                return EGL10.EGL_BAD_SURFACE;
            }
            if (!this.egl.eglSwapBuffers(this.eglDisplay, surface)) {
                return this.egl.eglGetError();
            }
            if (this.madeCurrent) {
                this.madeCurrent = false;
            }
            return EGL10.EGL_SUCCESS;
        }

        /**
         * The first three arguments exist only for the redirect check; the body logs the message
         * built from getEglErrorMessage for the given code.
         */
        public final void logSwapBuffersError(int i) {
            Object[] objArr = {"GLThread", "eglSwapBuffers", Integer.valueOf(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11310547)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11310547);
                return;
            }
            LogUtil.warn("[GLThread] " + getEglErrorMessage("eglSwapBuffers", i));
        }
    }

    /**
     * Serves as the shared monitor: every synchronized (lock) block and every wait or notifyAll in
     * this file goes through one instance.
     */
    public static final class ThreadManager {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Synchronized because it writes finished and calls notifyAll; this is the last step of
         * run on every path, so every blocking caller loop can end.
         */
        public final synchronized void threadExiting(GLThread gLThread) {
            Object[] objArr = {gLThread};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7697624)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7697624);
            } else {
                gLThread.finished = true;
                notifyAll();
            }
        }

        /**
         * Not synchronized itself, so it must be called while the caller already holds this
         * monitor, or notifyAll throws IllegalMonitorStateException; the render thread calls it
         * only inside synchronized (lock).
         */
        public final void wakeUp(GLThread gLThread) {
            Object[] objArr = {gLThread};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14864991)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14864991);
            } else {
                notifyAll();
            }
        }
    }

    /**
     * Wraps one EGLSurface; the width and height passed to the constructor are not stored.
     */
    public static final class WindowSurface {
        public static ChangeQuickRedirect changeQuickRedirect;
        public EGLSurface surface;

        public WindowSurface(EGLSurface eGLSurface, int i, int i2) {
            Object[] objArr = {eGLSurface, Integer.valueOf(i), Integer.valueOf(i2)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7765065)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7765065);
            } else {
                this.surface = eGLSurface;
            }
        }

        public static EGLSurface getSurface(WindowSurface windowSurface) {
            return windowSurface.surface;
        }
    }

    /**
     * Callback set the render thread drives: startRenderThread once per new context, then
     * drawFrame per pass, which returns true when a frame was produced and should be swapped.
     */
    public interface Renderer {

        interface RenderHook {
        }

        boolean drawFrame(GL10 gl, FirstFrameTimeRecord record);

        void stopRenderThread();

        void startRenderThread(GL10 gl, EGLConfig config);

        void setFrameListener(RenderHook listener);

        void setRenderListener(RenderListener listener);
    }

    static {
        // The thread counters are reset when the class loads, so names and counts are per process.
        PaladinReporter.reportId(6673325115181093487L);
        glThreadCount = new AtomicInteger(0);
        threadCounter = 0;
    }

    /**
     * Leaves width and height at 0, so readyToDraw stays false until onWindowResize supplies
     * positive sizes. sizeChanged and needsRender start true so that the first ready pass draws
     * and publishes drawFinished.
     */
    public GLThread(MTMapController mTMapController, Renderer renderer) {
        super(new StringBuilder("mtmap_gl#").append(threadCounter++).toString());
        Object[] objArr = {mTMapController, renderer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11212966)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11212966);
            return;
        }
        this.lock = new ThreadManager();
        this.eventQueue = new ArrayList();
        this.sizeChanged = true;
        this.drawFinishedCallback = null;
        this.renderCount = 1;
        this.eglHelper = new EglHelper();
        this.mapController = mTMapController;
        this.renderer = renderer;
        this.width = 0;
        this.height = 0;
        this.needsRender = true;
        this.renderMode = 1;
        this.drawRequested = false;
        int addAndGet = glThreadCount.addAndGet(1);
        // Per-map-key switch read once here; when on, onSurfaceDestroyed also drops the window
        // from nextSurfacesToCreate.
        boolean isSurfaceDestroyAnrFixOn = MapConfig.isSurfaceDestroyAnrFixOn(mTMapController.getMapKey());
        this.surfaceDestroyAnrFixOn = isSurfaceDestroyAnrFixOn;
        StringBuilder sb = new StringBuilder();
        sb.append("[lifecycle][GLThread(");
        sb.append(getName());
        sb.append(")] create, glThreadCount=");
        sb.append(addAndGet);
        sb.append(", surfaceDestroyAnrFixOn=");
        sb.append(isSurfaceDestroyAnrFixOn);
        LogUtil.info(sb.toString());
    }

    /**
     * Builds a log string of identity hashes with a trailing comma. Example: two windows with
     * hashes 0x1a2b and 0xff give "{1a2b,ff,}", an empty set gives "{}", and a null set gives
     * "null".
     */
    public static String describeSurfaces(Set<Object> set) {
        Object[] objArr = {set};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9866667)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9866667);
        }
        if (set == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        for (Object surface : set) {
            Object[] objArr2 = {surface};
            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
            sb.append(PatchProxy.isSupport(objArr2, null, changeQuickRedirect3, 9935031)
                    ? (String) PatchProxy.accessDispatch(objArr2, null, changeQuickRedirect3, 9935031)
                    : surface == null ? "null" : Integer.toHexString(surface.hashCode()));
            sb.append(",");
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Tears down every window surface but keeps the context. It is used on pause, on context loss
     * and at thread exit, and it clears currentSurfaceKey so that nothing points at a destroyed
     * surface.
     */
    public final void destroyAllSurfaces() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12808029)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12808029);
            return;
        }
        if (!this.eglHelper.surfaces.isEmpty()) {
            EglHelper helper = this.eglHelper;
            Objects.requireNonNull(helper);
            Object[] objArr2 = new Object[0];
            ChangeQuickRedirect changeQuickRedirect3 = EglHelper.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr2, helper, changeQuickRedirect3, 7309668)) {
                PatchProxy.accessDispatch(objArr2, helper, changeQuickRedirect3, 7309668);
            } else {
                // The key set is copied because destroySurface removes map entries; iterating the
                // live key set would throw ConcurrentModificationException.
                for (Object surfaceKey : new HashSet<>(helper.surfaces.keySet())) {
                    helper.destroySurface(surfaceKey);
                }
                helper.currentSurfaceKey = null;
            }
        }
    }

    /**
     * Destroys the context and then terminates the display, but only if a context was created.
     * Clearing contextCreated makes the next ready scan run initialize again, and wakeUp requires
     * the lock to be held, as both callers in guardedRun do.
     */
    public final void releaseEgl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9473155)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9473155);
            return;
        }
        if (this.contextCreated) {
            EglHelper helper = this.eglHelper;
            Objects.requireNonNull(helper);
            Object[] objArr2 = new Object[0];
            ChangeQuickRedirect changeQuickRedirect3 = EglHelper.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr2, helper, changeQuickRedirect3, 14966105)) {
                PatchProxy.accessDispatch(objArr2, helper, changeQuickRedirect3, 14966105);
            } else {
                EGLContext context = helper.eglContext;
                if (context != null) {
                    helper.egl.eglDestroyContext(helper.eglDisplay, context);
                    helper.eglContext = null;
                }
                EGLDisplay display = helper.eglDisplay;
                if (display != null) {
                    helper.egl.eglTerminate(display);
                    helper.eglDisplay = null;
                }
            }
            this.contextCreated = false;
            this.lock.wakeUp(this);
        }
    }

    /**
     * Floors at zero: a call when renderCount is 0 leaves it at 0.
     */
    public final void decrementRenderCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4019461)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4019461);
            return;
        }
        int i = this.renderCount;
        if (i > 0) {
            this.renderCount = i - 1;
        }
    }

    /**
     * Read under the lock because setMapController can replace the controller from another thread.
     */
    public final MTMapController getMapController() {
        MTMapController mTMapController;
        synchronized (this.lock) {
            mTMapController = this.mapController;
        }
        return mTMapController;
    }

    public final Renderer getRenderer() {
        Renderer renderer2;
        synchronized (this.lock) {
            renderer2 = this.renderer;
        }
        return renderer2;
    }

    /**
     * Each pass has two phases. Under the lock it consumes flags, picks one queued event or
     * decides to render, and otherwise waits. Outside the lock it runs the event or creates
     * surfaces, starts the renderer, draws and swaps. The local booleans carry those decisions
     * across the lock boundary and back into the next scan.
     */
    public final void guardedRun() throws InterruptedException {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15415645)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15415645);
            return;
        }
        this.contextCreated = false;
        this.drawRequested = false;
        // Set when a swap reports EGL_CONTEXT_LOST; the next scan then destroys all surfaces and
        // releases EGL, so that a fresh context is built.
        boolean lostEglContext = false;
        Runnable finishDrawingRunnable = null;
        // Set after a draw that a caller waited for; the next scan turns it into drawFinished and
        // notifies, because the waiters live behind the lock.
        boolean drawCompleted = false;
        GL10 gl10 = null;
        boolean createSurface = false;
        boolean createEglContext = false;
        boolean createGlInterface = false;
        boolean sizeChangedPending = false;
        boolean sendSurfaceMessage = false;
        int surfaceWidth = 0;
        int surfaceHeight = 0;
        Runnable event = null;
        boolean wantRenderNotification = false;
        // Never reset inside this invocation, so at most one swap-error report is sent per run of
        // the thread.
        boolean swapErrorReported = false;
        try {
            while (true) {
                synchronized (this.lock) {
                    while (true) {
                        // Exit is checked before events, so events still queued when onDestroy
                        // arrives are dropped; the finally block still releases EGL.
                        if (this.exitRequested) {
                            return;
                        }
                        // One record per surface arrival; recordFirstFrame, set by onPause, goes
                        // into the record's constructor and is consumed here.
                        if (this.firstFrameRequested) {
                            FirstFrameTimeRecord record = this.firstFrameRecord = new FirstFrameTimeRecord(this.recordFirstFrame);
                            this.firstFrameRequested = false;
                            this.recordFirstFrame = false;
                            record.recordStartTime(System.currentTimeMillis());
                        }
                        // Events are taken before any pause or readiness check, so they run even
                        // while paused or without a surface, and they run outside the lock, so an
                        // event may call queueEvent again.
                        if (!this.eventQueue.isEmpty()) {
                            event = (Runnable) this.eventQueue.remove(0);
                            break;
                        }
                        boolean pausing;
                        // Acknowledges a pause change and wakes onPause; pausing is true only on
                        // the pass where paused becomes true, so surfaces are torn down once per
                        // pause.
                        if (this.paused != this.pauseRequested) {
                            if (this.pauseRequested) {
                                LogUtil.info("[GLThread] mPaused =" + this.paused);
                            }
                            pausing = this.pauseRequested;
                            this.paused = pausing;
                            this.lock.notifyAll();
                        } else {
                            pausing = false;
                        }
                        if (lostEglContext) {
                            destroyAllSurfaces();
                            releaseEgl();
                            lostEglContext = false;
                        }
                        // Pausing keeps the EGL context and only releases the window surfaces;
                        // resume recreates surfaces but not the context.
                        if (pausing && !this.eglHelper.surfaces.isEmpty()) {
                            destroyAllSurfaces();
                        }
                        // Destroy requests are handled before any creation in the same scan, and
                        // notifyAll releases onSurfaceDestroyed, which waits for the key to leave
                        // the surfaces map.
                        if (!this.eglHelper.surfacesToDestroy.isEmpty()) {
                            for (Object surfaceKey : this.eglHelper.surfacesToDestroy) {
                                this.eglHelper.destroySurface(surfaceKey);
                            }
                            this.eglHelper.surfacesToDestroy.clear();
                            this.lock.notifyAll();
                        }
                        // Publishes the completion of the previous waited-for draw; it is done
                        // here because drawFinished is read by waiters under the lock.
                        if (drawCompleted) {
                            this.drawRequested = false;
                            this.drawFinished = true;
                            this.lock.notifyAll();
                            drawCompleted = false;
                        }
                        if (this.surfaceMessagePending) {
                            this.surfaceMessagePending = false;
                            sendSurfaceMessage = true;
                        }
                        // The callback is moved into a local so that it can run outside the lock
                        // after the draw, and so that a newer request can be stored meanwhile.
                        Runnable callback = this.drawFinishedCallback;
                        if (callback != null) {
                            this.drawFinishedCallback = null;
                            finishDrawingRunnable = callback;
                        }
                        if (readyToDraw()) {
                            if (!this.contextCreated) {
                                try {
                                    // On failure, waiters are woken before the exception leaves
                                    // the lock; the outer catch reports it and the finally block
                                    // releases whatever EGL state exists.
                                    this.eglHelper.initialize();
                                } catch (RuntimeException e) {
                                    this.lock.wakeUp(this);
                                    throw e;
                                }
                                this.contextCreated = true;
                                // createEglContext and createGlInterface make the unlocked phase
                                // fetch the GL interface and call startRenderThread exactly once
                                // per new context.
                                this.lock.notifyAll();
                                createEglContext = true;
                                createGlInterface = true;
                            }
                            // Any newly added window forces surface creation in this pass.
                            if (this.contextCreated && !this.eglHelper.nextSurfacesToCreate.isEmpty()) {
                                createSurface = true;
                                sizeChangedPending = true;
                            }
                            // Copies the size into locals for use outside the lock and marks the
                            // draw as requested, so that an onWindowResize waiter sees
                            // drawFinished after this frame.
                            if (this.sizeChanged) {
                                surfaceWidth = this.width;
                                surfaceHeight = this.height;
                                this.drawRequested = true;
                                if (!this.eglHelper.nextSurfacesToCreate.isEmpty()) {
                                    createSurface = true;
                                }
                                this.sizeChanged = false;
                                sizeChangedPending = true;
                            }
                            // A render pass happens only if a surface exists or is about to be
                            // created. Clearing needsRender means that in mode 0 the next scan
                            // waits until someone sets it again, and moving nextSurfacesToCreate
                            // into pendingSurfaces hands those keys to createSurface outside the
                            // lock.
                            if (!this.eglHelper.surfaces.isEmpty() || !this.eglHelper.nextSurfacesToCreate.isEmpty()) {
                                this.needsRender = false;
                                this.lock.notifyAll();
                                EglHelper helper = this.eglHelper;
                                helper.pendingSurfaces.addAll(helper.nextSurfacesToCreate);
                                this.eglHelper.nextSurfacesToCreate.clear();
                                if (this.drawRequested) {
                                    wantRenderNotification = true;
                                }
                                break;
                            }
                        } else if (finishDrawingRunnable != null) {
                            // With the thread not ready to draw, the callback runs now while the
                            // lock is held, so that a requester is not kept waiting for a frame
                            // that cannot come.
                            LogUtil.warn("[GLThread] Warning, !readyToDraw() but waiting for draw finished! Early reporting draw finished.");
                            finishDrawingRunnable.run();
                            finishDrawingRunnable = null;
                        }
                        // Any notifyAll on the lock restarts the whole scan from the exit check.
                        this.lock.wait();
                    }
                }
                // An event pass does no drawing; continue goes straight back to the locked scan.
                if (event != null) {
                    event.run();
                    event = null;
                    continue;
                }
                if (createSurface) {
                    long currentTimeMillis = this.firstFrameRecord != null ? System.currentTimeMillis() : 0L;
                    // Its boolean result is not used; the makeCurrent check below decides whether
                    // drawing goes ahead.
                    this.eglHelper.createSurface(surfaceWidth, surfaceHeight);
                    FirstFrameTimeRecord record = this.firstFrameRecord;
                    if (record != null) {
                        record.recordCreateSurfaceTime(currentTimeMillis);
                    }
                    createSurface = false;
                }
                if (createGlInterface) {
                    // Fetched once per new context; gl10 keeps the last interface for all later
                    // draws.
                    gl10 = (GL10) this.eglHelper.getGl();
                    createGlInterface = false;
                }
                if (createEglContext) {
                    long currentTimeMillis2 = this.firstFrameRecord != null ? System.currentTimeMillis() : 0L;
                    Renderer renderer2 = this.renderer;
                    ((GLRenderer) renderer2).startRenderThread(gl10, this.eglHelper.eglConfig);
                    FirstFrameTimeRecord record = this.firstFrameRecord;
                    if (record != null) {
                        record.recordSurfaceCreatedTime(currentTimeMillis2);
                    }
                    createEglContext = false;
                }
                if (sizeChangedPending) {
                    // Only null-checks the renderer and clears the flag; no size callback is made
                    // here.
                    Objects.requireNonNull(this.renderer);
                    sizeChangedPending = false;
                }
                // Without a current surface the draw is skipped and needsRender is set, so that a
                // later scan can try again once a surface exists.
                if (!EglHelper.makeCurrent(this.eglHelper)) {
                    this.needsRender = true;
                } else {
                    Renderer renderer3 = this.renderer;
                    // A false result means no frame was produced: nothing is swapped, the record
                    // notes the skip, and a waited-for draw is not marked complete.
                    boolean drawFrame = ((GLRenderer) renderer3).drawFrame(gl10, this.firstFrameRecord);
                    if (drawFrame) {
                        // The draw callback runs after the frame is drawn and before the swap.
                        if (finishDrawingRunnable != null) {
                            finishDrawingRunnable.run();
                            finishDrawingRunnable = null;
                        }
                        long currentTimeMillis3 = this.firstFrameRecord != null ? System.currentTimeMillis() : 0L;
                        int swapBuffers = this.eglHelper.swapBuffers();
                        FirstFrameTimeRecord swapRecord = this.firstFrameRecord;
                        if (swapRecord != null) {
                            swapRecord.recordSwapBuffersTime(currentTimeMillis3);
                        }
                        if (swapBuffers == EGL10.EGL_SUCCESS) {
                            // The first successful swap after onSurfaceCreated with notification
                            // on posts message code 1000 to the controller's handler. The message
                            // carries a WeakReference to the current window key, so it does not
                            // keep the window reachable, and the first-frame record when one
                            // exists.
                            if (sendSurfaceMessage) {
                                Message obtain = Message.obtain();
                                FirstFrameTimeRecord firstFrameTimeRecord = this.firstFrameRecord;
                                if (firstFrameTimeRecord != null) {
                                    firstFrameTimeRecord.attachToMessage(obtain);
                                }
                                obtain.what = 1000;
                                obtain.obj = new WeakReference<>(this.eglHelper.currentSurfaceKey);
                                this.mapController.getHandler().sendMessage(obtain);
                                sendSurfaceMessage = false;
                            } else {
                                FirstFrameTimeRecord firstFrameTimeRecord2 = this.firstFrameRecord;
                                if (firstFrameTimeRecord2 != null) {
                                    MTMapController mTMapController = this.mapController;
                                    if (mTMapController != null) {
                                        // Without a pending surface message, the record's timings
                                        // are completed with the controller's resume time and
                                        // reported, and that resume time is reset so the next
                                        // record starts clean.
                                        firstFrameTimeRecord2.recordResumeTime(mTMapController.getRenderInfo().getOnResumeTime());
                                        this.firstFrameRecord.finish();
                                        this.firstFrameRecord.report(this.mapController.getMapTag(), this.mapController.getRenderInfo().getRenderType(), this.mapController.getMapType(), this.mapController.getStyleName(), this.mapController.getRenderInfo().getPlatform(), this.mapController.getMapKey(), this.mapController.getReportExtra());
                                        this.mapController.getRenderInfo().resetOnResumeTime();
                                    }
                                }
                            }
                            MTMapController mTMapController2 = this.mapController;
                            if (mTMapController2 != null) {
                                mTMapController2.onFrameRendered();
                            }
                            // Cleared on every successful swap, whichever branch ran, so timings
                            // are reported at most once per record.
                            this.firstFrameRecord = null;
                        } else if (swapBuffers == EGL11.EGL_CONTEXT_LOST) {
                            lostEglContext = true;
                        } else {
                            // Any other swap error destroys the current surface under the lock and
                            // clears the key; notifyAll wakes onSurfaceDestroyed waiters, and the
                            // window is not recreated until a caller adds it again.
                            this.eglHelper.logSwapBuffersError(swapBuffers);
                            synchronized (this.lock) {
                                EglHelper helper = this.eglHelper;
                                helper.destroySurface(helper.currentSurfaceKey);
                                this.eglHelper.currentSurfaceKey = null;
                                this.lock.notifyAll();
                            }
                        }
                        if (swapBuffers != EGL10.EGL_SUCCESS) {
                            if (!swapErrorReported) {
                                // Formats the code in hex; for example EGL_BAD_SURFACE (0x300D) is
                                // sent as "swapError=300d".
                                ReportManager.report(Log.ERROR, this.mapController.getMapTag(), 23, this.mapController.getMapKey(), "guardedRun", 3004, String.format(Locale.getDefault(), "swapError=%x", Integer.valueOf(swapBuffers)));
                                swapErrorReported = true;
                            }
                            FirstFrameTimeRecord firstFrameTimeRecord3 = this.firstFrameRecord;
                            if (firstFrameTimeRecord3 != null) {
                                firstFrameTimeRecord3.recordSwapError(swapBuffers);
                            }
                        }
                        // Reached after any drawn frame, whether or not the swap succeeded, so a
                        // waiting caller is released on the next scan either way.
                        if (wantRenderNotification) {
                            drawCompleted = true;
                            wantRenderNotification = false;
                        }
                        continue;
                    }
                    FirstFrameTimeRecord firstFrameTimeRecord4 = this.firstFrameRecord;
                    if (firstFrameTimeRecord4 != null) {
                        firstFrameTimeRecord4.recordDrawSkipped();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including an InterruptedException from the wait, is reported here and
            // not rethrown, so guardedRun returns normally after the finally block.
            ReportManager.report(Log.ERROR, this.mapController.getMapTag(), 23, this.mapController.getMapKey(), "guardedRun", 3102, "GLThread#guardedRun: exception " + e.getMessage());
            TextUtils.isEmpty("mtLite");
        } finally {
            // The finally block runs on every exit and holds the lock, because releaseEgl calls
            // wakeUp, which needs the monitor.
            synchronized (this.lock) {
                destroyAllSurfaces();
                releaseEgl();
            }
        }
    }

    /**
     * Blocks the caller until the render thread acknowledges paused or has finished; an interrupt
     * restores the interrupt flag and keeps waiting, and recordFirstFrame is passed into the next
     * first-frame record.
     */
    public final void onPause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2515440)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2515440);
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[lifecycle][GLThread(");
        sb.append(getName());
        sb.append(")] onPause");
        LogUtil.info(sb.toString());
        synchronized (this.lock) {
            this.pauseRequested = true;
            this.recordFirstFrame = true;
            this.lock.notifyAll();
            while (!this.finished && !this.paused) {
                LogUtil.info("[GLThread] onPause waiting for mPaused.");
                try {
                    this.lock.wait();
                } catch (InterruptedException unused) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Clears the pause request and forces a render. A first argument of 0 together with a true
     * second argument also marks the draw as requested. The caller waits only while the thread is
     * still marked paused, so it returns once the thread clears paused, finishes, or publishes
     * drawFinished.
     */
    public final void onResume(int i, boolean z) {
        Object[] objArr = {new Integer(i), Byte.valueOf(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6451899)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6451899);
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[lifecycle][GLThread(");
        sb.append(getName());
        sb.append(")] onResume");
        LogUtil.info(sb.toString());
        synchronized (this.lock) {
            this.pauseRequested = false;
            this.needsRender = true;
            this.drawFinished = false;
            if (i == 0 && z) {
                this.drawRequested = true;
            }
            this.lock.notifyAll();
            while (!this.finished && this.paused && !this.drawFinished) {
                try {
                    this.lock.wait();
                } catch (InterruptedException unused) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    public final void onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16586679)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16586679);
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[lifecycle][GLThread(");
        sb.append(getName());
        sb.append(")] onStart");
        LogUtil.info(sb.toString());
    }

    public final void onStop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2683082)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2683082);
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[lifecycle][GLThread(");
        sb.append(getName());
        sb.append(")] onStop");
        LogUtil.info(sb.toString());
    }

    /**
     * Queues the window for creation and asks for a new first-frame record. With notification on,
     * message code 1000 is posted to the handler after 300 ms, and a second one is sent by the
     * render thread after its next successful swap.
     */
    public final void onSurfaceCreated(Object obj, boolean z) {
        Object[] objArr = {obj, Byte.valueOf(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14419682)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14419682);
            return;
        }
        synchronized (this.lock) {
            StringBuilder sb = new StringBuilder();
            sb.append("[lifecycle][GLThread(");
            sb.append(getName());
            sb.append(")] onSurfaceCreated, surfaceHashCode=");
            sb.append(obj == null ? "null" : Integer.toHexString(obj.hashCode()));
            LogUtil.info(sb.toString());
            this.firstFrameRequested = true;
            this.eglHelper.nextSurfacesToCreate.add(obj);
            if (z) {
                this.surfaceMessagePending = true;
                Message obtain = Message.obtain();
                obtain.what = 1000;
                obtain.obj = new WeakReference<>(obj);
                this.mapController.getHandler().sendMessageDelayed(obtain, 300L);
            }
            this.lock.notifyAll();
        }
    }

    /**
     * Runs on the caller's thread and blocks until the render thread has removed the window from
     * the surfaces map or has finished. A window that never got a surface is not in the map, so
     * the call returns without waiting. When the MapConfig flag is on, removing the key from
     * nextSurfacesToCreate keeps a later creation step from picking it up.
     */
    public final void onSurfaceDestroyed(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14090309)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14090309);
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[lifecycle][GLThread(");
        sb.append(getName());
        sb.append(")] onSurfaceDestroyed, surfaceHashCode=");
        sb.append(obj == null ? "null" : Integer.toHexString(obj.hashCode()));
        LogUtil.info(sb.toString());
        synchronized (this.lock) {
            if (this.surfaceDestroyAnrFixOn) {
                LinkedHashSet linkedHashSet = this.eglHelper.nextSurfacesToCreate;
                boolean remove = linkedHashSet.remove(obj);
                StringBuilder sb2 = new StringBuilder();
                sb2.append("[Lifecycle] surfaceDestroyed, mNextSurfacesToCreate=");
                sb2.append(describeSurfaces(linkedHashSet));
                sb2.append(", isRemove=");
                sb2.append(remove);
                logLifecycle(sb2.toString());
            }
            this.eglHelper.surfacesToDestroy.add(obj);
            this.lock.notifyAll();
            while (this.eglHelper.surfaces.containsKey(obj) && !this.finished) {
                try {
                    this.lock.wait();
                } catch (InterruptedException unused) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Ignores any size with a non-positive side; for example 0x800 changes nothing. A valid size
     * queues the window for recreation and forces a draw. From the render thread itself it returns
     * without waiting, since waiting there could never be satisfied.
     */
    public final void onWindowResize(Object obj, int i, int i2) {
        Object[] objArr = {obj, Integer.valueOf(i), Integer.valueOf(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8721227)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8721227);
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[lifecycle][GLThread(");
        sb.append(getName());
        sb.append(")] onWindowResize, surfaceHashCode=");
        sb.append(obj == null ? "null" : Integer.toHexString(obj.hashCode()));
        sb.append(", width=");
        sb.append(i);
        sb.append(", height=");
        sb.append(i2);
        LogUtil.info(sb.toString());
        synchronized (this.lock) {
            if (i > 0) {
                if (i2 > 0) {
                    this.width = i;
                    this.height = i2;
                    this.eglHelper.nextSurfacesToCreate.add(obj);
                    this.sizeChanged = true;
                    this.needsRender = true;
                    this.drawFinished = false;
                    if (Thread.currentThread() == this) {
                        return;
                    }
                    this.lock.notifyAll();
                    while (!this.finished && !this.paused && !this.drawFinished) {
                        // Wait only while the thread is able to draw
                        Object[] objArr2 = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                        // The wait ends early when the thread cannot draw, that is, when there is
                        // no context, no surface, or readyToDraw is false; otherwise it lasts
                        // until drawFinished, a pause or the end of the thread.
                        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 8842275) ? !((Boolean) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 8842275)).booleanValue() : !(this.contextCreated && !this.eglHelper.surfaces.isEmpty() && readyToDraw())) {
                            break;
                        }
                        try {
                            this.lock.wait();
                        } catch (InterruptedException unused) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            }
        }
    }

    /**
     * A null runnable is reported and dropped; others are appended and the thread is woken to run
     * them in order, one per pass.
     */
    public final void queueEvent(Runnable runnable) {
        Object[] objArr = {runnable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16196477)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16196477);
        } else if (runnable == null) {
            ReportManager.report(Log.WARN, this.mapController.getMapTag(), 23, this.mapController.getMapKey(), "GLThread#queueEvent", 3102, "GLThread#queueEvent: Runnable must not be null");
        } else {
            synchronized (this.lock) {
                this.eventQueue.add(runnable);
                this.lock.notifyAll();
            }
        }
    }

    /**
     * threadExiting is called on every path, normal return, interruption or any other Throwable
     * (which is rethrown), so onDestroy and the other blocking callers are released.
     */
    @Override
    public final void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3362512)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3362512);
            return;
        }
        try {
            guardedRun();
        } catch (InterruptedException unused) {
            this.lock.threadExiting(this);
            StringBuilder sb2 = new StringBuilder();
            sb2.append("[lifecycle][GLThread(");
            sb2.append(getName());
            sb2.append(")] threadExiting");
            LogUtil.info(sb2.toString());
            return;
        } catch (Throwable th) {
            this.lock.threadExiting(this);
            StringBuilder sb3 = new StringBuilder();
            sb3.append("[lifecycle][GLThread(");
            sb3.append(getName());
            sb3.append(")] threadExiting");
            LogUtil.info(sb3.toString());
            throw th;
        }
        this.lock.threadExiting(this);
        StringBuilder sb = new StringBuilder();
        sb.append("[lifecycle][GLThread(");
        sb.append(getName());
        sb.append(")] threadExiting");
        LogUtil.info(sb.toString());
    }

    /**
     * Requires the thread to be unpaused with both sizes positive, plus a reason to draw:
     * needsRender, or mode 1 with a window waiting or a current key. Example: width 1080 and
     * height 0 give false, and mode 0 with needsRender false gives false.
     */
    public final boolean readyToDraw() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9986848)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9986848)).booleanValue();
        }
        if (this.paused) {
            LogUtil.info("[GLThread] readyToDraw() tobe false");
        }
        return !this.paused && this.width > 0 && this.height > 0
                && (this.needsRender || this.renderMode == 1
                && (!this.eglHelper.nextSurfacesToCreate.isEmpty() || this.eglHelper.currentSurfaceKey != null));
    }

    /**
     * Prefixes lifecycle messages with the thread name.
     */
    public final void logLifecycle(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7908820)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7908820);
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[GLThread](");
        sb.append(getName());
        sb.append("), content=");
        sb.append(str);
        LogUtil.info(sb.toString());
    }

    /**
     * Releases the renderer first, then requests exit and blocks until finished is set, and
     * finally joins for at most 200 ms; an interrupt during the wait restores the flag and keeps
     * waiting.
     */
    public final void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15793564)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15793564);
            return;
        }
        int decrementAndGet = glThreadCount.decrementAndGet();
        StringBuilder sb = new StringBuilder();
        sb.append("[lifecycle][GLThread(");
        sb.append(getName());
        sb.append(")] onDestroy, glThreadCount=");
        sb.append(decrementAndGet);
        LogUtil.info(sb.toString());
        ((GLRenderer) this.renderer).release();
        synchronized (this.lock) {
            this.exitRequested = true;
            this.lock.notifyAll();
            while (!this.finished) {
                try {
                    this.lock.wait();
                } catch (InterruptedException unused2) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        try {
            join(200L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no effect when called on the render thread. Otherwise it forces a draw and stores the
     * callback, which the render thread runs after the next drawn frame, or right away while it is
     * not ready to draw.
     */
    public final void requestDrawWithCallback(Runnable runnable) {
        Object[] objArr = {runnable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1935224)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1935224);
            return;
        }
        synchronized (this.lock) {
            if (Thread.currentThread() == this) {
                return;
            }
            this.drawRequested = true;
            this.needsRender = true;
            this.drawFinished = false;
            this.drawFinishedCallback = runnable;
            this.lock.notifyAll();
        }
    }

    /**
     * A null controller is ignored; otherwise the renderer is replaced with the new controller's,
     * under the lock, so the getters never see a mismatched pair.
     */
    public final void setMapController(MTMapController mTMapController) {
        Object[] objArr = {mTMapController};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14820272)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14820272);
            return;
        }
        if (mTMapController == null) {
            return;
        }
        synchronized (this.lock) {
            this.mapController = mTMapController;
            this.renderer = mTMapController.getRenderer();
            this.lock.notifyAll();
        }
    }

    /**
     * Switches to mode 0, where readyToDraw needs needsRender to be set before each draw.
     */
    public final void setRenderModeWhenDirty() {
        Object[] objArr = {Integer.valueOf(0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3510759)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3510759);
            return;
        }
        synchronized (this.lock) {
            this.renderMode = 0;
            this.lock.notifyAll();
        }
    }

    /**
     * Read outside the lock, like the increment and decrement methods.
     */
    public final int getRenderCount() {
        return this.renderCount;
    }

    public final void incrementRenderCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8676790)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8676790);
            return;
        }
        this.renderCount++;
    }
}
