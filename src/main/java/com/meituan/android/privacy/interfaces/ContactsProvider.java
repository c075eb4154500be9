package com.meituan.android.privacy.interfaces;

/**
 * Guarded contacts and messages.
 */
public interface ContactsProvider {
}
