package com.meituan.msc.modules.page.render.rn;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Collects the stacks of a frame that runs long: started at the beginning of a frame on the
 * tracked thread, it takes that thread's stack once the delay has passed, unless the next frame
 * cancels it first. The stacks are handed out with a dropped frame.
 */
public class FrameDropCollector {
    private static final ScheduledExecutorService SAMPLER = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "msc-frame-drop-sampler");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final ArrayList<String> dropList = new ArrayList<>();
    private ScheduledFuture<?> pending;

    public synchronized void start(long delayMs) {
        final Thread thread = Thread.currentThread();
        pending = SAMPLER.schedule(new Runnable() {
            @Override
            public void run() {
                StringBuilder stack = new StringBuilder();
                for (StackTraceElement element : thread.getStackTrace()) {
                    stack.append(element).append('\n');
                }
                synchronized (FrameDropCollector.this) {
                    dropList.add(stack.toString());
                }
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    public synchronized void cancel() {
        if (pending != null) {
            pending.cancel(false);
            pending = null;
        }
    }

    /** Ends collecting: the pending sample is dropped with the stacks not handed out yet. */
    public synchronized void stop() {
        cancel();
        dropList.clear();
    }

    /** The stacks collected since the last call. */
    public synchronized ArrayList<String> getDropList() {
        ArrayList<String> list = new ArrayList<>(dropList);
        dropList.clear();
        return list;
    }
}
