package com.meituan.passport;

import android.os.Looper;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper until a value is there (answers of local servers arrive on worker threads). */
public final class MainThreadWait {
    private MainThreadWait() {
    }

    /** The first non-null value, asked after each run of the main looper; fails after about 5 s. */
    public static <T> T until(Callable<T> value) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.call();
            if (result != null) {
                return result;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
