package com.sankuai.meituan.mapsdk.mt.engine;

import com.sankuai.meituan.mapsdk.mt.egl.GLThread;

/**
 * Plain stand-in for the native map of the MT map engine. The engine draws with its native
 * renderer (a whole host that cannot run here); this stand-in keeps the load and render state the
 * GL thread and the engine manager switch, and draws nothing.
 */
public class NativeMap {
    public boolean loaded;
    public boolean rendering;
    public boolean renderThreadRunning;
    public int updates;
    /** The GL thread that runs the engine's render-thread events. */
    public GLThread eventQueue;

    /** 0: no native map exists behind this stand-in. */
    public long getNativePtr() {
        return 0L;
    }

    public void setEventQueue(GLThread thread) {
        eventQueue = thread;
    }

    public void load() {
        loaded = true;
    }

    public void unload() {
        loaded = false;
    }

    public void startRender() {
        rendering = true;
    }

    public void stopRender() {
        rendering = false;
    }

    public void update() {
        updates++;
    }

    /** Draws one frame; without the native renderer no frame is drawn. */
    public boolean interruptableRender() {
        return false;
    }

    public void onRenderThreadStart() {
        renderThreadRunning = true;
    }

    public void onRenderThreadStop() {
        renderThreadRunning = false;
    }
}
