package com.meituan.msc.modules.mainthread;

import com.meituan.msc.modules.manager.MSCModule;
import com.meituan.msc.modules.manager.ModuleManager;
import com.meituan.msc.modules.manager.ModuleName;

/**
 * Module of the main-thread render environment; finds the modules that a page registered in the
 * runtime's module manager.
 */
@ModuleName(name = "MainThreadEnv")
public final class MainThreadEnvModule extends MSCModule {

    /**
     * The page's module with this JS name. Throws MSCModuleNotFoundException when the page or the
     * module is not registered.
     */
    public static MSCModule getPageModule(ModuleManager moduleManager, int pageId, String moduleName) {
        return moduleManager.getSubModule(String.valueOf(pageId)).getSubModule(moduleName);
    }
}
