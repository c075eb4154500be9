package com.meituan.msc.modules.msi;

import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msi.ApiPortal;

/**
 * The runtime's MSI API portal, for calls that the container makes itself (data prefetch).
 */
public class MSIManagerModule {
    private final MSCRuntime runtime;

    public MSIManagerModule(MSCRuntime runtime) {
        this.runtime = runtime;
    }

    public ApiPortal getApiPortal() {
        return runtime.getMsiApisManager().getApiPortal();
    }
}
