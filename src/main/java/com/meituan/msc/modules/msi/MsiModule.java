package com.meituan.msc.modules.msi;

import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.update.AppPackageInfo;

/**
 * The runtime's MSI side: once the app's packages are in, the MSI APIs get the app's identity.
 */
public class MsiModule {
    private final MSCRuntime runtime;

    public MsiModule(MSCRuntime runtime) {
        this.runtime = runtime;
    }

    public void initMsiConfig() {
        AppPackageInfo info = runtime.getAppPackageInfo();
        runtime.getMsiApisManager().setExtraParam("appId", runtime.getAppId());
        runtime.getMsiApisManager().setExtraParam("appVersion", info.getVersion());
    }
}
