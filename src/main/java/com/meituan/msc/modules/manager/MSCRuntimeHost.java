package com.meituan.msc.modules.manager;

import com.meituan.msc.modules.engine.MSCRuntime;

/**
 * Where a library registers the modules of a page's runtime.
 */
public interface MSCRuntimeHost {
    void registerModule(MSCModule module, Class<?>... aliases);

    void registerModuleClass(Class<? extends MSCModule> moduleClass, Class<?>... aliases);

    MSCRuntime getRuntime();
}
