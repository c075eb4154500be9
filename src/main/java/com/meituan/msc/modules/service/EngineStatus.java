package com.meituan.msc.modules.service;

/**
 * Launch status of a JS engine.
 */
public enum EngineStatus {
    Created,
    Launched,
    Failed,
    Released
}
