package com.meituan.msi.privacy.permission;

/**
 * Text of a permission request's results for the API reply.
 */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    /** "granted" when every result is above 0, else the denied codes, e.g. "denied: -7". */
    public static String formatResults(int[] results) {
        StringBuilder denied = new StringBuilder();
        for (int result : results) {
            if (result <= 0) {
                denied.append(denied.length() == 0 ? "denied: " : ", ").append(result);
            }
        }
        return denied.length() == 0 ? "granted" : denied.toString();
    }
}
