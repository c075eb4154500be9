/*
 * Detects long stalls on a given Looper's thread and reports the stack traces sampled during them.
 * A shared background thread runs a self-reposting sampler that captures the monitored thread's
 * stack once per interval. Once the time since the current window opened reaches the lag
 * threshold, the samples go to the callback once. Windows first open and close with each looper
 * message through the Printer hook, and after the first frame callback each frame restarts the
 * window instead. Each method first lets PatchProxy take over when a patch is registered, skipping
 * its own body.
 */
package com.meituan.msc.modules.page.render.rn.lag;

import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.metrics.looper_logging.LooperLoggingManager;
import com.meituan.msc.modules.page.render.rn.fps.FpsTracker;
import com.meituan.msc.render.fps.LagReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public final class LagMonitor implements Printer, FpsTracker.FpsListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Looper looper;
    /**
     * Volatile because it is written on the looper thread and read on the sampler thread; start()
     * and a finished message reset it to 0, so the value 1 marks the first sample of a window.
     */
    public volatile int sampleCount;
    public volatile long startTime;
    public int maxSamples;
    public long sampleIntervalMs;
    public long lagThreshold;
    /**
     * The sampler thread adds to this list and the looper thread clears it; the copy-on-write list
     * lets each side change or copy it without a lock.
     */
    public List<StackSample> stackSamples;
    public Thread thread;
    public String threadName;
    public Handler handler;
    public Runnable sampler;
    public boolean enabled;
    public volatile boolean monitoring;
    // 0: sampling driven by looper messages, 1: sampling driven by frame callbacks
    public int state;
    public boolean reported;
    public LagCallback callback;

    static {
        PaladinReporter.reportId(5692232119134225758L);
    }

    /**
     * One sampler thread serves every LagMonitor in the process and is created on first use.
     */
    private static HandlerThread sSamplerThread;

    /**
     * Synchronized so monitors built concurrently still share a single HandlerThread; getLooper()
     * waits until the started thread has its looper ready.
     */
    private static synchronized Looper samplerLooper() {
        if (sSamplerThread == null) {
            sSamplerThread = new HandlerThread("msc-lag-sampler");
            sSamplerThread.start();
        }
        return sSamplerThread.getLooper();
    }

    /**
     * lagThreshold is in milliseconds and is compared against elapsedRealtime; maxSamples caps how
     * many stacks a window keeps.
     */
    public LagMonitor(int maxSamples, boolean enabled, long lagThreshold, Looper looper, LagCallback callback) {
        Object[] objArr = {new Integer(maxSamples), new Byte(enabled ? (byte) 1 : (byte) 0), new Long(lagThreshold), looper, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6165908)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6165908);
            return;
        }
        this.monitoring = false;
        this.startTime = 0;
        this.stackSamples = new java.util.concurrent.CopyOnWriteArrayList<>();
        this.state = 0;
        // Runs on the sampler thread; each run takes one sample, may report, and reposts itself
        // while the window stays open.
        final class SampleTask implements Runnable {

            public SampleTask() {
                Object[] objArr = {LagMonitor.this};
                ChangeQuickRedirect changeQuickRedirect = LagMonitor.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9162422)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9162422);
                }
            }

            @Override
            public final void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = LagMonitor.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2382381)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2382381);
                    return;
                }
                // A false flag ends the chain: the task neither samples nor reposts, so nothing
                // runs until start() or a dispatch line posts it again.
                if (monitoring) {
                    // While the FPS tracker is disabled the task also returns without reposting,
                    // so sampling stops for the rest of this window.
                    if (!FpsTracker.getInstance().isEnabled()) {
                        return;
                    }
                    LagMonitor.this.sample();
                    sampleCount++;
                    long lastedTime = SystemClock.elapsedRealtime() - startTime;
                    // The first sample of a window clears the flag, which allows one report per
                    // window.
                    if (sampleCount == 1) {
                        reported = false;
                    }
                    // Example with a 3000 ms threshold and so a 1500 ms interval: the sample at
                    // about 1500 ms is under the threshold and reposts, and the one at about 3000
                    // ms reports both samples. The list is copied, so later clears leave the
                    // callback's list intact.
                    if (callback != null && !reported && lastedTime >= lagThreshold && !stackSamples.isEmpty()) {
                        ((LagReporter) callback).onLag(threadName, new ArrayList<>(stackSamples));
                        handler.removeCallbacks(this);
                        reported = true;
                    }
                    // After a report, or once the window has closed, the chain is not renewed.
                    if (monitoring && !reported) {
                        handler.postDelayed(this, sampleIntervalMs);
                    }
                }
            }
        }
        this.sampler = new SampleTask();
        this.callback = callback;
        this.lagThreshold = lagThreshold;
        // Samples at half the threshold but no more often than once a second: a threshold of 3000
        // gives 1500, and 1200 gives 1000.
        this.sampleIntervalMs = Math.max(lagThreshold / 2, 1000);
        // The handler sits on the shared sampler thread, so sampling never runs on the monitored
        // thread itself.
        this.handler = new Handler(samplerLooper());
        this.looper = looper;
        // The looper's thread is the one whose stack gets sampled and whose name is passed to the
        // callback.
        Thread looperThread = looper.getThread();
        this.thread = looperThread;
        this.threadName = looperThread.getName();
        this.enabled = enabled;
        this.maxSamples = maxSamples;
    }

    public final void runOnLooperThread(Runnable runnable) {
        Object[] objArr = {runnable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14829760)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14829760);
        } else if (Looper.myLooper() == this.looper) {
            runnable.run();
        } else {
            new Handler(this.looper).post(runnable);
        }
    }

    public final void attach() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8557852)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8557852);
        } else {
            runOnLooperThread(new Runnable() {
                @Override
                public final void run() {
                    LagMonitor.this.onAttached();
                }
            });
        }
    }

    public final void detach() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12521739)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12521739);
        } else {
            runOnLooperThread(new Runnable() {
                @Override
                public final void run() {
                    LagMonitor.this.onDetached();
                }
            });
        }
    }

    private void onAttached() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1599666)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1599666);
        } else if (this.state == 0) {
            LooperLoggingManager.getInstance().register(this.looper, this);
            FpsTracker.getInstance().addListener(this);
        } else {
            // In frame mode no printer is needed: sampling starts at once and each frame restarts
            // it.
            FpsTracker.getInstance().addListener(this);
            start();
        }
    }

    private void onDetached() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14557027)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14557027);
        } else if (this.state == 0) {
            LooperLoggingManager.getInstance().unregister(this.looper, this);
        } else {
            FpsTracker.getInstance().removeListener(this);
        }
    }

    public final void start() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4823289)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4823289);
            return;
        }
        // Removing any pending sampler first keeps a restart from leaving two sampling chains
        // running.
        this.handler.removeCallbacks(this.sampler);
        this.stackSamples.clear();
        this.sampleCount = 0;
        this.startTime = SystemClock.elapsedRealtime();
        // The first sample comes one interval after the window opens, so setting monitoring just
        // afterwards is still in time for that run.
        this.handler.postDelayed(this.sampler, this.sampleIntervalMs);
        this.monitoring = true;
    }

    private void sample() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 965191)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 965191);
            return;
        }
        try {
            // when full, the most recent sample is replaced
            if (this.stackSamples.size() >= this.maxSamples) {
                List<StackSample> list = this.stackSamples;
                list.remove(list.size() - 1);
            }
            // The sample timestamp uses wall-clock time, while window timing uses elapsedRealtime.
            long currentTimeMillis = System.currentTimeMillis();
            // Reads the monitored thread's stack from the sampler thread; an empty trace, as for a
            // thread that is not alive, adds no sample.
            StackTraceElement[] stackTrace = this.thread.getStackTrace();
            if (stackTrace.length > 0) {
                this.stackSamples.add(new StackSample(currentTimeMillis, stackTrace));
            }
        } catch (Throwable t) {
            // Any failure drops every sample of this window, so a report then needs a later
            // successful sample.
            this.stackSamples.clear();
        }
    }

    @Override
    public final void println(String str) {
        boolean dispatchStart = true;
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1733340)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1733340);
        } else if (this.enabled && !Debug.isDebuggerConnected() && str != null && str.length() > 0) {
            // Looper logs ">>>>> Dispatching" before and "<<<<< Finished" after each message
            if (str.charAt(0) != '>') {
                dispatchStart = false;
            }
            this.monitoring = dispatchStart;
            if (dispatchStart) {
                // A new message opens a window: the start time and the samples reset, and the
                // first sample is due one interval later.
                this.startTime = SystemClock.elapsedRealtime();
                this.stackSamples.clear();
                this.handler.postDelayed(this.sampler, this.sampleIntervalMs);
                return;
            }
            // On finish the window closes and the pending sampler is removed, so a message shorter
            // than one interval is never sampled.
            this.sampleCount = 0;
            this.handler.removeCallbacks(this.sampler);
        }
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        Object[] objArr = {new Long(frameTimeNanos)};
        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, 9874657)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, 9874657);
            return;
        }
        // on the first frame, switch from looper-message sampling to frame sampling
        if (this.state == 0) {
            // detach() is called while state is still 0, so when it runs inline on the looper
            // thread it unregisters the printer rather than the FPS listener.
            detach();
            this.state = 1;
        }
        // Every frame restarts the window, so a lag is measured from the latest frame.
        start();
    }
}
