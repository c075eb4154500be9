package com.meituan.msc.modules.page.reload;

import com.meituan.msc.modules.api.msi.navigation.NavigateParams;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Asks the containers of a runtime to reload their top page (e.g. after a new package version).
 */
public class PageReloader {
    /** A container that reloads its top page. */
    public interface ReloadListener {
        void onReload(ReloadInfo reloadInfo, long time, NavigateParams params);
    }

    private final List<ReloadListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(ReloadListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ReloadListener listener) {
        listeners.remove(listener);
    }

    public void reload(ReloadInfo reloadInfo, NavigateParams params) {
        long time = System.currentTimeMillis();
        for (ReloadListener listener : listeners) {
            listener.onReload(reloadInfo, time, params);
        }
    }
}
