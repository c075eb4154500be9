package com.sankuai.eh.component.service.utils;

/** The key of a cached EH file: its name without path separators. */
public final class CacheKeys {
    private CacheKeys() {
    }

    public static String keyFor(String fileKey) {
        return fileKey == null ? "" : fileKey.replace('/', '_').replace('\\', '_');
    }
}
