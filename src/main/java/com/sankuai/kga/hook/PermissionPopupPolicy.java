/*
 * Records, in the private preference file request_permission_time, the last time each permission
 * string was requested, and filters permission lists against a two-day window. One process-wide
 * instance is created lazily with double-checked locking; the volatile field keeps other threads
 * from seeing a half-built object. Reads and writes synchronize on the preferences object, so a
 * filter and a stamp don't interleave.
 */
package com.sankuai.kga.hook;

import android.content.Context;
import android.content.SharedPreferences;

import com.sankuai.kga.util.KgaLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 请求权限的弹窗策略
 */
public final class PermissionPopupPolicy {

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-2934457344646427210L);
    }

    public volatile static PermissionPopupPolicy instance;

    public SharedPreferences preferences;

    public PermissionPopupPolicy(Context context) {
        preferences = context.getSharedPreferences("request_permission_time", Context.MODE_PRIVATE);
    }

    /**
     * Only the first non-null context is used; later calls return the same instance whatever
     * context they pass, while a null context returns null even after creation.
     */
    public static PermissionPopupPolicy getInstance(Context context) {
        if (context == null) {
            return null;
        }
        if (instance == null) {
            synchronized (PermissionPopupPolicy.class) {
                if (instance == null) {
                    instance = new PermissionPopupPolicy(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取可以再次申请的权限列表，两天内不会再次申请
     *
     * @param permissions 请求申请的权限
     * @return 两天内没有被申请过的权限
     */
    public List<String> getPermissionsNotRequestedRecently(String[] permissions) {
        // 172800000 ms is 48 hours.
        return getNoPermissionsHasBeenRequestedWithTime(permissions, 172800000);
    }

    /**
     * 获取可以再次申请的权限列表
     *
     * @param permissions 请求申请的权限
     * @param time        干预的时常
     * @return 最近没有被申请过的权限列表
     */
    private List<String> getNoPermissionsHasBeenRequestedWithTime(String[] permissions, long time) {
        if (permissions == null) {
            KgaLogger.logError("PermissionPopupPolicy",
                    "getNoPermissionsHasBeenRequestedWithTime() -> 入参权限为null，返回空数组");
            return Collections.emptyList();
        }

        List<String> permissionsToRequest = new ArrayList<>();
        synchronized (preferences) {
            for (String permission : permissions) {
                long lastRequestTime = preferences.getLong(permission, 0L);
                // A missing key reads as 0 and always passes. Example: a stamp 47 hours old fails,
                // one 48 hours or older passes.
                if (lastRequestTime == 0 || System.currentTimeMillis() - lastRequestTime >= time) {
                    KgaLogger.logDebug("PermissionPopupPolicy",
                            "getNoPermissionsHasBeenRequestedWithTime() -> 该权限在短时间内没有被重复申请：" + permission);
                    permissionsToRequest.add(permission);
                }
            }
        }
        return permissionsToRequest;
    }

    /**
     * 标记权限已经被申请过
     *
     * @param permissions 请求权限的集合
     */
    public void markPermissionsRequested(String[] permissions) {
        setPermissionsHasBeenRequestedWithTime(permissions, 172800000);
    }

    /**
     * 标记权限已经被申请过
     *
     * @param permissions 权限数组
     * @param time        最短申请时间(两次申请之间最短时间)
     */
    private void setPermissionsHasBeenRequestedWithTime(String[] permissions, long time) {
        if (permissions != null) {
            synchronized (preferences) {
                for (String permission : permissions) {
                    long lastRequestTime = preferences.getLong(permission, 0L);
                    // A stamp is only overwritten once it is more than the window old (strictly
                    // greater, unlike the >= in the filter), so a repeat within two days keeps the
                    // earlier time and does not extend the window; a missing key reads as 0 and is
                    // always written.
                    if (System.currentTimeMillis() - lastRequestTime > time) {
                        KgaLogger.logDebug("PermissionPopupPolicy",
                                "setPermissionsHasBeenRequested() -> " + permission);
                        // apply() writes asynchronously, so this preferences object sees the new
                        // value at once while the disk write may finish later.
                        preferences.edit().putLong(permission, System.currentTimeMillis()).apply();
                    }
                }
            }
        } else {
            KgaLogger.logError("PermissionPopupPolicy",
                    "setPermissionsHasBeenRequested() -> params is invalid");
        }
    }
}
