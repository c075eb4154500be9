package com.meituan.msc.modules.page.render.rn.fps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.msc.modules.page.render.rn.PageRenderer;

import java.util.ArrayList;

/**
 * Frame rate of one page thread (its looper): frames are counted on that thread's Choreographer
 * while the monitor is attached, apart for the time the user slides the page. Each second the rates
 * go to the page renderer; pausing or detaching ends the measurement with its result.
 */
public class RnFpsMonitor implements Choreographer.FrameCallback {
    private static final long REPORT_INTERVAL_NANOS = 1_000_000_000L;

    /** Name of the measured thread, used to tag lag reports. */
    public final String tag;
    private final Handler handler;
    private final PageRenderer pageRenderer;
    private volatile boolean running;
    private volatile boolean sliding;
    private boolean callbackPosted;
    private long intervalStart;
    private int frames;
    private long slideTime;
    private int slideFrames;
    private long lastFrameTime;
    private double fps;
    private double slideFps;

    public RnFpsMonitor(Context context, Looper looper, PageRenderer pageRenderer) {
        this.handler = new Handler(looper);
        this.pageRenderer = pageRenderer;
        this.tag = looper.getThread().getName();
    }

    /** A move slides the page until the finger is lifted. */
    public void onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            sliding = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            sliding = false;
        }
    }

    public void attach(View view) {
        running = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                intervalStart = 0;
                lastFrameTime = 0;
                frames = 0;
                slideFrames = 0;
                slideTime = 0;
                slideFps = 0;
                postFrame();
            }
        });
    }

    public void pause() {
        stop();
    }

    public void detach(View view) {
        stop();
    }

    private void stop() {
        if (!running) {
            return;
        }
        running = false;
        pageRenderer.onFpsResult(slideFrames > 0 || slideFps > 0, new ArrayList<String>());
    }

    private void postFrame() {
        if (running && !callbackPosted) {
            callbackPosted = true;
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        callbackPosted = false;
        if (!running) {
            return;
        }
        if (intervalStart == 0) {
            intervalStart = frameTimeNanos;
        } else {
            frames++;
            if (sliding) {
                slideFrames++;
                slideTime += frameTimeNanos - lastFrameTime;
            }
            long elapsed = frameTimeNanos - intervalStart;
            if (elapsed >= REPORT_INTERVAL_NANOS) {
                fps = frames * 1e9 / elapsed;
                slideFps = slideTime > 0 ? slideFrames * 1e9 / slideTime : slideFps;
                pageRenderer.onFpsUpdate(fps, slideFps);
                intervalStart = frameTimeNanos;
                frames = 0;
                slideFrames = 0;
                slideTime = 0;
            }
        }
        lastFrameTime = frameTimeNanos;
        postFrame();
    }
}
