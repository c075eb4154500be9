/*
 * Static helpers over the kga CIPStorageCenter store for booleans, ints and the last mini program
 * version string. Every method first checks for a null context or an empty key. When either is
 * found it skips storage and returns a fixed default: false for booleans, -1 for ints and "" for
 * the version. The put methods write nothing in that case.
 */
package com.sankuai.kga.util;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;

public final class PreferenceUtils {

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(788479741589122041L);
    }

    /**
     * 获取boolean值
     *
     * @param context
     * @param key
     * @return key对应的value，默认为false
     */
    public static Boolean getBoolean(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return false;
        }
        CIPStorageCenter storage = getStorage(context);
        // An absent key also reads as false, the same value the guard returns.
        return storage.getBoolean(key, false);
    }

    /**
     * put boolean，写入true
     *
     * @param context
     * @param key
     */
    public static void putBoolean(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }
        CIPStorageCenter storage = getStorage(context);
        // Only true is written; this class offers no way to store false.
        storage.setBoolean(key, true);
    }

    /**
     * 获取int值
     *
     * @param context context
     * @param key     key
     * @return key对应的value，默认为-1
     */
    public static int getInt(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return -1;
        }
        CIPStorageCenter storage = getStorage(context);
        // An absent key reads as -1, so a caller cannot tell it apart from a stored -1.
        return storage.getInteger(key, -1);
    }

    /**
     * put int to sp
     *
     * @param context
     * @param key
     * @param value
     */
    public static void putInt(Context context, String key, int value) {
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }
        CIPStorageCenter storage = getStorage(context);
        storage.setInteger(key, value);
    }

    public static void putLastMpVersion(Context context, String value) {
        // The key is a constant, so in practice only the null-context check can return early.
        if (context == null || TextUtils.isEmpty("LAST_MP_VERSION")) {
            return;
        }
        CIPStorageCenter storage = getStorage(context);
        storage.setString("LAST_MP_VERSION", value);
    }

    public static String getLastMpVersion(Context context) {
        if (context == null || TextUtils.isEmpty("LAST_MP_VERSION")) {
            return "";
        }
        CIPStorageCenter storage = getStorage(context);
        return storage.getString("LAST_MP_VERSION", "");
    }

    /**
     * Every helper opens the store through this method, so all values share the kga store.
     */
    public static CIPStorageCenter getStorage(Context context) {
        return CIPStorageCenter.instance(context, "kga");
    }
}
