/*
 * Lazily creates one CIPStorageCenter config store per process for the log index. Processes other
 * than "main" get their own store name. init builds the store once and sets the initialized flag.
 * getStorage returns the store, or null before a successful init.
 */
package com.dianping.networklog;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LogStorageHolder {
    public static CIPStorageCenter storage;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile boolean initialized;

    static {
        PaladinReporter.reportId(3494795257449602940L);
        initialized = false;
    }

    public static boolean init(Context context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = LogStorageHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 4054093)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 4054093);
        }
        // Once initialized, later calls return true without using their context.
        if (initialized) {
            return true;
        } else if (context == null || context.getApplicationContext() == null) {
            // A null context or application context leaves the store unset, so later calls can
            // retry.
            initialized = false;
            return false;
        }
        Context applicationContext = context.getApplicationContext();
        String process = NetworkHelper.getProcessName(applicationContext);
        String name = "bfe_logan";
        // For example, process "push" gives "bfe_logan.push_config", while an empty name or "main"
        // gives "bfe_logan_config".
        if (!TextUtils.isEmpty(process) && !"main".equals(process)) {
            name = name + "." + process;
        }
        storage = CIPStorageCenter.instance(applicationContext, name + "_config", 1);
        initialized = true;
        return initialized;
    }

    /**
     * Log index storage.
     *
     * @return The log index storage
     */
    @Nullable
    public synchronized static CIPStorageCenter getStorage() {
        return storage;
    }
}
