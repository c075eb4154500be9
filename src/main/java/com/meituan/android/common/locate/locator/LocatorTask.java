/*
 * Runnable wrapper that lets a LocatorProvider be scheduled: each run calls the static
 * LocatorProvider.locate on it, always with false as the second argument.
 */
package com.meituan.android.common.locate.locator;

public final class LocatorTask implements Runnable {

    public final LocatorProvider locator;

    public LocatorTask(LocatorProvider locator) {
        this.locator = locator;
    }

    @Override
    public final void run() {
        LocatorProvider.locate(locator, false);
    }
}
