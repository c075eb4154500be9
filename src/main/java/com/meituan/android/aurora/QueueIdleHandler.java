/*
 * MessageQueue idle handler that works through one task list of an ItemTable while the main queue
 * is idle; returning true keeps it registered for the next idle moment, and false removes it.
 */
package com.meituan.android.aurora;

import android.os.MessageQueue;

import java.util.Iterator;
import java.util.List;

public final class QueueIdleHandler implements MessageQueue.IdleHandler {
    public final ItemTable owner;
    public final int index;

    public QueueIdleHandler(ItemTable owner, int i) {
        this.owner = owner;
        this.index = i;
    }

    @Override
    public final boolean queueIdle() {
        List<Task> l = owner.items.get(index);
        if (l == null || l.size() <= 0) {
            // Nothing is left, so pending is cleared and false unregisters this handler.
            ItemTable.pending = null;
            return false;
        }
        for (Iterator<Task> iterator = l.iterator(); iterator.hasNext(); ) {
            Task task = iterator.next();
            if (task != null) {
                if (task.isImmediate()) {
                    TaskExecutor.instance.execute(task);
                } else {
                    task.run();
                }
            }
            iterator.remove();
            // When shouldYield returns false, the handler stops after this one task and stays
            // registered if tasks remain; for example, with three tasks the first runs and true is
            // returned.
            if (!MainQueueIdleCheck.shouldYield()) {
                return iterator.hasNext();
            }
        }
        if (l.isEmpty()) {
            ItemTable.pending = null;
        }
        return !l.isEmpty();
    }

}
