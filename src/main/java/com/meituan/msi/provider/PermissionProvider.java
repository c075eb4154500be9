package com.meituan.msi.provider;

/**
 * Container check of the privacy permissions an API needs. Returns true when the call is stopped,
 * with the reason appended to {@code reason}.
 */
public interface PermissionProvider {
    boolean checkPermission(String[] permissions, String token, StringBuilder reason);
}
