/*
 * Runs every registered reporter about once a minute on the shared ThreadScheduler. Each run calls
 * start again to schedule the next one. A direct call to start cancels the pending run and
 * restarts the full period.
 */
package com.dianping.sdk.pike;

import com.dianping.sdk.pike.util.ThreadScheduler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;

/** Runs the registered ack reporters once a minute while started. */
public final class PikeAckScheduler {
    private static final PikeAckScheduler INSTANCE = new PikeAckScheduler();
    public static final long PERIOD_MILLIS = 60000L;

    public final List<Runnable> reporters = new CopyOnWriteArrayList<>();
    private ScheduledFuture<?> next;

    public static PikeAckScheduler getInstance() {
        return INSTANCE;
    }

    public void register(Runnable reporter) {
        // A reporter already in the list (by equals) is not added again, so it runs once per
        // cycle. The copy-on-write list lets registration happen while a cycle iterates.
        if (!reporters.contains(reporter)) {
            reporters.add(reporter);
        }
    }

    public synchronized void start() {
        if (next != null) {
            next.cancel(false);
        }
        next = ThreadScheduler.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                for (Runnable reporter : reporters) {
                    reporter.run();
                }
                // Rescheduling happens after the reporters finish, so the next cycle starts a full
                // period after this one ends.
                start();
            }
        }, PERIOD_MILLIS);
    }
}
