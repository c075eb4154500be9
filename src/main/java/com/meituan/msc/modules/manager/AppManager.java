/*
 * Process-wide record of offline app versions, kept as "appId#publishId" strings in a concurrent
 * set: onAppOffline adds one and isOffline checks for it.
 */
package com.meituan.msc.modules.manager;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Published versions of apps that were taken offline.
 */
public final class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final Set<String> offlineVersions = new CopyOnWriteArraySet<>();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void onAppOffline(String appId, String publishId) {
        // A repeated call adds nothing new, and no entry is ever removed.
        offlineVersions.add(appId + "#" + publishId);
    }

    public boolean isOffline(String appId, String publishId) {
        return offlineVersions.contains(appId + "#" + publishId);
    }
}
