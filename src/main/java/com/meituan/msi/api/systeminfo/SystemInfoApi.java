package com.meituan.msi.api.systeminfo;

/**
 * Holder of the window-info callback type that window modules receive.
 */
public final class SystemInfoApi {
    private SystemInfoApi() {
    }

    /** Receives the window size of the container when it changes. */
    public interface WindowInfoCallback {
        void onWindowInfoChanged(int windowWidth, int windowHeight);
    }
}
