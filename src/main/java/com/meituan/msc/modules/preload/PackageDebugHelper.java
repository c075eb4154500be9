package com.meituan.msc.modules.preload;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base package names that debugging asks for, by app id (outside the production environment).
 */
public final class PackageDebugHelper {
    public static final PackageDebugHelper INSTANCE = new PackageDebugHelper();
    public final Map<String, String> debugPackages = new ConcurrentHashMap<>();

    public String getDebugPackageName(String appId) {
        return appId == null ? null : debugPackages.get(appId);
    }
}
