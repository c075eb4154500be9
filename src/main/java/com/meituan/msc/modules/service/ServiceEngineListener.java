package com.meituan.msc.modules.service;

/**
 * Told when a JS engine has been created, with the engine.
 */
public interface ServiceEngineListener {
    void onEngineCreated(IServiceEngine engine);
}
