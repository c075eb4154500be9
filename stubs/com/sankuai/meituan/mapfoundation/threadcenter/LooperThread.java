// Small working replacement for the map platform's thread center (outside SDK, no files in the
// tree): a named HandlerThread whose looper the callers post to.
package com.sankuai.meituan.mapfoundation.threadcenter;

import android.os.HandlerThread;
import android.os.Looper;

public class LooperThread extends HandlerThread {
    public LooperThread(String name) {
        super(name);
    }

    /** The thread's looper; waits until the thread has started it. */
    public Looper getThreadLooper() {
        return getLooper();
    }
}
