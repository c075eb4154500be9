/*
 * Runs one self-reposting Choreographer frame callback that records each frame time and passes it
 * to registered FrameListeners while the app is in the foreground. The constructor defers
 * Choreographer setup to a worker thread; only after that succeeds does the manager post frames
 * and register for foreground and background changes. Going to the background lets the chain stop
 * at the next frame, and returning to the foreground starts it again. The last frame time is kept
 * in a static field so readers need no instance.
 */
package com.meituan.metrics;

import android.view.Choreographer;

import com.meituan.android.common.metricx.helpers.AppStatusMonitor;
import com.meituan.android.common.metricx.helpers.WorkerThreadHelper;
import com.meituan.android.common.metricx.utils.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 帧信息获取的专用类
 */
public final class FrameCallbackManager implements Choreographer.FrameCallback,
        AppStatusMonitor.ForegroundListener,
        AppStatusMonitor.BackgroundListener {
    //帧回调监听器
    public interface FrameListener {
        void doFrame(long l);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    public Choreographer choreographer;

    /**
     * Volatile so that double-checked locking in getInstance never hands out a partly built
     * object.
     */
    public volatile static FrameCallbackManager instance;

    /**
     * Copy-on-write so doFrame can iterate while listeners are added or removed from other
     * threads.
     */
    public CopyOnWriteArrayList frameListeners;

    /**
     * Stays false if Choreographer setup fails, which keeps onForeground and doFrame from touching
     * a null choreographer.
     */
    public boolean choreographerReady;

    /**
     * Holds the frameTimeNanos value of the most recent frame; it is 0 until the first frame
     * arrives.
     */
    public static volatile long lastFrameTime;

    public static FrameCallbackManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 179657)) {
            return (FrameCallbackManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 179657);
        }
        if (instance == null) {
            synchronized (FrameCallbackManager.class) {
                if (instance == null) {
                    instance = new FrameCallbackManager();
                }
            }
        }
        return instance;
    }

    //当处于前台时为true,处于后台为false
    public boolean foreground;

    public FrameCallbackManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2904369)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2904369);
            return;
        }
        frameListeners = new CopyOnWriteArrayList();
        choreographerReady = false;

        // Choreographer.getInstance binds to the calling thread's Looper, so setup runs on the
        // worker thread; if that thread has no Looper the throw is logged and the manager stays
        // inactive.
        WorkerThreadHelper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    choreographer = Choreographer.getInstance();
                } catch (Throwable e) {
                    Logger.logThrowable("Metricx", "MetricsFrameCallbackManager <init> failed, return!", e);
                }
                if (choreographer == null) {
                    return;
                }
                choreographerReady = true;
                // The current state is sampled once here, and listener registration below keeps it
                // current afterwards.
                foreground = AppStatusMonitor.isForeground;
                if (foreground) {
                    choreographer.postFrameCallback(FrameCallbackManager.this);
                }
                AppStatusMonitor.getInstance().registerForegroundListener(FrameCallbackManager.this);
                AppStatusMonitor.getInstance().registerBackgroundListener(FrameCallbackManager.this);
            }
        });
    }

    @Override
    public final void onForeground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5594452)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5594452);
            return;
        }
        foreground = true;
        if (choreographerReady) {
            // Removing first keeps a callback that is already pending from being doubled, which
            // would otherwise start a second chain and report each frame twice.
            choreographer.removeFrameCallback(this);
            choreographer.postFrameCallback(this);
        }
    }

    @Override
    public final void onBackground() {
        // The callback is not removed here; the chain ends when the next doFrame sees foreground
        // as false and does not repost.
        foreground = false;
    }

    @Override
    public final void doFrame(long l) {
        if (PatchProxy.isSupport(new Object[]{new Long(l)}, this, changeQuickRedirect, 921585)) {
            PatchProxy.accessDispatch(new Object[]{new Long(l)}, this, changeQuickRedirect, 921585);
            return;
        }
        // Listeners get the same nanosecond timestamp that is stored here.
        lastFrameTime = l;
        Iterator iterator = frameListeners.iterator();
        while (iterator.hasNext()) {
            ((FrameListener) iterator.next()).doFrame(l);
        }
        // Reposting on every frame keeps the chain alive; without it only one frame would be
        // reported after each foreground start.
        if (foreground && choreographerReady) {
            choreographer.postFrameCallback(this);
        }
    }

    public final void addFrameListener(FrameListener frameListener) {
        if (PatchProxy.isSupport(new Object[]{frameListener}, this, changeQuickRedirect, 7694038)) {
            PatchProxy.accessDispatch(new Object[]{frameListener}, this, changeQuickRedirect, 7694038);
            return;
        }
        // Null listeners are dropped, so doFrame never has to check for them.
        if (frameListener != null) {
            frameListeners.add(frameListener);
        }
    }

    public final void removeFrameListener(FrameListener frameListener) {
        if (!PatchProxy.isSupport(new Object[]{frameListener}, this, changeQuickRedirect, 6887952)) {
            frameListeners.remove(frameListener);
        } else {
            PatchProxy.accessDispatch(new Object[]{frameListener}, this, changeQuickRedirect, 6887952);
        }
    }

    public final boolean isForeground() {
        return foreground;
    }

    public static long getLastFrameTime() {
        return lastFrameTime;
    }

}
