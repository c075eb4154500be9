package com.meituan.android.privacy.interfaces;

/**
 * Result of IPermissionGuard.requestPermission: code > 0 means granted.
 */
public interface IPermissionCallback {
    void onResult(String permissionId, int code);
}
