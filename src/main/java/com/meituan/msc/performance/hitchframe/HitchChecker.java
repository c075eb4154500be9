/*
 * Detects stalls on one looper thread by posting a Runnable to that looper every intervalMs and
 * measuring how late each run arrives. start arms the loop. FrameCallback.run compares
 * System.nanoTime with the previous run, records a span on the RenderTraceReporter when the gap
 * exceeds intervalMs plus 2 ms, and then reposts itself through scheduleNext. The chain continues
 * until stop or cancelCallback removes the pending callback. stop also clears running and
 * lastFrameTimeNanos, so the next start begins without a baseline.
 */
package com.meituan.msc.performance.hitchframe;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.performance.RenderTraceReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HitchChecker {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound to the looper passed to the constructor, so FrameCallback always runs on that looper's
     * thread.
     */
    public Handler handler;
    public FrameCallback frameCallback;
    public int intervalMs;
    /**
     * Time of the previous FrameCallback run in nanoseconds. A value of 0 means there is no
     * baseline yet, which skips the stall check on the first run after construction or stop.
     */
    public long lastFrameTimeNanos;
    public RenderTraceReporter tracker;
    /**
     * Selects the recorder that receives a stall span. JS_THREAD has no case in run, so a checker
     * of that type measures gaps but records nothing.
     */
    public ThreadType threadType;
    /**
     * Set by start and cleared only by stop. It keeps start from posting a second callback chain
     * alongside a live one.
     */
    public boolean running;

    static {
        PaladinReporter.reportId(-5763617440605831078L);
    }

    public HitchChecker(Context context, Looper looper, int intervalMs, ThreadType threadType, RenderTraceReporter tracker) {
        Object[] objArr = {context, looper, Integer.valueOf(intervalMs), threadType, tracker};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport accepts the arguments, accessDispatch handles the call and the
        // body below is skipped; the same pattern opens every method here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9628468)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9628468);
            return;
        }
        this.lastFrameTimeNanos = 0L;
        this.running = false;
        this.frameCallback = new FrameCallback();
        this.handler = new Handler(looper);
        this.intervalMs = intervalMs;
        this.threadType = threadType;
        this.tracker = tracker;
    }

    /**
     * Returns early while running, so an active loop keeps its old interval. Otherwise it stores
     * the new interval and posts the first callback, which only sets the baseline and records
     * nothing.
     */
    public final void start(int intervalMs) {
        Object[] objArr = {Integer.valueOf(intervalMs)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12456568)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12456568);
        } else if (running) {
        } else {
            this.running = true;
            this.intervalMs = intervalMs;
            scheduleNext();
        }
    }

    public final void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12980204)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12980204);
            return;
        }
        cancelCallback();
        this.running = false;
        this.lastFrameTimeNanos = 0L;
    }

    /**
     * Does nothing when not running. Otherwise it removes the pending callback but leaves running
     * true and lastFrameTimeNanos unchanged, so a later start returns early and posts nothing;
     * only stop clears both.
     */
    public final void cancelCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15953711)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15953711);
        } else if (!this.running) {
        } else {
            this.handler.removeCallbacks(this.frameCallback);
        }
    }

    /**
     * Posts without checking running. The posted callback calls this again at the end of each run,
     * and that is what keeps the chain going.
     */
    public final void scheduleNext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16319143)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16319143);
        } else {
            this.handler.postDelayed(this.frameCallback, this.intervalMs);
        }
    }

    public final class FrameCallback implements Runnable {

        @Override
        public final void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6134983)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6134983);
                return;
            }
            // Example with intervalMs 17: the threshold is (17 + 2) * 1E6 = 19,000,000 ns. A run
            // arriving 25 ms after the previous one gives lastDelta 25,000,000, which exceeds the
            // threshold, so a span starting at lastFrameTimeNanos with that length is recorded.
            long currentNanos = System.nanoTime();
            //计算时间间隔
            long lastDelta = currentNanos - HitchChecker.this.lastFrameTimeNanos;
            //如果比设定的帧率大，就认为卡帧了
            if (HitchChecker.this.lastFrameTimeNanos > 0L && lastDelta > ((double) (HitchChecker.this.intervalMs + 2)) * 1E6) {
                //开始通知了
                switch (HitchChecker.this.threadType) {
                    case UI_THREAD:
                        HitchChecker.this.tracker.getLayerRecorder().recordSpan(10, HitchChecker.this.lastFrameTimeNanos, lastDelta);
                        break;
                    case SHADOW_THREAD:
                        HitchChecker.this.tracker.getFrameRecorder().recordSpan(12, HitchChecker.this.lastFrameTimeNanos, lastDelta);
                        break;
                }
            }
            // Updated whether or not a stall was recorded, so each gap is measured only between
            // consecutive runs.
            HitchChecker.this.lastFrameTimeNanos = currentNanos;
            HitchChecker.this.scheduleNext();
        }

        public FrameCallback() {
            Object[] objArr = {HitchChecker.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15596911)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15596911);
            }
        }
    }

}
