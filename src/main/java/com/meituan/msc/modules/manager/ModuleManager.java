package com.meituan.msc.modules.manager;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A module that holds named sub-modules: the runtime's manager holds one manager per page (named by
 * the page id), and a page's manager holds the page's modules (such as "UIManager").
 */
public class ModuleManager extends MSCModule {
    private final ConcurrentHashMap<String, MSCModule> subModules = new ConcurrentHashMap<>();

    public void registerSubModule(String name, MSCModule module) {
        module.attachRuntime(getRuntime());
        subModules.put(name, module);
    }

    /** Drops the sub-module with this name (a page's manager when the page ends). */
    public void unregisterSubModule(String name) {
        subModules.remove(name);
    }

    /** The sub-manager with this name, made and registered when there is none yet. */
    public synchronized ModuleManager getOrCreateSubManager(String name) {
        MSCModule module = subModules.get(name);
        if (module == null) {
            module = new ModuleManager();
            registerSubModule(name, module);
        }
        return (ModuleManager) module;
    }

    @Override
    public MSCModule getSubModule(String name) {
        MSCModule module = subModules.get(name);
        if (module == null) {
            throw new MSCModuleNotFoundException("no sub-module " + name + " in " + getName());
        }
        return module;
    }
}
