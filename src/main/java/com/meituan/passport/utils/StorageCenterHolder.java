/*
 * Lazily builds one shared CIP storage instance for the passport channel and hands that same
 * instance to every later caller.
 */
package com.meituan.passport.utils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.singleton.ContextHolder;

/** The CIP storage channel of passport. */
public final class StorageCenterHolder {
    private static CIPStorageCenter storageCenter;

    private StorageCenterHolder() {
    }

    /**
     * Returns null while ContextHolder has no context yet, and creation is tried again on the next
     * call.
     */
    public static synchronized CIPStorageCenter getStorageCenter() {
        if (storageCenter == null && ContextHolder.getContext() != null) {
            storageCenter = CIPStorageCenter.instance(ContextHolder.getContext(), "homepage_passport");
        }
        return storageCenter;
    }
}
