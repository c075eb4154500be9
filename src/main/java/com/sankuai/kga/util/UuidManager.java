/*
 * Holds the cached UUID, written by both listener adapters, and the callback interface they
 * reference.
 */
package com.sankuai.kga.util;

public final class UuidManager {
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
    public static String cachedUuid = "";


    public interface UuidCallback {
        void onUuidChanged();
    }
}
