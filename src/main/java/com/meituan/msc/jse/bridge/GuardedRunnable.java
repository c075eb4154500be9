package com.meituan.msc.jse.bridge;

/**
 * A runnable whose failure goes to its context's exception handler instead of the thread.
 */
public abstract class GuardedRunnable implements Runnable {
    private final ReactContext context;

    public GuardedRunnable(ReactContext context) {
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            runGuarded();
        } catch (RuntimeException e) {
            context.handleException(e);
        }
    }

    public abstract void runGuarded();
}
