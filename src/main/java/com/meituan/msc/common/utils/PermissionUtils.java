package com.meituan.msc.common.utils;

/**
 * Permission helpers of the MSI API gate.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    /** True when one of the names is an Android system permission ("android.permission.*"). */
    public static boolean containsSystemPermission(String[] permissions) {
        if (permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (permission != null && permission.startsWith("android.permission.")) {
                return true;
            }
        }
        return false;
    }

    /** True when each Android system permission among the names is granted to the app. */
    public static boolean hasSystemPermissions(android.content.Context context, String[] permissions) {
        if (context == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (permission != null && permission.startsWith("android.permission.")
                    && context.checkCallingOrSelfPermission(permission) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Location permission granted to the app (fine or coarse). */
    public static boolean hasLocationPermission(android.content.Context context, String sceneToken) {
        return context != null
                && (context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED);
    }

    /** The last known location of the scene, or null when there is none. */
    public static com.meituan.msi.api.location.MsiLocation getCachedLocation(String sceneToken, String type) {
        com.meituan.android.common.locate.MtLocation last =
                com.meituan.android.privacy.locate.PrivacyLocationManager.getInstance().getLastLocation(sceneToken);
        if (last == null) {
            return null;
        }
        com.meituan.msi.api.location.MsiLocation location = new com.meituan.msi.api.location.MsiLocation();
        location.latitude = last.getLatitude();
        location.longitude = last.getLongitude();
        return location;
    }
}
