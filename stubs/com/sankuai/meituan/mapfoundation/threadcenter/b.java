// Small working replacement for the map platform's thread center (outside SDK, no files in the
// tree): d() makes a named thread for a task, like ThreadCenter.newThread.
package com.sankuai.meituan.mapfoundation.threadcenter;

public final class b {
    private b() {
    }

    public static Thread d(Runnable task, String name) {
        return ThreadCenter.newThread(task, name);
    }
}
