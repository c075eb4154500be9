/*
 * Starts activities from the runtime's top container and keeps one callback per request code. When
 * the result for a request code comes back, the callback for that code is removed and given the
 * result. When a container closes and no top container remains, every waiting callback fails with
 * ERROR_NO_CONTAINER. The pending map is guarded by its own lock, and callbacks are invoked
 * outside that lock.
 */
package com.meituan.msc.modules.container;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meituan.msc.modules.manager.MSCModule;
import com.meituan.msc.modules.manager.ModuleName;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msi.bean.NavActivityInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The runtime's navigator: starts activities from the top container and hands their results back to
 * the callbacks that asked for them, by request code.
 */
@ModuleName(name = "ActivityResultModule")
public class ActivityResultModule extends MSCModule implements PageNavigator {
    /** Status given to waiting callbacks when their container goes away or none is there. */
    public static final int ERROR_NO_CONTAINER = 800000300;

    /**
     * Maps each request code to its callback. A second request with the same code replaces the
     * earlier callback, which then never hears back.
     */
    private final Map<Integer, NavigationCallback> pending = new HashMap<>();

    public void onActivityResult(PageHost container, int requestCode, int resultCode, Intent data) {
        onContainerResult(container, requestCode, resultCode, data);
    }

    @Override
    public void onContainerResult(PageHost container, int requestCode, int resultCode, Intent data) {
        NavigationCallback callback;
        synchronized (pending) {
            // The callback is removed, so it gets at most one result; a code with no callback is
            // ignored.
            callback = pending.remove(requestCode);
        }
        if (callback != null) {
            callback.onResult(resultCode, data);
        }
    }

    @Override
    public void onContainerClosed(PageHost container) {
        Map<Integer, NavigationCallback> waiting;
        synchronized (pending) {
            // If another container is still on top, waiting requests are kept so they may still
            // get results; they are failed only when no container is left.
            if (getRuntime() != null && getRuntime().getContainerManager().getTopPageHost() != null) {
                return;
            }
            // The map is copied and cleared under the lock, and the callbacks are failed
            // afterwards, so no callback runs while the lock is held.
            waiting = new HashMap<>(pending);
            pending.clear();
        }
        for (NavigationCallback callback : waiting.values()) {
            callback.onFail(ERROR_NO_CONTAINER, "container closed");
        }
    }

    @Override
    public void startActivity(Intent intent) {
        PageHost host = getRuntime() == null ? null : getRuntime().getContainerManager().getTopPageHost();
        // With no container the start is only logged and dropped; the caller is not told.
        if (host == null) {
            MSCLogger.warn("ActivityResultModule", "no container to start", intent);
            return;
        }
        host.launchIntent(intent);
    }

    @Override
    public void navigateForResult(Intent intent, int requestCode, NavActivityInfo navActivityInfo, @Nullable NavigationCallback callback) {
        startPageForResult(intent, requestCode, null, navActivityInfo, callback);
    }

    @Override
    public void startPageForResult(Intent intent, int requestCode, @Nullable Bundle options, NavActivityInfo navActivityInfo, @Nullable NavigationCallback callback) {
        PageHost host = getRuntime() == null ? null : getRuntime().getContainerManager().getTopPageHost();
        if (host == null) {
            // With no container the caller is failed at once, and nothing is registered.
            if (callback != null) {
                callback.onFail(ERROR_NO_CONTAINER, "no container");
            }
            return;
        }
        if (callback != null) {
            // The callback is registered before the activity starts, so a result that arrives for
            // this code finds it.
            synchronized (pending) {
                pending.put(requestCode, callback);
            }
        }
        host.startActivityWithOptions(intent, requestCode, options, navActivityInfo);
    }
}
