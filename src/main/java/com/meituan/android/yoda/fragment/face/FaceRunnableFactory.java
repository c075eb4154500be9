package com.meituan.android.yoda.fragment.face;

import com.meituan.msc.modules.service.ServiceInitializer;

/** Tasks built for FaceRetryRunnable's service branch. */
public final class FaceRunnableFactory {
    private FaceRunnableFactory() {
    }

    /** Starts the initializer's service layer. */
    public static Runnable createServiceStartTask(final ServiceInitializer initializer) {
        return new Runnable() {
            @Override
            public void run() {
                initializer.start();
            }
        };
    }
}
