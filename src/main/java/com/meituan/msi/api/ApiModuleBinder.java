package com.meituan.msi.api;

import com.meituan.msi.module.ApiModule;

/**
 * Hands container objects to the ApiModules a container creates.
 */
public interface ApiModuleBinder {
    void bindModule(ApiModule apiModule);
}
