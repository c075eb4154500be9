// Small working replacement for the map platform's thread center (outside SDK, no files in the
// tree): hands out plain named threads.
package com.sankuai.meituan.mapfoundation.threadcenter;

public final class ThreadCenter {
    private ThreadCenter() {
    }

    public static Thread newThread(Runnable task) {
        return newThread(task, "mapfoundation-thread");
    }

    public static Thread newThread(Runnable task, String name) {
        return new Thread(task, name);
    }
}
