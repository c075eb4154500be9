package com.meituan.android.privacy.interfaces;

/**
 * Holds the PrivacyProvider an app registers; null while none is registered.
 */
public final class ProviderLocator {
    public static volatile PrivacyProvider provider;

    public static PrivacyProvider getProvider() {
        return provider;
    }
}
