/*
 * Keeps the server config stored under "eh_config" in step with Horn. watch registers one shared
 * callback, and each change Horn reports is handed to a pool thread, where a kind-1 WrappedTask
 * passes the key and value to HornUpdater.update.
 */
package com.sankuai.eh.component.service.database;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.eh.component.service.tools.Logger;
import com.sankuai.eh.component.service.utils.thread.ThreadPoolHolder;

import java.util.WeakHashMap;

public final class ConfigWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    /** Stores each change of the EH server config ("eh_config") for HornConfig. */
    public static final HornCallback callback;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-4629365484817359299L);
        new WeakHashMap<>();
        callback = new HornCallback() {
            @Override
            public final void onChanged(boolean z, String str) {
                // Only changes flagged true are applied; a false flag is dropped without logging.
                if (z) {
                    Logger.log(str);
                    Object[] objArr = {str};
                    ChangeQuickRedirect changeQuickRedirect2 = ConfigWatcher.changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9596995)) {
                        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9596995);
                    } else {
                        // Queuing the update on the pool keeps the storage work off the thread
                        // that delivers the Horn callback.
                        ThreadPoolHolder.getInstance().execute(WrappedTask.createConfigTask("eh_config", str));
                    }
                }
            }
        };
    }

    /** Registers the EH server config with Horn: its value now and each change reach HornConfig. */
    public static void watch() {
        // Each call registers the same static callback instance.
        Horn.register("eh_config", callback);
    }
}
