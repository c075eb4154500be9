/*
 * Runs one dedicated thread that owns an EGL context and its window surfaces and draws map frames
 * through a MapRenderer. Callers on other threads never touch EGL themselves: under the
 * threadManager monitor they set flags, queue Runnables or place surfaces in EglHelper's sets,
 * then call notifyAll. guardedRun waits on that same monitor. It turns those requests into local
 * decisions, then does the EGL and renderer work outside the lock. A surface moves from
 * nextSurfacesToCreate to surfacesToCreate, then into surfaceMap once created, and later through
 * surfacesToDestroy. onPause, onResume, onWindowResize, surfaceDestroyed and requestExitAndWait
 * block on the monitor until the GL thread reports the matching progress or has exited.
 */
package com.sankuai.meituan.mapsdk.core.render.egl;

import android.opengl.EGL14;
import android.os.Message;
import android.util.Log;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.core.MapImpl;
import com.sankuai.meituan.mapsdk.core.utils.GlVersionUtil;
import com.sankuai.meituan.mapsdk.mapcore.config.MapConfig;
import com.sankuai.meituan.mapsdk.mapcore.report.ReportConstants;
import com.sankuai.meituan.mapsdk.mapcore.report.ReportManager;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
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
 * GL线程，在这个线程内完成底图绘制
 */
public final class MapGLThread extends Thread{

    /**
     * Passed to every PatchProxy check in this class; each method body below runs only when
     * PatchProxy.isSupport reports false, otherwise PatchProxy.accessDispatch handles the call and
     * the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Counts live GL threads: each constructor adds one and each requestExitAndWait subtracts one,
     * and both values are only logged.
     */
    public static final AtomicInteger sGlThreadCount;

    /**
     * Only used to give each new thread a distinct name suffix; it is incremented in the
     * constructor and never decremented.
     */
    public static int sThreadIndex;

    /**
     * Set by requestExitAndWait; guardedRun checks it at the top of each pass through its locked
     * wait loop and returns when it is true.
     */
    public boolean shouldExit;

    /**
     * Set only by GLThreadManager.threadExiting from run's finally block, so it becomes true even
     * when guardedRun ends with an exception; every blocking caller stops waiting once it is set.
     */
    public boolean exited;

    /**
     * The pause state callers ask for; the GL thread copies it into paused on its next locked
     * pass, so the two can differ until then.
     */
    public boolean requestPaused;

    /**
     * The pause state the GL thread has actually reached; while true, readyToDraw is false and no
     * frame is drawn.
     */
    public boolean paused;

    /**
     * Set true by the GL thread on the locked pass after a frame was swapped while a render
     * notification was wanted; onResume and onWindowResize wait for it, and it is cleared again by
     * each of them and by requestRenderWithCallback.
     */
    public boolean renderComplete;

    /**
     * Its monitor is the single lock for all fields shared between callers and the GL thread, and
     * its wait/notifyAll pair is how each side wakes the other.
     */
    public GLThreadManager threadManager;

    /**
     * True between a successful EglHelper.start and stopEglContextLocked; while false, the next
     * ready pass creates a new context.
     */
    public boolean haveEglContext;

    /**
     * FIFO of work for the GL thread; one event is taken from the head per locked pass and run
     * outside the lock before any drawing, so a busy queue delays frames.
     */
    public ArrayList<Runnable> eventQueue;

    /**
     * Starts true so that the first ready pass reads width and height and triggers
     * renderer.onSurfaceChanged; onWindowResize sets it again.
     */
    public boolean sizeChanged;

    /**
     * At most one pending callback; the GL thread moves it into a local variable, so a second
     * requestRenderWithCallback before that move replaces the first.
     */
    public Runnable finishDrawingRunnable;

    /**
     * Starts at 1 and is changed without the threadManager lock, so any use across threads has to
     * be ordered by the caller.
     */
    public int refCount;

    /**
     * When on, surfaceDestroyed also removes the surface from nextSurfacesToCreate, so a surface
     * destroyed before the GL thread created it is not created later.
     */
    public boolean antiAnrEnabled;

    /**
     * Holds all EGL objects and surface sets; it is used only by this thread except for the sets,
     * which callers change under the threadManager lock.
     */
    public EglHelper eglHelper;

    /**
     * The anonymous subclass below reroutes queueEvent into this thread's eventQueue.
     */
    public MapRenderer renderer;

    /**
     * Set only by onWindowResize, which rejects zero or negative sizes; readyToDraw needs both
     * width and height above 0.
     */
    public int width;

    public int height;

    /**
     * A one-shot draw request: set by onResume, onWindowResize, the render request methods and a
     * failed makeCurrent, and cleared when the loop commits to a frame.
     */
    public boolean mRequestRender;

    public int renderMode;

    /**
     * Asks the loop to set renderComplete after the next swapped frame; the loop copies it into a
     * local flag when it commits to that frame.
     */
    public boolean mWantRenderNotification;

    /**
     * Set by surfaceCreated for a reused map; the loop moves it into a local flag so that the next
     * successful swap sends message 10 with the current surface.
     */
    public boolean mReuseMapFirstRenderNotification;

    /**
     * Set by onPause and passed into the next FirstFrameTimeRecord, so the first frame after a
     * pause is recorded with that flag.
     */
    public boolean mRecordFirstFrame;

    /**
     * Set by surfaceCreated; the next locked pass creates a fresh FirstFrameTimeRecord, stamps its
     * start time and clears this flag.
     */
    public boolean mPendingFirstFrame;

    /**
     * The timing record of the current first frame; it is filled in as the context, surface and
     * swap happen and set to null after the first successful swap.
     */
    public FirstFrameTimeRecord mFirstFrameRecord;

    static {
        PaladinReporter.reportId(-4920587293605478453L);
        // Starts at 0; the first constructor call raises it to 1.
        sGlThreadCount = new AtomicInteger(0);
        sThreadIndex = 0;
    }

    /**
     * The constructor only prepares state and does not start the thread; the caller must call
     * start() so that run executes guardedRun.
     */
    public MapGLThread(MapImpl mapImpl) {
        // The index is read before it is incremented, so the first thread is named "mtmap_gl#0",
        // the next "mtmap_gl#1", and so on.
        super("mtmap_gl#" + (sThreadIndex++));
        if (PatchProxy.isSupport(new Object[]{mapImpl}, this, changeQuickRedirect, 14594545)) {
            PatchProxy.accessDispatch(new Object[]{mapImpl}, this, changeQuickRedirect, 14594545);
            return;
        }
        // Each thread gets its own manager, so the lock and notifications are not shared between
        // threads.
        this.threadManager = new GLThreadManager();
        this.eventQueue = new ArrayList<>();
        this.sizeChanged = true;
        this.finishDrawingRunnable = null;
        //创建对象，引用计数置为1
        this.refCount = 1;
        //这个开关是为了修复“尝试关闭EglSurface时无响应ANR”的问题
        this.antiAnrEnabled = MapConfig.isSurfaceDestroyAnrFixOn(mapImpl.getMapKey());
        //创建 EglHelper对象
        eglHelper = new EglHelper(this);
        //创建了一个 MapRender对象
        renderer = new MapRenderer(mapImpl) {
            @Override
            public final void queueEvent(Runnable runnable) {
                if (PatchProxy.isSupport(new Object[]{runnable}, MapGLThread.this, MapGLThread.changeQuickRedirect, 9255462)) {
                    PatchProxy.accessDispatch(new Object[]{runnable}, MapGLThread.this, MapGLThread.changeQuickRedirect, 9255462);
                    return;
                }
                // A null Runnable is reported and dropped, never queued, so the loop never has to
                // check events for null.
                if(runnable == null) {
                    ReportManager.report(Log.WARN, MapGLThread.this.renderer.mapImpl.mapView.getContext(), 3, MapGLThread.this.renderer.mapImpl.mapKey, "queueEvent", 3102, "MapRender#queueEvent: Runnable must not be null");
                } else {
                    // Appending and notifying under the same monitor the loop waits on makes sure
                    // a waiting loop wakes and sees the new event.
                    synchronized(MapGLThread.this.threadManager) {
                        MapGLThread.this.eventQueue.add(runnable);
                        MapGLThread.this.threadManager.notifyAll();
                    }
                }
            }
        };
        this.width = 0;
        this.height = 0;
        this.mRequestRender = true;
        // In render mode 1 the presence of a surface alone keeps readyToDraw true. Mode 0, set by
        // setRenderModeWhenDirty, needs mRequestRender for each frame.
        this.renderMode = 1;
        this.mWantRenderNotification = false;
        // addAndGet returns the new total, e.g. 1 for the first live thread and 2 if another one
        // still exists.
        int glThreadCount = sGlThreadCount.addAndGet(1);
        logInfo("[Lifecycle] GLThread create, glThreadCount=" + glThreadCount + ", surfaceDestroyAnrFixOn=" + antiAnrEnabled);
    }

    /**
     * Builds a log text of hex hash codes, each followed by a comma: a set with hash codes 0x1a2b
     * and 0x3c gives "{1a2b,3c,}", an empty set gives "{}" and null gives "null".
     */
    public static String surfaceSetToString(Set<Object> surfaceSet) {
        if (PatchProxy.isSupport(new Object[]{surfaceSet}, null, changeQuickRedirect, 1783084)) {
            return (String) PatchProxy.accessDispatch(new Object[]{surfaceSet}, null, changeQuickRedirect, 1783084);
        }
        if (surfaceSet == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder("{");
        for (Object surface : surfaceSet) {
            builder.append(MapGLThread.surfaceHashCode(surface));
            builder.append(",");
        }
        builder.append("}");
        return builder.toString();
    }

    /**
     * The surface check only applies when no explicit request is pending; e.g. with renderMode 0,
     * size 1080x1920 and mRequestRender false the result is false and the loop waits.
     */
    public final boolean readyToDraw() {
        boolean z = true;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3442262)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3442262);
        }
        // The log is only a trace; the paused flag is tested again in the condition below.
        if (this.paused) {
            LogUtil.info("[GLThread] readyToDraw() tobe false");
        }
        if (!this.paused && this.width > 0 && this.height > 0
                && (this.mRequestRender || (this.renderMode == 1 && ((!this.eglHelper.nextSurfacesToCreate.isEmpty()) ||
                (this.eglHelper.currentSurface != null))))) {
        } else {
            z = false;
        }
        return z;
    }

    /**
     * Adds two conditions to readyToDraw: an EGL context and at least one created surface.
     * onWindowResize stops waiting when this is false.
     */
    public final boolean ableToDraw() {
        // Starts true and becomes false only when surfaceMap holds a created EGLSurface.
        boolean noSurface = true;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3075327)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3075327);
        }
        if (this.eglHelper.surfaceMap.isEmpty()) {
        } else {
            noSurface = false;
        }
        // Logged on every call, and onWindowResize calls it once per wake-up while it waits.
        boolean result = this.haveEglContext && !noSurface && readyToDraw();
        logInfo("[Lifecycle] ableToDraw result=" + result + ", mHaveEglContext=" + this.haveEglContext + ", mEglHelper.mSurfaceMap.isEmpty=" + noSurface);
        return result;
    }

    @Override
    public final void run() {
        // Whatever guardedRun does, the finally block marks the thread as exited and wakes every
        // waiter, so blocked callers are released even after a failure.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15339664)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15339664);
            return;
        }
        try {
            // Returns normally on shouldExit, or after catching and reporting another Exception;
            // an InterruptedException from its waits propagates to here.
            this.guardedRun();
        } catch (InterruptedException e) {
        } finally {
            this.threadManager.threadExiting(this);
            logInfo("[Lifecycle] threadExiting");
        }
    }

    /**
     * Alternates between a locked phase, which reads shared state and decides what to do, and an
     * unlocked phase, which runs an event or creates surfaces, calls the renderer and swaps.
     * Locals carry the decisions from one phase to the other.
     */
    public final void guardedRun() throws InterruptedException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7645611)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7645611);
            return;
        }
        //是否持有 EglContext
        this.haveEglContext = false;

        this.mWantRenderNotification = false;

        logInfo("[GLThread] guarded run start");

        try {
            // Set when a context was just created; it causes renderer.onSurfaceCreated in the
            // unlocked phase.
            boolean createEglContext = false;
            boolean createEglSurface = false;
            boolean createGlInterface = false;
            // Local copy of the shared sizeChanged field; it triggers renderer.onSurfaceChanged
            // with w and h outside the lock.
            boolean sizeChanged = false;
            // Set after a notified frame has been swapped; it is applied on the next locked pass,
            // where renderComplete is set and waiters are woken.
            boolean doRenderNotification = false;
            boolean wantRenderNotification = false;
            boolean isReuseMapFirstRenderNotification = false;
            // Set when eglSwapBuffers reports EGL_CONTEXT_LOST; the next locked pass then destroys
            // both the surfaces and the context.
            boolean isLostEglContext = false;
            // Remains true for the rest of this run once set, so at most one swap error is
            // reported to ReportManager.
            boolean swapError = false;

            // The size used for surface creation and onSurfaceChanged; it is only updated when the
            // shared sizeChanged flag is consumed, so otherwise new surfaces get the last recorded
            // size.
            int w = 0;
            int h = 0;
            Runnable event = null;
            Runnable finishDrawingRunnable = null;
            // Obtained once per new context and reused for every frame until the next context is
            // created.
            GL10 gl10 = null;
            while (true) {
                synchronized(this.threadManager) {
                    // Each pass either leaves with a decision through break, returns on exit, or
                    // ends in threadManager.wait, which releases the lock until a caller's
                    // notifyAll.
                    while(true) {
                        if (this.shouldExit) {
                            logInfo("[Inner] glThread exit, mShouldExit=true");
                            return;
                        }

                        // A surfaceCreated call since the last pass starts a new timing record;
                        // mRecordFirstFrame is consumed here so only the record right after
                        // onPause carries it.
                        if (mPendingFirstFrame) {
                            mFirstFrameRecord = new FirstFrameTimeRecord(mRecordFirstFrame);
                            mPendingFirstFrame = false;
                            mRecordFirstFrame = false;
                            mFirstFrameRecord.setStartTime(System.currentTimeMillis());
                        }

                        // An event takes priority: the pass breaks at once, and pause changes,
                        // surface destruction and drawing are handled on later passes.
                        if (!this.eventQueue.isEmpty()) {
                            event = this.eventQueue.remove(0);
                            break;
                        }

                        boolean needTraceEglInfo = false;
                        // Pause changes are applied only here on the GL thread; notifyAll lets
                        // onPause or onResume see the new paused value.
                        if (this.paused != this.requestPaused) {
                            if (this.requestPaused) {
                                logInfo("[Inner] mPaused =" + this.paused);
                            }
                            // True only on the pass that moves into the paused state, which then
                            // releases the EGL surfaces while keeping the context.
                            needTraceEglInfo = this.requestPaused;
                            this.paused = this.requestPaused;
                            this.threadManager.notifyAll();
                            logInfo("[Inner] update the pause state, and notifyAll, mRequestPaused=" + this.requestPaused);
                        }

                        long now;
                        // Destroying the surfaces before the context keeps the surfaces from
                        // referring to a context that no longer exists; haveEglContext becomes
                        // false, so a later ready pass calls EglHelper.start again.
                        if (isLostEglContext) {
                            now = System.currentTimeMillis();
                            this.stopEglSurfaceLocked();
                            this.stopEglContextLocked();
                            isLostEglContext = false;
                            logInfo("[Inner] lost the EglContext, destroy EGLSurface and EGLContext, timeCost=" + (System.currentTimeMillis() - now));
                        }

                        if (needTraceEglInfo && !EglHelper.getSurfaceMap(this.eglHelper).isEmpty()) {
                            now = System.currentTimeMillis();
                            this.stopEglSurfaceLocked();
                            logInfo("[Inner] when pausing, release the EGL surface, timeCost=" + (System.currentTimeMillis() - now));
                        }

                        // Surfaces handed over by surfaceDestroyed are destroyed on this thread;
                        // each destroySurface call removes the surface's entry from surfaceMap,
                        // and notifyAll wakes surfaceDestroyed, which waits for that removal.
                        if (!EglHelper.getSurfacesToDestroy(this.eglHelper).isEmpty()) {
                            now = System.currentTimeMillis();
                            Iterator iterator = EglHelper.getSurfacesToDestroy(this.eglHelper).iterator();

                            while(iterator.hasNext()) {
                                Object surface = iterator.next();
                                EglHelper.destroySurface(this.eglHelper, surface);
                            }

                            // Cleared even when destroySurface found no EGLSurface for an entry
                            // and only logged it, so such an entry is not tried again.
                            EglHelper.getSurfacesToDestroy(this.eglHelper).clear();
                            this.threadManager.notifyAll();
                            logInfo("[Inner] destroy EGLSurfaces in the surfacesToDestroy, and notifyAll, timeCost=" + (System.currentTimeMillis() - now));
                        }

                        // Completes the handshake of a notified frame: renderComplete releases
                        // onResume and onWindowResize, which wait for it under this lock.
                        if (doRenderNotification) {
                            this.mWantRenderNotification = false;
                            doRenderNotification = false;
                            this.renderComplete = true;
                            this.threadManager.notifyAll();
                            logInfo("[Inner] need to do render notification, and notifyAll");
                        }

                        if (this.mReuseMapFirstRenderNotification) {
                            this.mReuseMapFirstRenderNotification = false;
                            isReuseMapFirstRenderNotification = true;
                            logInfo("[Inner] set isReuseMapFirstRenderNotification=true and mReuseMapFirstRenderNotification=false");
                        }

                        // Taking the callback into a local lets a caller store a new one at once;
                        // the local is run after the next valid frame, or early below when drawing
                        // is not possible.
                        if (this.finishDrawingRunnable != null) {
                            finishDrawingRunnable = this.finishDrawingRunnable;
                            this.finishDrawingRunnable = null;
                            logInfo("[Inner] give mFinishDrawingRunnable to finishDrawingRunnable");
                        }

                        // Context creation happens only when drawing is possible, so a paused or
                        // zero-sized thread never creates one.
                        if (this.readyToDraw()) {
                            if (!this.haveEglContext) {
                                try {
                                    now = System.currentTimeMillis();
                                    this.eglHelper.start();
                                    logInfo("[Inner] EglHelper is started, timeCost=" + (System.currentTimeMillis() - now));
                                    createEglContext = true;
                                    createGlInterface = true;
                                } catch (RuntimeException ex) {
                                    this.threadManager.releaseEglContextLocked(this);
                                    logError("[Inner] RuntimeException occurs, and notifyAll, exception=" + ex.getMessage());
                                    throw ex;
                                }

                                this.haveEglContext = true;
                                this.threadManager.notifyAll();
                                logInfo("[Inner] notifyAll, set mHaveEglContext=true, createEglContext=true, createGlInterface=true");
                            }

                            // Pending surfaces also force sizeChanged, so the renderer gets
                            // onSurfaceChanged with w and h after the new surface is made.
                            if (this.haveEglContext && !EglHelper.getNextSurfacesToCreate(this.eglHelper).isEmpty()) {
                                createEglSurface = true;
                                sizeChanged = true;
                                logInfo("[Inner] set createEglSurface=true and sizeChanged=true");
                            }

                            // The shared flag is consumed only here, when drawing is possible; a
                            // resize that arrives while paused is applied after resume.
                            if (this.sizeChanged) {
                                sizeChanged = true;
                                w = this.width;
                                h = this.height;
                                this.mWantRenderNotification = true;
                                if (!EglHelper.getNextSurfacesToCreate(this.eglHelper).isEmpty()) {
                                    createEglSurface = true;
                                }
                                this.sizeChanged = false;
                                logInfo("[Inner] set sizeChanged=false, w=" + w + ", h=" + h + ", mWantRenderNotification=true, mNextSurfacesToCreate=" + MapGLThread.surfaceSetToString(EglHelper.getNextSurfacesToCreate(this.eglHelper)));
                            }

                            // Leaves to draw only when a surface exists or is about to be created;
                            // otherwise the loop waits, even when readyToDraw is true. The pending
                            // surfaces move into surfacesToCreate, where createSurface picks them
                            // up.
                            if (!EglHelper.getSurfaceMap(this.eglHelper).isEmpty() || !EglHelper.getNextSurfacesToCreate(this.eglHelper).isEmpty()) {
                                // The request is consumed when the loop commits to the frame; a
                                // request that arrives during drawing sets the flag again and
                                // causes another frame.
                                this.mRequestRender = false;
                                this.threadManager.notifyAll();
                                EglHelper.getSurfacesToCreate(this.eglHelper).addAll(EglHelper.getNextSurfacesToCreate(this.eglHelper));
                                EglHelper.getNextSurfacesToCreate(this.eglHelper).clear();
                                if (this.mWantRenderNotification) {
                                    wantRenderNotification = true;
                                }
                                break;
                            }
                        } else if (finishDrawingRunnable != null) {
                            now = System.currentTimeMillis();
                            LogUtil.warn("[Inner] Warning, !readyToDraw() but waiting for draw finished! Early reporting draw finished.");
                            finishDrawingRunnable.run();
                            finishDrawingRunnable = null;
                            logInfo("[Inner] run the finishDrawingRunnable, timeCost=" + (System.currentTimeMillis() - now));
                        }
                        // InterruptedException from here leaves guardedRun; the finally block
                        // below still releases the EGL objects.
                        this.threadManager.wait();
                    }
                }

                // Events run without the lock, so a caller can queue more events or change flags
                // while one runs.
                if (event != null) {
                    event.run();
                    event = null;
                } else {
                    long now;
                    // The surface is created before onSurfaceCreated so that the new context is
                    // current on a window surface when the renderer first uses it.
                    if (createEglSurface) {
                        now = System.currentTimeMillis();
                        // The boolean result is not checked here; a surface that failed to be
                        // created is simply absent from surfaceMap, and makeCurrent below fails.
                        this.eglHelper.createSurface(w, h);
                        if (mFirstFrameRecord != null) {
                            mFirstFrameRecord.setCreateSurfaceTime(now);
                        }
                        createEglSurface = false;
                        logInfo("[Outer] create EGLSurface, timeCost=" + (System.currentTimeMillis() - now));
                    }

                    if (createGlInterface) {
                        now = System.currentTimeMillis();
                        gl10 = (GL10)this.eglHelper.getGL();
                        createGlInterface = false;
                        logInfo("[Outer] create GlInterface, timeCost=" + (System.currentTimeMillis() - now));
                    }

                    // Runs only once per new context; after a lost context it runs again, so the
                    // renderer can rebuild its GL resources.
                    if (createEglContext) {
                        now = System.currentTimeMillis();
                        this.renderer.onSurfaceCreated(gl10, EglHelper.getEglConfig(this.eglHelper));
                        if (mFirstFrameRecord != null) {
                            mFirstFrameRecord.setCreateContextTime(now);
                        }
                        createEglContext = false;
                        logInfo("[Outer] create EGLContext, timeCost=" + (System.currentTimeMillis() - now));
                    }

                    if (sizeChanged) {
                        now = System.currentTimeMillis();
                        this.renderer.onSurfaceChanged(gl10, w, h);
                        sizeChanged = false;
                        logInfo("[Outer] sizeChanged: w=" + w + ", h=" + h + ", timeCost=" + (System.currentTimeMillis() - now));
                    }

                    // The current surface may be gone, for example after a swap error destroyed
                    // it; setting mRequestRender makes the next ready pass retry a frame instead
                    // of waiting.
                    if (!EglHelper.makeCurrent(this.eglHelper)) {
                        this.mRequestRender = true;
                    } else {
                        now = System.currentTimeMillis();
                        // onDrawFrame returns whether the frame should be shown; only a true
                        // result leads to a swap and to running the pending callback.
                        if (this.renderer.onDrawFrame(gl10, mFirstFrameRecord)) {
                            int swapMode;
                            // The callback runs after drawing but before the swap.
                            if (finishDrawingRunnable != null) {
                                now = System.currentTimeMillis();
                                finishDrawingRunnable.run();
                                finishDrawingRunnable = null;
                                logInfo("[Outer] frame valid, and run finishDrawingRunnable, timeCost=" + (System.currentTimeMillis() - now));
                            }

                            long swapTime = System.currentTimeMillis();
                            // Returns EGL_SUCCESS or an EGL error code; with no created surface
                            // for currentSurface it returns EGL_BAD_SURFACE.
                            swapMode = this.eglHelper.swapBuffers();

                            if (mFirstFrameRecord != null) {
                                mFirstFrameRecord.setSwapTime(swapTime);
                            }

                            // Both messages carry the surface only through a WeakReference, so
                            // the handler's queue does not keep the surface strongly reachable.
                            switch(swapMode) {
                                case EGL10.EGL_SUCCESS:
                                    // For a reused map the first successful swap sends message 10
                                    // with the timing data filled in; otherwise, for a timing
                                    // record, the record is reported and message 11 is sent.
                                    // Without a record and without the reuse flag, no message is
                                    // sent.
                                    if (isReuseMapFirstRenderNotification) {
                                        Message msg = Message.obtain();
                                        if (mFirstFrameRecord != null) {
                                            mFirstFrameRecord.fillMessage(msg);
                                        }
                                        msg.what = 10;
                                        msg.obj = new WeakReference(EglHelper.getCurrentSurface(this.eglHelper));
                                        this.renderer.mapImpl.getHandler().sendMessage(msg);
                                        isReuseMapFirstRenderNotification = false;
                                    } else if (mFirstFrameRecord != null) {
                                        MapImpl mapImpl = this.renderer.mapImpl;
                                        if (mapImpl != null && mapImpl.getMapView() != null) {
                                            mFirstFrameRecord.setOnResumeStartTime(mapImpl.getMapView().getOnResumeStartTime());
                                            mFirstFrameRecord.markFinished();
                                            mFirstFrameRecord.report(mapImpl.getMapView(), mapImpl.isReuseMap(), mapImpl.getMapType(), mapImpl.getPlatform(), mapImpl.getMapKey(), mapImpl.getBusinessId());
                                            Message msg = Message.obtain();
                                            msg.what = 11;
                                            msg.obj = new WeakReference(EglHelper.getCurrentSurface(this.eglHelper));
                                            this.renderer.mapImpl.getHandler().sendMessage(msg);
                                        }
                                    }

                                    if (this.renderer.mapImpl != null) {
                                        this.renderer.mapImpl.onFrameRendered();
                                    }

                                    // Dropping the record after the first successful swap means
                                    // each record is finished and reported at most once.
                                    mFirstFrameRecord = null;
                                    break;
                                default:
                                    switch(swapMode) {
                                        // A lost context cannot be repaired here, so the next
                                        // locked pass tears down both the surfaces and the
                                        // context.
                                        case EGL11.EGL_CONTEXT_LOST:
                                            logError("[Outer] swap error, code=EGL_CONTEXT_LOST");
                                            isLostEglContext = true;
                                            break;
                                        default:
                                            this.eglHelper.logSwapError(swapMode);
                                            logError("[Outer] swap error, code=" + EglErrorCodes.getErrorString(swapMode));
                                            // Other errors destroy only the current surface, under
                                            // the lock because surfaceMap is shared with callers,
                                            // and wake surfaceDestroyed waiters that are watching
                                            // surfaceMap.
                                            synchronized(this.threadManager) {
                                                long destroyStart = System.currentTimeMillis();
                                                EglHelper.destroySurface(this.eglHelper, EglHelper.getCurrentSurface(this.eglHelper));
                                                EglHelper.clearCurrentSurface(this.eglHelper);
                                                this.threadManager.notifyAll();
                                                logError("[Outer] destroy mCurrentSurface, and notifyAll, timeCost=" + (System.currentTimeMillis() - destroyStart));
                                            }
                                    }
                            }

                            // The report includes the swap code in hex, e.g. EGL_BAD_SURFACE
                            // (0x300D) gives "swapError=300d".
                            if (swapMode != EGL10.EGL_SUCCESS) {
                                if (!swapError) {
                                    swapError = true;
                                    ReportManager.report(Log.ERROR, this.renderer.mapImpl.getMapView().getContext(), 3, "", "guardedRun", 3004, String.format(Locale.getDefault(), "renderLayer=%s&swapError=%x", "TextureView", Integer.valueOf(swapMode)));
                                }

                                if (mFirstFrameRecord != null) {
                                    mFirstFrameRecord.setSwapError(swapMode);
                                }
                            }

                            // Set even when the swap failed, so waiters for a rendered frame are
                            // still released on the next locked pass.
                            if (wantRenderNotification) {
                                logInfo("[Outer] set doRenderNotification=true and wantRenderNotification=false");
                                doRenderNotification = true;
                                wantRenderNotification = false;
                            }
                        } else if (mFirstFrameRecord != null) {
                            mFirstFrameRecord.markFrameInvalid();
                        }
                    }
                }
            }
        } catch (Exception e) {
            String info = "[GLThread] guardedRun: exception " + e.getMessage();
            logError(info);
            ReportManager.report(Log.ERROR, this.renderer.mapImpl.getMapView().getContext(), 3, this.renderer.mapImpl.getMapKey(), "guardedRun", 3102, info);
            "mtLite".isEmpty();
        } finally {
            // Surfaces go first, then the context; both calls do nothing when there is nothing to
            // release, so this is harmless after an earlier teardown.
            synchronized(this.threadManager) {
                stopEglSurfaceLocked();
                stopEglContextLocked();
                logInfo("[Lifecycle] stopEglSurfaceLocked and stopEglContextLocked");
            }
        }
    }

    /**
     * Blocks until the GL thread has applied the pause, which includes releasing its surfaces, or
     * until it has exited.
     */
    public final void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14661134)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14661134);
            return;
        }
        logInfo("[Lifecycle] onPause");
        synchronized (this.threadManager) {
            long start = System.currentTimeMillis();
            this.requestPaused = true;
            // Marks the first frame after the next surfaceCreated as one that follows a pause.
            this.mRecordFirstFrame = true;
            this.threadManager.notifyAll();

            logInfo("[Lifecycle] onPause, set mRequestPaused=true, and notifyAll");
            // Waiting ends on paused as well as exited, so a thread that is already gone does not
            // block the caller forever.
            while (!(this.exited || this.paused)) {
                try {
                    logInfo("[Lifecycle] onPause waiting");
                    this.threadManager.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    logInfo("[Lifecycle] onPause, waiting exception=" + e.getMessage());
                }
            }
            logInfo("[Lifecycle] onPause finished, timeCost=" + (System.currentTimeMillis() - start));
        }
    }

    /**
     * Requests a frame and unpauses; the wait below usually ends as soon as the GL thread has
     * cleared paused.
     */
    public final void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2130744)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2130744);
            return;
        }
        logInfo("[Lifecycle] onResume");
        synchronized (this.threadManager) {
            long start = System.currentTimeMillis();
            this.requestPaused = false;
            this.mRequestRender = true;
            this.renderComplete = false;
            // A render notification is only asked for when the map view's render type is 0 and the
            // map says it needs one on resume.
            if (renderer.mapImpl != null && renderer.mapImpl.getMapView() != null && renderer.mapImpl.getMapView().getRenderType() == 0 && renderer.mapImpl.needRenderNotificationOnResume()) {
                this.mWantRenderNotification = true;
            }
            this.threadManager.notifyAll();
            logInfo("[Lifecycle] onResume set mRequestPaused=false, mRequestRender=true, mRenderComplete=false, mWantRenderNotification=" + this.mWantRenderNotification + ", and notifyAll");

            // Stops waiting once the thread has exited, is no longer paused, or has completed a
            // notified frame.
            while (!(this.exited || !this.paused || this.renderComplete)) {
                try {
                    logInfo("[Lifecycle] onResume waiting");
                    this.threadManager.wait();
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    logInfo("[Lifecycle] onResume, waiting exception=" + ex.getMessage());
                }
            }

            logInfo("[Lifecycle] onResume finished, timeCost=" + (System.currentTimeMillis() - start));
        }
    }

    /**
     * Records the new size and surface and asks for a frame; from another thread it then blocks
     * until a frame is done or drawing becomes impossible.
     */
    public final void onWindowResize(Object surface, int w, int h) {
        if (PatchProxy.isSupport(new Object[]{surface, Integer.valueOf(w), Integer.valueOf(h)}, this, changeQuickRedirect, 2329678)) {
            PatchProxy.accessDispatch(new Object[]{surface, Integer.valueOf(w), Integer.valueOf(h)}, this, changeQuickRedirect, 2329678);
            return;
        }
        logInfo("[Lifecycle] onWindowResize");
        synchronized (this.threadManager) {
            // A zero or negative size is ignored completely: neither the size nor the surface is
            // recorded.
            if (w <= 0 || h <= 0) {
                return;
            }

            long start = System.currentTimeMillis();
            this.width = w;
            this.height = h;
            // The set ignores a surface that is already pending, and isAdd is false in that case;
            // the size change still applies.
            boolean isAdd = this.eglHelper.nextSurfacesToCreate.add(surface);
            this.sizeChanged = true;
            this.mRequestRender = true;
            this.renderComplete = false;
            logInfo("[Lifecycle] onWindowResize, surface hashCode=" + MapGLThread.surfaceHashCode(surface) + ", width=" + w + ", height=" + h + ", mNextSurfacesToCreate=" + MapGLThread.surfaceSetToString(this.eglHelper.nextSurfacesToCreate) + ", isAdd=" + isAdd);
            // From the GL thread, for example inside a queued event, waiting here would block the
            // only thread that can make progress, so it returns after setting the flags.
            if (Thread.currentThread() == this) {
                return;
            }

            this.threadManager.notifyAll();
            logInfo("[Lifecycle] onWindowResize: notifyAll");
            // ableToDraw is checked on every wake-up, so losing the context, the surfaces or the
            // size also ends the wait, as do exit, pause and a completed frame.
            while (!(this.exited || this.paused || this.renderComplete || !this.ableToDraw())) {
                try {
                    logInfo("[Lifecycle] onWindowResize waiting");
                    this.threadManager.wait();
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    logInfo("[Lifecycle] onWindowResize, waiting exception=" + ex.getMessage());
                }
            }
            logInfo("[Lifecycle] onWindowResize finished, timeCost=" + (System.currentTimeMillis() - start));
        }
    }

    /**
     * Requests that the renderer render a frame.
     */
    public final void requestRenderNotify() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15783768)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15783768);
            return;
        }
        synchronized (this.threadManager) {
            // Needed for frames once renderMode is 0; in mode 1 a surface alone keeps readyToDraw
            // true.
            this.mRequestRender = true;
            this.threadManager.notifyAll();
        }
    }

    /**
     * Requests a frame and hands over a runnable to be run once the frame is drawn.
     * Does nothing when called from the GL thread itself.
     */
    public final void requestRenderWithCallback(Runnable finishDrawingRunnable) {
        if (PatchProxy.isSupport(new Object[]{finishDrawingRunnable}, this, changeQuickRedirect, 906663)) {
            PatchProxy.accessDispatch(new Object[]{finishDrawingRunnable}, this, changeQuickRedirect, 906663);
            return;
        }
        synchronized (this.threadManager) {
            if (Thread.currentThread() == this) {
                return;
            }
            this.mWantRenderNotification = true;
            this.mRequestRender = true;
            this.renderComplete = false;
            // The loop takes this callback on its next locked pass and runs it after the next
            // valid frame, or early when nothing can be drawn.
            this.finishDrawingRunnable = finishDrawingRunnable;
            this.threadManager.notifyAll();
            logInfo("[GLThread]set mWantRenderNotification = true, mRequestRender = true, mRenderComplete = false, mFinishDrawingRunnable=" + this.finishDrawingRunnable + ", and notifyAll");
        }
    }

    /**
     * Sets the render mode to 0 and wakes up the GL thread.
     */
    public final void setRenderModeWhenDirty() {
        if (PatchProxy.isSupport(new Object[]{0}, this, changeQuickRedirect, 12392453)) {
            PatchProxy.accessDispatch(new Object[]{0}, this, changeQuickRedirect, 12392453);
            return;
        }
        synchronized (this.threadManager) {
            // From now on each frame needs mRequestRender, which requestRenderNotify and the other
            // request methods set.
            this.renderMode = 0;
            this.threadManager.notifyAll();
            logInfo("[GLThread] set renderMode=0, and notifyAll");
        }
    }

    /**
     * Queues a new native surface for creation on the GL thread; it returns without waiting for
     * the EGLSurface to exist.
     */
    public final void surfaceCreated(Object surface) {
        if (PatchProxy.isSupport(new Object[]{surface}, this, changeQuickRedirect, 2236738)) {
            PatchProxy.accessDispatch(new Object[]{surface}, this, changeQuickRedirect, 2236738);
            return;
        }
        synchronized (this.threadManager) {
            // Starts a new first-frame timing record on the GL thread's next locked pass.
            mPendingFirstFrame = true;
            boolean isAdd = this.eglHelper.nextSurfacesToCreate.add(surface);
            logInfo("[Lifecycle] surfaceCreated, mNextSurfacesToCreate=" + MapGLThread.surfaceSetToString(this.eglHelper.nextSurfacesToCreate) + ", isAdd=" + isAdd);
            // For a reused map, message 10 is sent for this surface after 300 ms no matter what,
            // and the flag also makes the GL thread send message 10 after its first successful
            // swap.
            if (this.renderer.mapImpl.isReuseMap()) {
                this.mReuseMapFirstRenderNotification = true;
                Message msg = Message.obtain();
                msg.what = 10;
                msg.obj = new WeakReference(surface);
                this.renderer.mapImpl.getHandler().sendMessageDelayed(msg, 300L);
            }
            this.threadManager.notifyAll();
            logInfo("[Lifecycle] surfaceCreated and notifyAll, surface hashCode=" + MapGLThread.surfaceHashCode(surface));
        }
    }

    /**
     * Hands the surface to the GL thread for destruction and blocks until its EGLSurface is gone
     * from surfaceMap or the thread has exited.
     */
    public final void surfaceDestroyed(Object surface) {
        if (PatchProxy.isSupport(new Object[]{surface}, this, changeQuickRedirect, 1651219)) {
            PatchProxy.accessDispatch(new Object[]{surface}, this, changeQuickRedirect, 1651219);
            return;
        }
        synchronized(this.threadManager) {
            long start = System.currentTimeMillis();
            if (this.antiAnrEnabled) {
                boolean isRemove = this.eglHelper.nextSurfacesToCreate.remove(surface);
                logInfo("[Lifecycle] surfaceDestroyed, mNextSurfacesToCreate=" + MapGLThread.surfaceSetToString(this.eglHelper.nextSurfacesToCreate) + ", isRemove=" + isRemove);
            }

            // The GL thread destroys everything in this set on its next locked pass, even when it
            // is paused, because that work comes before the readiness check.
            boolean isAdd = this.eglHelper.surfacesToDestroy.add(surface);
            logInfo("[Lifecycle] surfaceDestroyed, mSurfacesToDestroy=" + MapGLThread.surfaceSetToString(this.eglHelper.surfacesToDestroy) + ", isAdd=" + isAdd);
            this.threadManager.notifyAll();
            logInfo("[Lifecycle] surfaceDestroyed, and notifyAll, surface hashCode=" + MapGLThread.surfaceHashCode(surface));
            // A surface that was never created is not in surfaceMap, so the call returns at once;
            // it is also released when a swap error destroys the current surface.
            while(this.eglHelper.surfaceMap.containsKey(surface) && !this.exited) {
                try {
                    logInfo("[Lifecycle] surfaceDestroyed, waiting, mSurfaceMap.keySet=" + MapGLThread.surfaceSetToString(this.eglHelper.surfaceMap.keySet()));
                    this.threadManager.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    logInfo("[Lifecycle] surfaceDestroyed, waiting exception=" + e.getMessage());
                }
            }
            logInfo("[Lifecycle] surfaceDestroyed finished, timeCost=" + (System.currentTimeMillis() - start));
        }
    }

    /**
     * Prefixes the thread name, e.g. "[GLThread](mtmap_gl#0), content=onPause".
     */
    public final void logInfo(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, 9851506)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, 9851506);
            return;
        }
        LogUtil.info("[GLThread]" + "(" + getName() + ")" + ", content=" + content);
    }

    public final void logError(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, 14634513)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, 14634513);
            return;
        }
        LogUtil.error("[GLThread]" + "(" + getName() + ")" + ", content=" + content);
    }

    /**
     * Tells the renderer first, then stops the loop and waits for run to mark the thread as
     * exited; the thread cannot be restarted afterwards.
     */
    public final void requestExitAndWait() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10638464)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10638464);
            return;
        }
        long start = System.currentTimeMillis();
        // decrementAndGet returns the count left after this thread, e.g. 0 when it was the only
        // one.
        logInfo("[Lifecycle] requestExitAndWait, glThreadCount=" + sGlThreadCount.decrementAndGet());
        this.renderer.onExit();
        synchronized(this.threadManager) {
            // The loop sees this only at its next locked pass, so an event or frame already
            // running finishes first.
            this.shouldExit = true;
            this.threadManager.notifyAll();
            logInfo("[Lifecycle] requestExitAndWait, set mShouldExit=true, and notifyAll");
            while(!this.exited) {
                try {
                    logInfo("[Lifecycle] requestExitAndWait waiting");
                    this.threadManager.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    logInfo("[Lifecycle] requestExitAndWait, waiting exception=" + e.getMessage());
                }
            }
        }
        try {
            // After exited is set, run still only has to log; the 200 ms join gives that time
            // without blocking longer.
            this.join(200L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        logInfo("[Lifecycle] requestExitAndWait finished, timeCost=" + (System.currentTimeMillis() - start));
    }

    public final void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5544316)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5544316);
            return;
        }
        logInfo("[Lifecycle] onStart");
    }

    public final void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 918361)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 918361);
            return;
        }
        logInfo("[Lifecycle] onStop");
    }

    /**
     * The name marks that the caller must hold the threadManager lock; it is called from the loop
     * and from guardedRun's finally block.
     */
    public final void stopEglSurfaceLocked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12959868)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12959868);
            return;
        }
        if (!this.eglHelper.surfaceMap.isEmpty()) {
            long start = System.currentTimeMillis();
            EglHelper eglHelper = this.eglHelper;
            if (PatchProxy.isSupport(new Object[0], eglHelper, EglHelper.changeQuickRedirect, 8336616)) {
                PatchProxy.accessDispatch(new Object[0], eglHelper, EglHelper.changeQuickRedirect, 8336616);
            } else {
                logInfo("[EglHelper] destroySurface, set mCurrentSurface = null, , mSurfaceMap.keySet=" + MapGLThread.surfaceSetToString(eglHelper.surfaceMap.keySet()));
                // Iterates over a copy of the keys because destroySurface removes entries from
                // surfaceMap while the loop runs.
                for (Object surface : new HashSet<>(eglHelper.surfaceMap.keySet())) {
                    eglHelper.destroySurface(surface);
                }
                // Clearing the current surface makes makeCurrent fail until createSurface sets a
                // new one.
                eglHelper.currentSurface = null;
            }
            logInfo("[GLThread] stopEglSurfaceLocked, destroy mSurfaceMap, timeCost=" + (System.currentTimeMillis() - start) + ", mEglHelper.mSurfaceMap.keySet()=" + MapGLThread.surfaceSetToString(this.eglHelper.surfaceMap.keySet()));
        }
    }

    /**
     * Also requires the threadManager lock; releaseEglContextLocked calls notifyAll, which throws
     * IllegalMonitorStateException when the caller does not hold that monitor.
     */
    public final void stopEglContextLocked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3920736)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3920736);
            return;
        }
        if (this.haveEglContext) {
            logInfo("[GLThread] stopEglContextLocked, set mHaveEglContext = false");
            EglHelper eglHelper = this.eglHelper;
            if (PatchProxy.isSupport(new Object[0], eglHelper, EglHelper.changeQuickRedirect, 12454219)) {
                PatchProxy.accessDispatch(new Object[0], eglHelper, EglHelper.changeQuickRedirect, 12454219);
            } else {
                // The context is destroyed before the display is terminated, and each is nulled so
                // that a repeated call skips it.
                if (eglHelper.eglContext != null) {
                    eglHelper.egl.eglDestroyContext(eglHelper.eglDisplay, eglHelper.eglContext);
                    eglHelper.eglContext = null;
                    logInfo("[GLThread] eglHelper finish, set mEglContext=null");
                }
                if (eglHelper.eglDisplay != null) {
                    eglHelper.egl.eglTerminate(eglHelper.eglDisplay);
                    eglHelper.eglDisplay = null;
                    logInfo("[GLThread] eglHelper finish, set mEglDisplay=null");
                }
            }
            // With this cleared, the next ready pass calls EglHelper.start and builds a new
            // display and context.
            this.haveEglContext = false;
            this.threadManager.releaseEglContextLocked(this);
        }
    }

    /**
     * Gives a short hex tag for logs, e.g. a hash code of 255 gives "ff"; null gives "null".
     */
    public static String surfaceHashCode(Object surface) {
        if (PatchProxy.isSupport(new Object[]{surface}, null, changeQuickRedirect, 4331303)) {
            return (String) PatchProxy.accessDispatch(new Object[]{surface}, null, changeQuickRedirect, 4331303);
        }
        if (surface == null) {
            return "null";
        }
        return Integer.toHexString(surface.hashCode());
    }

    public final int getRefCount() {
        return this.refCount;
    }

    public final void incrementRefCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2434791)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2434791);
            return;
        }
        ++this.refCount;
    }

    /**
     * Never lets the count go below 0, so extra decrements are ignored.
     */
    public final void decrementRefCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13762102)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13762102);
            return;
        }
        if (this.refCount > 0) {
            --this.refCount;
        }
    }

    public final MapRenderer getRenderer() {
        return this.renderer;
    }

    /**
     * Wraps the EGL10 calls for one thread: display and context setup in start, window surfaces in
     * createSurface and destroySurface, and makeCurrent and swap for each frame. The surface sets
     * are read and changed by the outer thread under its threadManager lock.
     */
    public static final class EglHelper {

        public static ChangeQuickRedirect changeQuickRedirect;

        public EGL10 egl;

        public EGLDisplay eglDisplay;

        public EGLConfig eglConfig;

        public EGLContext eglContext;

        /**
         * The native surface drawn to each frame; createSurface sets it to the last surface it
         * created, and it is cleared when that surface is torn down.
         */
        public Object currentSurface;

        /**
         * Set true when a surface has just been created and reset by the next successful swap;
         * swapBuffers returns EGL_SUCCESS either way.
         */
        public boolean hasSurface;

        /**
         * Holds only EGL_NONE, so window surfaces are created without extra attributes.
         */
        public int[] eglConfigAttribs;

        /**
         * Maps a native surface object to the EglSurfaceHolder of its created EGLSurface; an entry
         * exists only between a successful createSurface and destroySurface.
         */
        public HashMap surfaceMap;      //真正创建的Surface存在此处

        public LinkedHashSet nextSurfacesToCreate;      //等待交给下一轮创建的Surface存放在此处

        public LinkedHashSet surfacesToCreate;      //待创建的Surface存放在此处，如果创建完将会从此处删除

        public LinkedHashSet surfacesToDestroy;     //待销毁的Surface存放在此处，如果销毁完将会从此处删除

        /** The thread this helper works for (its logs and renderer). */
        public final MapGLThread outer;

        /**
         * outer is assigned before the PatchProxy check, so it is set even when the rest of the
         * constructor is skipped.
         */
        public EglHelper(MapGLThread outer) {
            this.outer = outer;
            if (PatchProxy.isSupport(new Object[]{outer}, this, changeQuickRedirect, 16280848)) {
                PatchProxy.accessDispatch(new Object[]{outer}, this, changeQuickRedirect, 16280848);
                return;
            }
            this.eglConfigAttribs = new int[]{EGL10.EGL_NONE};
            this.surfaceMap = new HashMap();
            this.nextSurfacesToCreate = new LinkedHashSet();
            this.surfacesToCreate = new LinkedHashSet();
            this.surfacesToDestroy = new LinkedHashSet();
        }

        /**
         * Fails, without touching EGL, when there is no current surface or no created EGLSurface
         * for it; otherwise it binds that EGLSurface for both drawing and reading with this
         * context.
         */
        public static boolean makeCurrent(EglHelper helper) {
            if (PatchProxy.isSupport(new Object[0], helper, changeQuickRedirect, 12068381)) {
                return (boolean) PatchProxy.accessDispatch(new Object[0], helper, changeQuickRedirect, 12068381);
            }
            if (helper.currentSurface == null) {
                helper.outerThread().logInfo("[EglHelper] current surface invalidate with null mCurrentSurface");
                return false;
            }
            EglSurfaceHolder eglSurfaceHolder = (EglSurfaceHolder) helper.surfaceMap.get(helper.currentSurface);
            if (eglSurfaceHolder == null) {
                helper.outerThread().logInfo("[EglHelper] current surface invalidate with null eglSurfaceHolder");
                return false;
            }
            if (!helper.egl.eglMakeCurrent(helper.eglDisplay, eglSurfaceHolder.surface, eglSurfaceHolder.surface, helper.eglContext)) {
                helper.outerThread().logInfo("[EglHelper] current surface invalidate with eglMakeCurrent failed");
                return false;
            }
            return true;
        }

        /**
         * Requires start to have produced a context; with a null eglContext this call throws.
         */
        public final GL getGL() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4833789)) {
                return (GL) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4833789);
            }
            return this.eglContext.getGL();
        }

        /**
         * Creates an EGLSurface for every queued surface at the given size. Each new surface is
         * checked by making it current and, on success, is stored in surfaceMap and becomes
         * currentSurface. The return value only reflects the last surface tried.
         */
        public final boolean createSurface(int width, int height) {
            if (PatchProxy.isSupport(new Object[]{width, height}, this, changeQuickRedirect, 14898759)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{width, height}, this, changeQuickRedirect, 14898759);
            }
            outerThread().logInfo("[EglHelper] createSurface mSurfacesToCreate=" + MapGLThread.surfaceSetToString(this.surfacesToCreate));
            if (this.surfacesToCreate.isEmpty()) {
                return false;
            }
            boolean result = false;
            // E.g. with A and B queued, A created and B failing, currentSurface ends as A and the
            // result is false.
            for (Object surface : this.surfacesToCreate) {
                Object[] surfaceParams = {surface, Integer.valueOf(width), Integer.valueOf(height)};
                if (PatchProxy.isSupport(surfaceParams, this, changeQuickRedirect, 13036333)) {
                    result = (boolean) PatchProxy.accessDispatch(surfaceParams, this, changeQuickRedirect, 13036333);
                } else {
                    // These checks throw when start has not succeeded; the exception reaches
                    // guardedRun's outer catch and ends the thread.
                    if (this.egl == null) {
                        outerThread().logError("[EglHelper] egl not initialized");
                        throw new RuntimeException("MTMAP GLThread egl not initialized");
                    }
                    if (this.eglDisplay == null) {
                        outerThread().logError("[EglHelper] eglDisplay not initialized");
                        throw new RuntimeException("MTMAP GLThread eglDisplay not initialized");
                    }
                    if (this.eglConfig == null) {
                        outerThread().logError("[EglHelper] mEglConfig not initialized");
                        throw new RuntimeException("MTMAP GLThread mEglConfig not initialized");
                    }
                    // An earlier EGLSurface for the same native surface is destroyed first, under
                    // the lock because surfaceMap is shared, so one surface never has two
                    // EGLSurfaces.
                    synchronized (outer.threadManager) {
                        EglSurfaceHolder eglSurfaceHolder = (EglSurfaceHolder) this.surfaceMap.get(surface);
                        if (!(eglSurfaceHolder == null || EglSurfaceHolder.getSurface(eglSurfaceHolder) == null || EglSurfaceHolder.getSurface(eglSurfaceHolder) == EGL10.EGL_NO_SURFACE)) {
                            destroySurface(surface);
                        }
                    }
                    EGLSurface eglSurface = null;
                    // a failed eglCreateWindowSurface call skips the invalid surface check below
                    boolean createFailed = false;
                    // A null surface creates nothing and is logged below as an invalid eglSurface.
                    if (surface != null) {
                        try {
                            eglSurface = this.egl.eglCreateWindowSurface(this.eglDisplay, this.eglConfig, surface, this.eglConfigAttribs);
                        } catch (Exception e) {
                            outerThread().logError("[EglHelper] eglCreateWindowSurface failed, exception is " + Log.getStackTraceString(e) + ", eglError=" + this.egl.eglGetError());
                            createFailed = true;
                        }
                    }
                    result = false;
                    if (!createFailed) {
                        if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
                            int error = this.egl.eglGetError();
                            if (error == EGL10.EGL_BAD_NATIVE_WINDOW) {
                                LogUtil.debug("[EglHelper] createWindowSurface returned EGL_BAD_NATIVE_WINDOW.");
                            }
                            outerThread().logError("[EglHelper] eglSurface is invalid, error=" + error);
                        } else if (!this.egl.eglMakeCurrent(this.eglDisplay, eglSurface, eglSurface, this.eglContext)) {
                            outerThread().logError("[EglHelper] eglMakeCurrent failed, error=" + this.egl.eglGetError());
                            this.egl.eglDestroySurface(this.eglDisplay, eglSurface);
                        } else {
                            outerThread().logInfo("[EglHelper] createSurface success, surface hashCode=" + MapGLThread.surfaceHashCode(surface) + ", width=" + width + ", height=" + height + ", eglSurface=" + eglSurface);
                            synchronized (outer.threadManager) {
                                this.surfaceMap.put(surface, new EglSurfaceHolder(eglSurface, width, height));
                            }
                            this.hasSurface = true;
                            result = true;
                        }
                    }
                }
                if (result) {
                    this.currentSurface = surface;
                }
                outerThread().logInfo("[EglHelper] createSurface, surface hashCode=" + MapGLThread.surfaceHashCode(surface) + ", result=" + result);
            }
            // Cleared whatever the outcome, so a failed surface is only tried again if it is
            // queued again through surfaceCreated or onWindowResize.
            this.surfacesToCreate.clear();
            outerThread().logInfo("[EglHelper] createSurface finished");
            return result;
        }

        /**
         * Returns EGL_SUCCESS on success, otherwise an error value. When no EGLSurface is recorded for
         * the current surface, currentSurface is also cleared.
         */
        public final int swapBuffers() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6890708)) {
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6890708);
            }
            // Looks up currentSurface, which may be null; a missing holder also clears
            // currentSurface, so makeCurrent fails on later frames until a new surface is created.
            EglSurfaceHolder eglSurfaceHolder = (EglSurfaceHolder) this.surfaceMap.get(this.currentSurface);
            if (eglSurfaceHolder == null) {
                this.currentSurface = null;
                return EGL10.EGL_BAD_SURFACE;
            } else if (EglSurfaceHolder.getSurface(eglSurfaceHolder) == null || EglSurfaceHolder.getSurface(eglSurfaceHolder) == EGL10.EGL_NO_SURFACE) {
                return EGL10.EGL_BAD_SURFACE;
            } else {
                // When the swap fails, the EGL error code is returned, e.g. EGL_CONTEXT_LOST,
                // which guardedRun handles separately from other codes.
                if (!this.egl.eglSwapBuffers(this.eglDisplay, EglSurfaceHolder.getSurface(eglSurfaceHolder))) {
                    return this.egl.eglGetError();
                }
                if (!this.hasSurface) {
                    return EGL10.EGL_SUCCESS;
                }
                this.hasSurface = false;
                return EGL10.EGL_SUCCESS;
            }
        }

        /**
         * Unbinds the context before destroying the EGLSurface and removes the map entry even if
         * eglDestroySurface fails; when the surface has no holder or no valid EGLSurface, the map
         * is left unchanged.
         */
        public final void destroySurface(Object surface) {
            if (PatchProxy.isSupport(new Object[]{surface}, this, changeQuickRedirect, 6052636)) {
                PatchProxy.accessDispatch(new Object[]{surface}, this, changeQuickRedirect, 6052636);
                return;
            }
            String hashCode = MapGLThread.surfaceHashCode(surface);
            EglSurfaceHolder eglSurfaceHolder = (EglSurfaceHolder) this.surfaceMap.get(surface);
            if (eglSurfaceHolder == null) {
                outerThread().logError("[EglHelper] destroySurface fail, eglSurfaceHolder == null, surface hashCode=" + hashCode);
                return;
            }
            EGLSurface eGLSurface = EglSurfaceHolder.getSurface(eglSurfaceHolder);
            if (eGLSurface == null || eGLSurface == EGL10.EGL_NO_SURFACE) {
                outerThread().logError("[EglHelper] destroySurface fail, eglSurface == null or eglSurface == EGL10.EGL_NO_SURFACE, surface hashCode=" + hashCode);
                return;
            }
            // EGL_NO_CONTEXT with no surfaces releases the binding, so the surface is not current
            // while it is destroyed.
            this.egl.eglMakeCurrent(this.eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            if (!this.egl.eglDestroySurface(this.eglDisplay, eGLSurface)) {
                outerThread().logInfo("[EglHelper] could not destroy egl surface, surface hashCode=" + hashCode);
            }
            outerThread().logInfo("[EglHelper] destroySurface with surface hashCode=" + hashCode);
            this.surfaceMap.remove(surface);
        }

        public final void logSwapError(int eglSwapError) {
            if (PatchProxy.isSupport(new Object[]{"GLThread", "eglSwapBuffers", new Integer(eglSwapError)}, this, changeQuickRedirect, 1142060)) {
                PatchProxy.accessDispatch(new Object[]{"GLThread", "eglSwapBuffers", Integer.valueOf(eglSwapError)}, this, changeQuickRedirect, 1142060);
                return;
            }
            LogUtil.warn("[" + "GLThread" + "] " + errorString("eglSwapBuffers", eglSwapError));
        }

        /**
         * E.g. for "createContext" the text is "MTMap GLThread createContext failed: " followed by
         * the EglErrorCodes name of the code.
         */
        public final String errorString(String functionName, int error) {
            if (PatchProxy.isSupport(new Object[]{functionName, Integer.valueOf(error)}, this, changeQuickRedirect, 9831955)) {
                return (String) PatchProxy.accessDispatch(new Object[]{functionName, Integer.valueOf(error)}, this, changeQuickRedirect, 9831955);
            }
            return "MTMap GLThread " + functionName + " failed: " + EglErrorCodes.getErrorString(error);
        }

        /**
         * Sets up the default display, chooses a config and creates a context, trying client
         * version 3 first and then 2. Any failure throws a RuntimeException, which guardedRun
         * catches at the call site before rethrowing.
         */
        public final void start() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11529178)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11529178);
                return;
            }
            outerThread().logInfo("[EglHelper] start");
            this.egl = (EGL10) EGLContext.getEGL();
            this.eglDisplay = this.egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if (this.eglDisplay == EGL10.EGL_NO_DISPLAY) {
                outerThread().logError("[EglHelper] eglGetDisplay fail, mEglDisplay=EGL10.EGL_NO_DISPLAY");
                throw new RuntimeException("MTMAP GLThread eglGetDisplay fail");
            } else if (!this.egl.eglInitialize(this.eglDisplay, new int[2])) {
                outerThread().logError("[EglHelper] eglInitialize fail");
                throw new RuntimeException("MTMAP GLThread eglInitialize fail");
            } else {
                this.eglConfig = new EGLConfigChooser().chooseConfig(this.egl, this.eglDisplay);
                // The 3 at index 1 is the requested client version; the fallback below rewrites
                // only that slot to 2.
                int[] attribs = new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 3, EGL10.EGL_NONE};
                try {
                    long start = System.currentTimeMillis();
                    this.eglContext = this.egl.eglCreateContext(this.eglDisplay, this.eglConfig, EGL10.EGL_NO_CONTEXT, attribs);
                    outerThread().logInfo("[EglHelper] egl create context, timeCost=" + (System.currentTimeMillis() - start));
                } catch (Exception e) {
                    e.printStackTrace();
                    outerThread().logError("[EglHelper] 使用 OpenGL 3.0 创建 openGL Context 失败：" + e.getLocalizedMessage());
                    this.eglContext = null;
                }
                // Both an exception and an EGL_NO_CONTEXT result from the version 3 attempt lead
                // to the version 2 attempt.
                if (this.eglContext == null || this.eglContext == EGL10.EGL_NO_CONTEXT) {
                    attribs[1] = 2;
                    this.eglContext = this.egl.eglCreateContext(this.eglDisplay, this.eglConfig, EGL10.EGL_NO_CONTEXT, attribs);
                    outerThread().logInfo("[EglHelper] 当前使用的 OpenGL 版本是 2.0，当前设备支持的 OpenGL 版本是：" + GlVersionUtil.getSupportedGlVersion());
                    String.valueOf(attribs[1]);
                    MapRenderer renderer = outer.renderer;
                    if (renderer != null) {
                        MapImpl mapImpl = renderer.mapImpl;
                        if (mapImpl != null && mapImpl.getMapView() != null) {
                            outer.renderer.mapImpl.getMapView().getContext();
                            ChangeQuickRedirect reportRedirect = ReportConstants.changeQuickRedirect;
                        }
                    }
                }
                // With no context from either attempt, the RuntimeException carries the current
                // EGL error text.
                if (this.eglContext == null || this.eglContext == EGL10.EGL_NO_CONTEXT) {
                    this.eglContext = null;
                    Object[] throwParams = {"createContext"};
                    if (PatchProxy.isSupport(throwParams, this, changeQuickRedirect, 629096)) {
                        PatchProxy.accessDispatch(throwParams, this, changeQuickRedirect, 629096);
                    } else {
                        int error = this.egl.eglGetError();
                        Object[] errorParams = {"createContext", Integer.valueOf(error)};
                        if (!PatchProxy.isSupport(errorParams, this, changeQuickRedirect, 488610)) {
                            throw new RuntimeException(errorString("createContext", error));
                        }
                        PatchProxy.accessDispatch(errorParams, this, changeQuickRedirect, 488610);
                    }
                    outerThread().logError("[EglHelper] create eglContext fail, set mEglContext=null");
                }
                outerThread().logInfo("[EglHelper] start finished");
            }
        }

        /**
         * These static accessors return the live collections, so changes made through them affect
         * the helper directly; the outer thread calls them under the threadManager lock.
         */
        public static Set getSurfacesToCreate(EglHelper helper) {
            return helper.surfacesToCreate;
        }

        public static Object getCurrentSurface(EglHelper helper) {
            return helper.currentSurface;
        }

        public static void clearCurrentSurface(EglHelper helper) {
            helper.currentSurface = null;
        }

        public static EGLConfig getEglConfig(EglHelper helper) {
            return helper.eglConfig;
        }

        public static Map getSurfaceMap(EglHelper helper) {
            return helper.surfaceMap;
        }

        public static Set getSurfacesToDestroy(EglHelper helper) {
            return helper.surfacesToDestroy;
        }

        public static void destroySurface(EglHelper helper, Object surface) {
            helper.destroySurface(surface);
        }

        public static Set getNextSurfacesToCreate(EglHelper helper) {
            return helper.nextSurfacesToCreate;
        }

        private MapGLThread outerThread() {
            return outer;
        }

    }

    /**
     * Stores only the EGLSurface; the width and height passed in are not kept.
     */
    public static final class EglSurfaceHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        public EGLSurface surface;

        public EglSurfaceHolder(EGLSurface surface, int width, int height) {
            if (PatchProxy.isSupport(new Object[]{surface, Integer.valueOf(width), Integer.valueOf(height)}, this, changeQuickRedirect, 4683074)) {
                PatchProxy.accessDispatch(new Object[]{surface, Integer.valueOf(width), Integer.valueOf(height)}, this, changeQuickRedirect, 4683074);
                return;
            }
            this.surface = surface;
        }

        public static EGLSurface getSurface(EglSurfaceHolder holder) {
            return holder.surface;
        }
    }

    /**
     * Its monitor is the lock shared by the GL thread and its callers; it holds no state of its
     * own.
     */
    public static final class GLThreadManager {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Synchronized on this manager, so it takes the same lock as the other blocks; setting
         * exited and notifying together releases every waiter.
         */
        public final synchronized void threadExiting(MapGLThread thread) {
            if (PatchProxy.isSupport(new Object[]{thread}, this, changeQuickRedirect, 12128394)) {
                PatchProxy.accessDispatch(new Object[]{thread}, this, changeQuickRedirect, 12128394);
                return;
            }
            thread.exited = true;
            this.notifyAll();
            thread.logInfo("[GLThreadManager] threadExiting set mExited=true, and notifyAll");
        }

        /**
         * Only wakes waiters; callers must already hold this monitor, as both callers in the outer
         * class do.
         */
        public final void releaseEglContextLocked(MapGLThread thread) {
            if (PatchProxy.isSupport(new Object[]{thread}, this, changeQuickRedirect, 9509152)) {
                PatchProxy.accessDispatch(new Object[]{thread}, this, changeQuickRedirect, 9509152);
                return;
            }
            this.notifyAll();
            thread.logInfo("[GLThreadManager] releaseEglContextLocked notifyAll");
        }
    }
}
