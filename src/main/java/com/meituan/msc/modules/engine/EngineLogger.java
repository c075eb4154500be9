package com.meituan.msc.modules.engine;

import com.meituan.msc.modules.reporter.MSCLogger;

/**
 * Log of a JS engine's creation, under the engine's tag.
 */
public class EngineLogger {
    public final String tag;

    public EngineLogger(String tag) {
        this.tag = tag;
    }

    public void info(String message) {
        MSCLogger.info(tag, message);
    }

    public void warn(String message) {
        MSCLogger.warn(tag, message);
    }
}
