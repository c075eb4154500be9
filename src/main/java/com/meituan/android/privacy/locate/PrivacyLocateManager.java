package com.meituan.android.privacy.locate;

/**
 * Location access for the favorites module, given through the privacy location manager.
 */
public final class PrivacyLocateManager {
    private static final PrivacyLocateManager INSTANCE = new PrivacyLocateManager();

    public static PrivacyLocateManager getInstance() {
        return INSTANCE;
    }
}
