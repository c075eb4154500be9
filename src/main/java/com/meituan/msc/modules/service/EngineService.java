package com.meituan.msc.modules.service;

/**
 * A service that runs on a runtime's JS engine.
 */
public interface EngineService {
}
