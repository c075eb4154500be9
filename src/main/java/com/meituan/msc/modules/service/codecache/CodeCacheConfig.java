package com.meituan.msc.modules.service.codecache;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Remote config of the JS code cache: apps for which it is turned off.
 */
public final class CodeCacheConfig {
    public static final CodeCacheConfig INSTANCE = new CodeCacheConfig();
    public final Set<String> disabledAppIds = new CopyOnWriteArraySet<>();

    public boolean isDisabled(String appId) {
        return appId != null && disabledAppIds.contains(appId);
    }
}
