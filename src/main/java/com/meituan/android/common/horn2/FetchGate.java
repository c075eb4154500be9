package com.meituan.android.common.horn2;

/**
 * Holds fetches while closed (while a merged batch registers its keys). It starts open.
 */
public final class FetchGate {
    private boolean closed;

    public synchronized void close() {
        closed = true;
    }

    public synchronized void open() {
        closed = false;
        notifyAll();
    }

    public synchronized void await() {
        while (closed) {
            try {
                wait();
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
