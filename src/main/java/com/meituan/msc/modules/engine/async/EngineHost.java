package com.meituan.msc.modules.engine.async;

/**
 * What hosts a runtime's JS engine (the engine module); script importers are made for it.
 */
public interface EngineHost {
}
