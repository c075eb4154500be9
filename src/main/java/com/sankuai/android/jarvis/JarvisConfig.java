package com.sankuai.android.jarvis;

/**
 * Settings of Jarvis given to Jarvis.init: the logger of pool warnings and the lifecycle hooks of
 * the host, which do nothing unless overridden.
 */
public abstract class JarvisConfig {
    /** Where pool warnings (task bursts, queue backlogs) are logged; null for none. */
    public TaskCallback getTaskCallback() {
        return null;
    }

    /** Delay in seconds before a stuck parallel queue is checked again. */
    public long getDelay() {
        return 10L;
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onFinish() {
    }
}
