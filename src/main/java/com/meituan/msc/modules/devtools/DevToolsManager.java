package com.meituan.msc.modules.devtools;

import com.meituan.msc.modules.manager.MSCModule;
import com.sankuai.meituan.retrofit2.Interceptor2;

/**
 * Dev tools of a runtime (debug builds): an interceptor that a network inspector may install.
 */
public class DevToolsManager extends MSCModule {
    private volatile Interceptor2 networkInterceptor;

    public void setNetworkInterceptor(Interceptor2 interceptor) {
        this.networkInterceptor = interceptor;
    }

    public Interceptor2 getNetworkInterceptor() {
        return networkInterceptor;
    }
}
