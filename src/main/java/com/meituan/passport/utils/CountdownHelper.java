package com.meituan.passport.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * The 60 second resend countdown of an SMS code, kept per key (for example "BIND_PHONE_" + phone)
 * so that leaving and reopening the page keeps the remaining time.
 */
public class CountdownHelper {
    public static final int SECONDS = 60;
    /** Start times of the countdowns, by key; shared by all pages. */
    private static final Map<String, Long> START_TIMES = new HashMap<>();

    public interface Callback {
        void updateCountdown(int seconds);

        void resetSendButton();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Callback callback;
    private String runningKey;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (runningKey == null) {
                return;
            }
            int left = remaining(runningKey);
            if (left <= 0) {
                runningKey = null;
                callback.resetSendButton();
            } else {
                callback.updateCountdown(left);
                handler.postDelayed(this, 1000);
            }
        }
    };

    public CountdownHelper(String phoneNumber, Callback callback) {
        this.callback = callback;
    }

    private static int remaining(String key) {
        Long start;
        synchronized (START_TIMES) {
            start = START_TIMES.get(key);
        }
        if (start == null) {
            return 0;
        }
        return (int) (SECONDS - (SystemClock.elapsedRealtime() - start) / 1000);
    }

    /** Starts (or resumes) the countdown of key and ticks the callback every second. */
    public void start(String key) {
        synchronized (START_TIMES) {
            if (!START_TIMES.containsKey(key) || remaining(key) <= 0) {
                START_TIMES.put(key, SystemClock.elapsedRealtime());
            }
        }
        runningKey = key;
        handler.removeCallbacks(tick);
        tick.run();
    }

    public void stop(String key) {
        if (key != null && key.equals(runningKey)) {
            runningKey = null;
            handler.removeCallbacks(tick);
        }
    }

    public boolean hasExpired(String key) {
        synchronized (START_TIMES) {
            return !START_TIMES.containsKey(key);
        }
    }

    public boolean hasFinished(String key) {
        return remaining(key) <= 0;
    }

    public void clear(String key) {
        synchronized (START_TIMES) {
            START_TIMES.remove(key);
        }
    }

    public void release() {
        runningKey = null;
        handler.removeCallbacks(tick);
    }
}
