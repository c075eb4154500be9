/*
 * Gathers reported strings in a queue owned by the singleton: recordId skips ids the shared filter
 * reports as seen and enqueues the rest. Enqueue creates the queue on first use and bounds it by
 * the config. Every method swallows all Throwables.
 */
package com.meituan.android.paladin;

import android.support.annotation.Keep;

import java.util.concurrent.ConcurrentLinkedQueue;

public class PaladinManager {

    public ConcurrentLinkedQueue<String> queue;

    // Nothing calls setFilter, so the Bloom filter is installed from the start.
    public static PaladinFilterApi filter = new PaladinFilter();

    public void checkQueue() {
        try {
            boolean enable = ConfigHolder.getConfig().enable;

            if (queue != null) {
                int size = queue.size();
            }

        } catch (Throwable ignored) {
        }
    }

    public void enqueue(String str) {
        try {
            boolean enable = ConfigHolder.getConfig().enable;

            // Locked so that concurrent first calls create one queue rather than each overwriting
            // the other's.
            synchronized (this) {
                if (queue == null) {
                    queue = new ConcurrentLinkedQueue<>();
                }
            }

            queue.add(str);

            if (enable) {
                if (queue.size() >= ConfigHolder.getConfig().taskLimit) {
                    checkQueue();
                }
            } else {
                // With reporting disabled, the 2001st queued string triggers a clear, dropping all
                // 2001 entries.
                if (queue.size() > 2000) {
                    queue.clear();
                }
            }
        } catch (Throwable ignored) {
        }
    }

    public void recordId(int id) {
        try {
            boolean enable = ConfigHolder.getConfig().enable;

            // A Bloom false positive makes a never-recorded id return here unreported.
            if (filter != null && filter.isHit(id)) {
                return;
            }

            filter.add(id);

            enqueue(String.valueOf(id));
        } catch (Throwable ignored) {
        }
    }


    /**
     * Class initialization creates the instance once, on the first getInstance call.
     */
    public static final class Holder {
        public static final PaladinManager INSTANCE = new PaladinManager();
    }

    public static PaladinManager getInstance() {
        return Holder.INSTANCE;
    }

    @Keep
    public static void setFilter(PaladinFilterApi filter) {
        if (filter != null) {
            PaladinManager.filter = filter;
        }
    }
}
