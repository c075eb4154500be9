package com.meituan.android.privacy.interfaces;

/**
 * Listener handed to PrivacyInitializer.init.
 */
public interface PrivacyListener {
}
