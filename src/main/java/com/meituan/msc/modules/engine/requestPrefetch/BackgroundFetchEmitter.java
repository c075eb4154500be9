/*
 * Callback that pushes a stored JSON payload to JS as a device event once it is invoked with a
 * result and an error.
 */
package com.meituan.msc.modules.engine.requestPrefetch;

import com.meituan.msc.common.support.java.util.function.BiConsumer;
import com.meituan.msc.jse.modules.core.JSDeviceEventEmitter;

import org.json.JSONObject;

// Emits the fetched data to JS once the prefetch completes, whatever its outcome
public final class BackgroundFetchEmitter implements BiConsumer<Void, Throwable> {
    public final RequestPrefetchManager.ManagerContext context;
    public final JSONObject data;

    public BackgroundFetchEmitter(RequestPrefetchManager.ManagerContext context, JSONObject data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public void accept(Void unused, Throwable throwable) {
        // Both arguments are ignored, so the payload fixed at construction is emitted even when
        // throwable is non-null.
        context.manager.runtime.getJSModule(JSDeviceEventEmitter.class).emit("onBackgroundFetchData", data);
    }
}
