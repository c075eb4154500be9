/*
 * Base for modules that talk to the runtime's service engine: engine() fetches the engine or
 * throws, getJSInstance caches one wrapper per engine, and injectGlobalField evaluates an
 * assignment in it.
 */
package com.meituan.msc.modules.engine;

import com.meituan.msc.jse.bridge.JSInstance;
import com.meituan.msc.modules.manager.MSCModule;
import com.meituan.msc.modules.service.IServiceEngine;

import org.json.JSONObject;

/**
 * Native side of the service JS engine of a runtime.
 */
public abstract class BaseJSEngineServiceModule extends MSCModule {
    private JSInstance jsInstance;

    protected IServiceEngine engine() {
        IServiceEngine engine = getRuntime() == null ? null : getRuntime().getServiceEngine();
        if (engine == null) {
            throw new IllegalStateException("service engine not created");
        }
        return engine;
    }

    public synchronized JSInstance getJSInstance() {
        IServiceEngine engine = engine();
        // Rebuilds the wrapper when the runtime's engine has been replaced, so the cached instance
        // never wraps an old engine.
        if (jsInstance == null || jsInstance.getEngine() != engine) {
            jsInstance = new JSInstance(engine);
        }
        return jsInstance;
    }

    /** Sets a global string of the service JS, e.g. __appLaunchStartTime. */
    public void injectGlobalField(String name, String value) {
        // JSONObject.quote turns the value into an escaped JS string literal, so a"b becomes
        // "a\"b".
        engine().evaluateScript("global:" + name, name + " = " + JSONObject.quote(value) + ";");
    }
}
