package com.meituan.msc.modules.engine.dataprefetch;

/** A prefetch config value that cannot be resolved. */
public class MSCDynamicParserException extends RuntimeException {
    public MSCDynamicParserException(String message) {
        super(message);
    }
}
