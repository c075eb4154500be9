package com.meituan.msc.modules.devtools;

import com.meituan.msc.modules.manager.MSCModule;
import com.sankuai.meituan.retrofit2.Interceptor;

/**
 * Dev tools of a runtime (debug builds): an interceptor that a network inspector may install.
 */
public class DevToolsManager extends MSCModule {
    private volatile Interceptor networkInterceptor;

    public void setNetworkInterceptor(Interceptor interceptor) {
        this.networkInterceptor = interceptor;
    }

    public Interceptor getNetworkInterceptor() {
        return networkInterceptor;
    }
}
