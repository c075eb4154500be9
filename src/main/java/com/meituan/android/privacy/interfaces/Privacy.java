/*
 * Returns guarded wrappers for a business token by delegating to PrivacyProviderImpl's shared
 * instance, and returns null at once when the given context is null. The Bluetooth adapter needs
 * no context. The permission guard is the single PermissionGuard instance. The private clipboard
 * is the ordinary clipboard requested under PRIVATE_CLIPBOARD_TOKEN.
 */
package com.meituan.android.privacy.interfaces;

import android.content.Context;

import com.meituan.android.privacy.impl.PermissionGuard;

/**
 * Entry of the privacy SDK: guarded system services for a business token. Each may be null
 * when the service is unavailable.
 */
public final class Privacy {
    /** Token under which the app's own clipboard copies are read. */
    public static final String PRIVATE_CLIPBOARD_TOKEN = "privacy-private-clipboard";

    public static LocationManagerWrapper createLocationManager(Context context, String token) {
        // A non-null context can still yield null if the provider returns none, so callers check
        // the result.
        return context == null ? null : PrivacyProviderImpl.getInstance().getLocationManager(context, token);
    }

    public static MtWifiManager createWifiManager(Context context, String token) {
        return context == null ? null : PrivacyProviderImpl.getInstance().getWifiManager(context, token);
    }

    public static MtBluetoothAdapter createBluetoothAdapter(String token) {
        return PrivacyProviderImpl.getInstance().getBluetoothAdapter(token);
    }

    public static MtActivityManager createActivityManager(Context context, String token) {
        return context == null ? null : PrivacyProviderImpl.getInstance().getActivityManager(context, token);
    }

    public static Clipboard createClipboardManager(Context context, String token) {
        return context == null ? null : PrivacyProviderImpl.getInstance().getClipboard(context, token);
    }

    public static Clipboard createPrivateClipboardManager(Context context) {
        // Same wrapper as createClipboardManager, requested under the fixed token instead of a
        // caller's own.
        return createClipboardManager(context, PRIVATE_CLIPBOARD_TOKEN);
    }

    public static ContentResolverWrapper createContentResolver(Context context, String token) {
        return context == null ? null : PrivacyProviderImpl.getInstance().getContentResolver(context, token);
    }

    public static IPermissionGuard createPermissionGuard() {
        // Takes no token: one guard serves every caller, and the token is passed with each check
        // or request instead.
        return PermissionGuard.getInstance();
    }
}
