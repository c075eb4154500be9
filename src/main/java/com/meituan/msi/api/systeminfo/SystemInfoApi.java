package com.meituan.msi.api.systeminfo;

import com.meituan.msi.api.IMsiApi;

/**
 * The "systemInfo" MSI API of the service registry, and holder of the window-info callback type that window
 * modules receive.
 */
public final class SystemInfoApi implements IMsiApi {

    /** Receives the window size of the container when it changes. */
    public interface WindowInfoCallback {
        void onWindowInfoChanged(int windowWidth, int windowHeight);
    }
}
