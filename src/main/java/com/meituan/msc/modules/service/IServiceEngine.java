package com.meituan.msc.modules.service;

/**
 * The JS engine that runs a mini-program's service layer: scripts are evaluated into it and native
 * calls its JS modules' functions.
 */
public interface IServiceEngine {
    void evaluateScript(String sourceUrl, String script);

    /** Calls method of a JS module with a JSON array of arguments; returns the JSON result or null. */
    String callFunction(String module, String method, String argsJson);

    boolean isReleased();

    void release();
}
