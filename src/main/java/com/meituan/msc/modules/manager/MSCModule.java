package com.meituan.msc.modules.manager;

import com.meituan.msc.modules.engine.MSCRuntime;

/**
 * A native module of a runtime, callable from JS under its @ModuleName. The runtime attaches
 * itself when the module is registered.
 */
public abstract class MSCModule {
    private volatile MSCRuntime runtime;

    public void attachRuntime(MSCRuntime runtime) {
        this.runtime = runtime;
    }

    public MSCRuntime getRuntime() {
        return runtime;
    }

    public MSCRuntime getEngine() {
        return runtime;
    }

    /** The JS name of the module: its @ModuleName, else the class's simple name. */
    public String getName() {
        return nameOf(getClass());
    }

    /** The JS name of a module class: its @ModuleName, else the class's simple name. */
    public static String nameOf(Class<?> moduleClass) {
        ModuleName name = moduleClass.getAnnotation(ModuleName.class);
        return name != null ? name.name() : moduleClass.getSimpleName();
    }

    /** The sub-module with this name; a plain module has none and throws MSCModuleNotFoundException. */
    public MSCModule getSubModule(String name) {
        throw new MSCModuleNotFoundException("no sub-module " + name + " in " + getName());
    }

    /** Called when the runtime is destroyed. */
    public void onRuntimeDestroy() {
    }
}
