/*
 * Measures frame rate on three threads (UI, JS queue and native modules queue) and reports
 * averages when monitoring stops. start() launches one ThreadFpsTracker per thread. Each tracker
 * counts Choreographer frame intervals on its own thread, while a single-thread scheduler calls
 * recordSample() on all three every second to turn the accumulated counts into a capped FPS sample
 * and reset them. A ScrollListener on the activity's decor view sets the shared scrolling flag, so
 * each tracker also tallies frames taken during scrolls separately, and long frame gaps are
 * reported at once through onFpsResult. stop() must follow start(): it halts sampling, reports the
 * six averages through the callback, clears the samples and ends the frame callbacks by clearing
 * running.
 */
package com.meituan.msc.render.rn;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.modules.page.render.rn.FrameDropCollector;
import com.meituan.msc.modules.page.render.rn.MSCFpsHornConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 帧率监控
 *
 */
public final class FpsMonitor {

    public interface FpsCallback {
    }

    /**
     * Checked at the start of every method below; when PatchProxy reports support for a method,
     * the call is dispatched through it and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(8563290396764719931L);
    }

    public ReactContext reactContext;
    public FpsCallback callback;

    /**
     * Upper bound for every computed sample; taken from the default display in the constructor, or
     * 60 when that is unavailable.
     */
    public float refreshRate;
    /**
     * Read by the Choreographer callbacks on three threads and by the sampling thread, hence
     * volatile; it keeps start() and stop() from running twice, and clearing it ends each
     * tracker's frame callback chain.
     */
    public volatile boolean running;

    public ThreadFpsTracker uiTracker;
    public ThreadFpsTracker jsTracker;
    public ThreadFpsTracker shadowTracker;

    /**
     * Written by ScrollListener on the main thread and read in doFrame on each tracker's thread;
     * true from the first scroll change until 80 ms pass without another.
     */
    public boolean scrolling;
    /**
     * Becomes true when the first scroll ends and stays true until the next start(); until then
     * computeScrollFps yields no samples.
     */
    public boolean scrollSettled;
    public ScrollListener scrollListener;
    public Handler handler;
    /**
     * Created in start() and shut down in stop(); a new single-thread executor is made for each
     * run.
     */
    public ScheduledExecutorService recalculateExecutor;
    public ScheduledFuture<?> recalculateTask;
    /**
     * Kept so stop() can cancel the delayed listener registration if it has not run yet.
     */
    private Runnable addScrollListenerTask;

    /**
     * Builds the three trackers and the main-thread handler, then reads the refresh rate from the
     * current activity's default display. A missing context, activity, window manager or display,
     * or a non-positive rate, leaves the 60 fps default.
     */
    public FpsMonitor(ReactContext reactContext, FpsCallback callback) {
        // 初始化参数
        Object[] objArr = {reactContext, callback};
        ChangeQuickRedirect changeQuickRedirect = FpsMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12815104)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12815104);
            return;
        }
        this.running = false;
        this.scrolling = false;
        this.uiTracker = new ThreadFpsTracker("ui");
        this.jsTracker = new ThreadFpsTracker("js");
        this.shadowTracker = new ThreadFpsTracker("shadow");

        this.reactContext = reactContext;
        this.callback = callback;
        this.scrollListener = new ScrollListener();
        this.handler = new Handler(Looper.getMainLooper());

        float rate = -1;
        if (reactContext != null) {
            Activity activity = reactContext.getCurrentActivity();
            if (activity != null) {
                WindowManager windowManager = activity.getWindowManager();
                if (windowManager != null) {
                    Display display = windowManager.getDefaultDisplay();
                    if (display != null) {
                        rate = display.getRefreshRate();
                    }
                }
            }
        }
        // Example: a display reporting 90 keeps 90, while the -1 left by a broken chain above
        // becomes 60.
        this.refreshRate = rate <= 0 ? 60 : rate;
    }

    /**
     * 开始监控
     */
    public void start() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = FpsMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 323262)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 323262);
            return;
        }
        // Does nothing when already running or without a context, so a second start() cannot
        // create a second executor or second callbacks.
        if (running || reactContext == null) {
            return;
        }

        // Set before the trackers start because doFrame discards frames and stops re-posting
        // itself while running is false.
        running = true;
        // Scroll samples are withheld until a scroll has finished during this run.
        scrollSettled = false;

        // Each tracker is started on the thread it measures because Choreographer.getInstance()
        // returns the calling thread's instance and needs a Looper there; the UI tracker is
        // started directly on the calling thread.
        uiTracker.start();
        reactContext.runOnJSQueueThread(new Runnable() {
            @Override
            public void run() {
                jsTracker.start();
            }
        });
        reactContext.runOnNativeModulesQueueThread(new Runnable() {
            @Override
            public void run() {
                shadowTracker.start();
            }
        });
        // One sample per tracker per second, the first one second after start, matching the
        // one-second delay before each tracker's first frame callback.
        recalculateExecutor = Jarvis.newSingleThreadScheduledExecutor("recalculateThread");
        recalculateTask = recalculateExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                FpsMonitor.this.recalculateFps();
            }
        }, 1000, 1000, TimeUnit.MILLISECONDS);
        // Registration of the scroll listener is delayed one second on the main thread, and the
        // activity is looked up when the task runs, not now.
        addScrollListenerTask = new Runnable() {
            @Override
            public void run() {
                Activity activity = reactContext.getCurrentActivity();
                addScrollListener(activity);
            }
        };
        handler.postDelayed(addScrollListenerTask, 1000);
    }

    /**
     * 停止监控
     */
    public void stop() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = FpsMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5244801)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5244801);
            return;
        }
        // Without a prior start() the executor and task are null, so this guard keeps stop() from
        // touching them.
        if (!running || reactContext == null) {
            return;
        }

        // Sampling ends first so recordSample no longer adds to the lists while onStop reads them
        // and clearAllSamples empties them.
        recalculateTask.cancel(true);
        recalculateExecutor.shutdown();

        // Only stops each tracker's FrameDropCollector; the frame callbacks end on their next
        // frame once running is false.
        uiTracker.stop();
        jsTracker.stop();
        shadowTracker.stop();

        // Removes the pending registration if stop() comes within the first second, then detaches
        // the listener if it was added.
        handler.removeCallbacks(addScrollListenerTask);
        removeScrollListener(reactContext.getCurrentActivity());

        // Averages must be reported before clearAllSamples, which would otherwise leave every
        // average at -1.
        onStop();
        clearAllSamples();

        // Cleared last; from here each tracker's next doFrame returns without re-posting itself.
        running = false;
    }

    /**
     * Runs on the recalculate thread once a second, turning each tracker's counts since the
     * previous call into at most one sample of each kind.
     */
    private void recalculateFps() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = FpsMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11725052)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11725052);
            return;
        }
        uiTracker.recordSample();
        jsTracker.recordSample();
        shadowTracker.recordSample();
    }

    /**
     * Empties both sample lists of all three trackers so the next start() averages only its own
     * samples.
     */
    private void clearAllSamples() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = FpsMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15598487)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15598487);
            return;
        }
        uiTracker.clearSamples();
        jsTracker.clearSamples();
        shadowTracker.clearSamples();
    }

    /**
     * Attaches scrollListener to the decor view's ViewTreeObserver; returns quietly when the
     * activity, window or decor view is missing and swallows any exception from the observer.
     */
    private void addScrollListener(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect = FpsMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6279237)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6279237);
            return;
        }
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }
        try {
            decorView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        } catch (Exception ignore) {
        }
    }

    /**
     * Counterpart of addScrollListener, run by stop() with whatever activity is current at that
     * moment.
     */
    private void removeScrollListener(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect = FpsMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10049509)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10049509);
            return;
        }
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }
        try {
            decorView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        } catch (Exception ignore) {
        }
    }

    /**
     * Reports UI, JS and native modules thread averages, each overall and while scrolling, to the
     * callback; skipped without a context, current activity or callback. An average is -1 when its
     * tracker recorded no positive sample.
     */
    private void onStop() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = FpsMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5027522)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5027522);
            return;
        }
        if (reactContext == null || reactContext.getCurrentActivity() == null
                || callback == null) {
            return;
        }
        double uiFps = uiTracker.getFps();
        double uiSlideFps = uiTracker.getScrollFps();
        double jsFps = jsTracker.getFps();
        double jsSlideFps = jsTracker.getScrollFps();
        double shadowUIFps = shadowTracker.getFps();
        double shadowUISlideFps = shadowTracker.getScrollFps();
        ((RenderDispatchListener) callback).onFpsUpdate(uiFps, uiSlideFps, jsFps, jsSlideFps, shadowUIFps, shadowUISlideFps);
    }

    /**
     * Debounces scroll changes on the main thread: every change cancels the pending end task and
     * posts it again 80 ms later, so scrolling stays true until 80 ms pass with no change.
     * Example: changes at 0, 30 and 60 ms end the scroll at 140 ms, setting scrolling false and
     * scrollSettled true.
     */
    public final class ScrollListener implements ViewTreeObserver.OnScrollChangedListener {
        public Runnable scrollEndTask;

        public ScrollListener() {
            Object[] objArr = {FpsMonitor.this};
            ChangeQuickRedirect changeQuickRedirect = FpsMonitor.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9308756)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9308756);
                return;
            }
            this.scrollEndTask = new Runnable() {
                @Override
                public void run() {
                    scrolling = false;
                    scrollSettled = true;
                }
            };
        }

        @Override
        public void onScrollChanged() {
            Object[] objArr = {};
            ChangeQuickRedirect changeQuickRedirect = FpsMonitor.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11765100)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11765100);
                return;
            }
            handler.removeCallbacks(scrollEndTask);
            if (!scrolling) {
                scrolling = true;
            }
            handler.postDelayed(scrollEndTask, 80);
        }
    }

    /**
     * Counts frame intervals on the thread that called start(), where doFrame keeps re-posting
     * itself on that thread's Choreographer. recordSample, called from the sampling thread,
     * converts the counters into samples and resets them; it, resetCounters and doFrame are
     * synchronized on the tracker so a reset cannot interleave with a frame update.
     */
    public final class ThreadFpsTracker implements Choreographer.FrameCallback {
        /**
         * Only positive values are added; copy-on-write lists let the sampling thread add and
         * clear while another thread iterates them for the averages.
         */
        public CopyOnWriteArrayList<Double> fpsSamples;
        public CopyOnWriteArrayList<Double> scrollFpsSamples;
        /**
         * The measured thread's Choreographer, captured in start() and used by doFrame to re-post
         * itself.
         */
        public volatile Choreographer choreographer;
        public String name;
        public FrameDropCollector statistics;
        /**
         * Timestamp of the previous frame in nanoseconds; 0 means no baseline yet, so the next
         * frame only sets it.
         */
        public long lastFrameTime;
        /**
         * Sum of frame intervals in nanoseconds since the last reset, paired with frameCount;
         * scrollFrameTime and scrollFrameCount cover only intervals that ended while scrolling.
         */
        public long totalFrameTime;
        public int frameCount;
        public int scrollFrameCount;
        public long scrollFrameTime;

        public ThreadFpsTracker(String threadName) {
            Object[] objArr = {FpsMonitor.this, threadName};
            ChangeQuickRedirect changeQuickRedirect = FpsMonitor.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4249259)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4249259);
                return;
            }
            fpsSamples = new CopyOnWriteArrayList<>();
            scrollFpsSamples = new CopyOnWriteArrayList<>();
            choreographer = null;
            statistics = new FrameDropCollector();
            lastFrameTime = 0L;
            totalFrameTime = 0L;
            frameCount = 0;
            scrollFrameCount = 0;
            scrollFrameTime = 0L;
            name = threadName;
        }

        public double getFps() {
            Object[] objArr = {};
            ChangeQuickRedirect changeQuickRedirect = FpsMonitor.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9302587)) {
                return (double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9302587);
            }
            return average(fpsSamples);
        }

        public double getScrollFps() {
            Object[] objArr = {};
            ChangeQuickRedirect changeQuickRedirect = FpsMonitor.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9888473)) {
                return (double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9888473);
            }
            return average(scrollFpsSamples);
        }

        /**
         * Mean of the positive entries only; returns -1 for an empty list or one without positive
         * values. Example: [58.0, 60.0] gives 59.0.
         */
        public double average(List<Double> samples) {
            Object[] objArr = {samples};
            ChangeQuickRedirect changeQuickRedirect = FpsMonitor.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 931323)) {
                return (double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 931323);
            }
            int validCount = 0;
            double sum = 0;
            for (double fps : samples) {
                if (fps > 0) {
                    sum += fps;
                    validCount++;
                }
            }
            return validCount == 0 ? -1 : sum / validCount;
        }

        public void clearSamples() {
            Object[] objArr = {};
            ChangeQuickRedirect changeQuickRedirect = FpsMonitor.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9541037)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9541037);
                return;
            }
            fpsSamples.clear();
            scrollFpsSamples.clear();
        }

        /**
         * Resets the counters, fetches the calling thread's Choreographer and posts the first
         * frame callback one second later; removing the callback first keeps a repeated start from
         * registering it twice.
         */
        public void start() {
            Object[] objArr = {};
            ChangeQuickRedirect changeQuickRedirect = FpsMonitor.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3248881)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3248881);
                return;
            }
            resetCounters();
            choreographer = Choreographer.getInstance();
            choreographer.removeFrameCallback(this);
            choreographer.postFrameCallbackDelayed(this, 1000);
        }

        /**
         * Stops only the drop collector; the counters and the Choreographer callback are left to
         * doFrame's running check.
         */
        public void stop() {
            Object[] objArr = {};
            ChangeQuickRedirect changeQuickRedirect = FpsMonitor.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12361670)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12361670);
                return;
            }
            statistics.stop();
        }

        /**
         * Turns the counts since the last call into at most one overall and one scroll sample,
         * then resets all counters, including lastFrameTime, so the next frame starts a fresh
         * baseline and the interval across the sample boundary is not counted.
         */
        public synchronized void recordSample() {
            Object[] objArr = {};
            ChangeQuickRedirect changeQuickRedirect = FpsMonitor.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15540874)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15540874);
                return;
            }
            double fps = computeFps();
            if (fps > 0) {
                fpsSamples.add(fps);
            }
            double scrollFps = computeScrollFps();
            if (scrollFps > 0) {
                scrollFpsSamples.add(scrollFps);
            }
            resetCounters();
        }

        /**
         * 根据当前累计的帧数和耗时计算帧率，不超过屏幕刷新率
         */
        private double computeFps() {
            Object[] objArr = {};
            ChangeQuickRedirect changeQuickRedirect = FpsMonitor.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2589897)) {
                return (double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2589897);
            }
            // No interval yet (at most one frame since the reset) gives -1, which recordSample
            // ignores.
            if (frameCount <= 0 || totalFrameTime <= 0) {
                return -1;
            }
            // Intervals per nanosecond times 1e9. Example: 57 intervals over 950,000,000 ns gives
            // 60.0; 62 intervals over 1e9 ns gives 62, capped to 60 when refreshRate is 60.
            double fps = frameCount * 1E09 / totalFrameTime;
            return fps > refreshRate ? refreshRate : fps;
        }

        /**
         * 滚动停止后，根据滚动期间累计的帧数和耗时计算帧率，不超过屏幕刷新率
         */
        private double computeScrollFps() {
            Object[] objArr = {};
            ChangeQuickRedirect changeQuickRedirect = FpsMonitor.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13643939)) {
                return (double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13643939);
            }
            // Also -1 until the first scroll of this run has ended, and when no frame fell inside
            // a scroll since the last reset.
            if (!scrollSettled || scrollFrameCount <= 0 || scrollFrameTime <= 0) {
                return -1;
            }
            double fps = scrollFrameCount * 1E09 / scrollFrameTime;
            return fps > refreshRate ? refreshRate : fps;
        }

        /**
         * Called from start() on the measured thread and from recordSample on the sampling thread,
         * so it shares the tracker's lock with doFrame.
         */
        public synchronized void resetCounters() {
            Object[] objArr = {};
            ChangeQuickRedirect changeQuickRedirect = FpsMonitor.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1012526)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1012526);
                return;
            }
            lastFrameTime = 0L;
            totalFrameTime = 0L;
            frameCount = 0;
            scrollFrameCount = 0;
            scrollFrameTime = 0L;
        }

        /**
         * 计算帧率
         */
        @Override
        public synchronized void doFrame(long frameTimeNanos) {
            Object[] objArr = {frameTimeNanos};
            ChangeQuickRedirect changeQuickRedirect = FpsMonitor.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7693189)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7693189);
                return;
            }
            // Once running is false this returns without re-posting, which ends the callback chain
            // for this tracker.
            if (!running || reactContext == null) {
                return;
            }

            // The first frame after a reset only records its timestamp.
            if (lastFrameTime != 0) {
                // A gap longer than the configured drop threshold is reported immediately with the
                // current scrolling flag, this tracker's name and the collector's drop list; the
                // gap still counts toward the totals below.
                if (frameTimeNanos - lastFrameTime > MSCFpsHornConfig.getInstance().getDropFrameThreshold()) {
                    ArrayList<String> dropList = statistics.getDropList();
                    ((RenderDispatchListener) callback).onFpsResult(scrolling, this.name, dropList);
                }
                totalFrameTime += frameTimeNanos - lastFrameTime;
                frameCount += 1;

                // An interval goes to the scroll tally according to the scrolling flag when the
                // frame that ends it arrives.
                if (scrolling) {
                    scrollFrameTime += frameTimeNanos - lastFrameTime;
                    scrollFrameCount += 1;
                }
            }

            lastFrameTime = frameTimeNanos;
            // The drop collector is restarted on every frame with the configured collect delay,
            // then the callback re-posts itself for the next frame.
            statistics.cancel();
            statistics.start(MSCFpsHornConfig.getInstance().getCollectDelay());
            choreographer.postFrameCallback(this);
        }
    }
}
