/*
 * Passes every IServiceEngine call through to the wrapped engine and keeps a launch status next to
 * it, which is public and volatile so other threads can set and read it.
 */
package com.meituan.msc.modules.service;

/**
 * A JS engine with its launch status; calls go to the engine it wraps.
 */
public class EngineInfo implements IServiceEngine {
    public final IServiceEngine engine;
    public volatile EngineStatus status;

    public EngineInfo(IServiceEngine engine, EngineStatus status) {
        this.engine = engine;
        this.status = status;
    }

    @Override
    public void evaluateScript(String sourceUrl, String script) {
        engine.evaluateScript(sourceUrl, script);
    }

    @Override
    public String callFunction(String module, String method, String argsJson) {
        return engine.callFunction(module, method, argsJson);
    }

    @Override
    public boolean isReleased() {
        return engine.isReleased();
    }

    @Override
    public void release() {
        engine.release();
        // Set only after the wrapped release returns; if that call throws, the status stays as it
        // was.
        status = EngineStatus.Released;
    }
}
