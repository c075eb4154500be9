package com.meituan.msc.modules.engine;

/**
 * How a runtime came to be: for a container's launch, or preloaded (base only or with a business).
 */
public enum RuntimeSource {
    NEW,
    BASE_PRELOAD,
    BIZ_PRELOAD
}
