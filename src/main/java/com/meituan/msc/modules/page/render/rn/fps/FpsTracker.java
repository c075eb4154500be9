/*
 * A singleton that keeps at most one Choreographer callback pending on the main thread while it
 * has listeners, and posts again after each frame so listeners see consecutive frame times.
 * addListener schedules the first post through the main handler, so posted is only touched on the
 * main thread. Once the last listener is removed, the chain ends after the next frame. While
 * disabled, frames keep arriving but are not passed on.
 */
package com.meituan.msc.modules.page.render.rn.fps;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Frame clock of the main thread for the render monitors: while listeners are added, each frame
 * the Choreographer draws is handed to them.
 */
public final class FpsTracker implements Choreographer.FrameCallback {
    /** Told of each main-thread frame. */
    public interface FpsListener {
        void doFrame(long frameTimeNanos);
    }

    private static final FpsTracker INSTANCE = new FpsTracker();

    private final CopyOnWriteArrayList<FpsListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean enabled = true;
    /**
     * Stops a second callback from being queued when addListener runs while one is already
     * pending.
     */
    private boolean posted;

    public static FpsTracker getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void addListener(FpsListener listener) {
        listeners.addIfAbsent(listener);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                postFrame();
            }
        });
    }

    public void removeListener(FpsListener listener) {
        listeners.remove(listener);
    }

    private void postFrame() {
        if (!posted && !listeners.isEmpty()) {
            posted = true;
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        posted = false;
        if (enabled) {
            for (FpsListener listener : listeners) {
                listener.doFrame(frameTimeNanos);
            }
        }
        postFrame();
    }
}
