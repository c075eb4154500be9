package com.sankuai.android.jarvis;

/**
 * A thread Jarvis makes while custom threads are on; the registered RunnableListener is told when
 * it starts running.
 */
public class JarvisThread extends Thread {
    public JarvisThread(Runnable runnable, String name) {
        super(runnable, name);
    }

    public JarvisThread(ThreadGroup group, Runnable runnable, String name) {
        super(group, runnable, name);
    }

    public JarvisThread(ThreadGroup group, Runnable runnable, String name, long stackSize) {
        super(group, runnable, name, stackSize);
    }

    @Override
    public void run() {
        Jarvis.RunnableListener listener = JarvisManager.getInstance().runnableListener;
        if (listener != null) {
            listener.onRun();
        }
        super.run();
    }
}
