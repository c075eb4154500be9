/*
 * Supplies SharedPreferences, a storage key and a timestamp for storage operations.
 */
package com.meituan.msi.provider;

import android.content.SharedPreferences;

public interface StorageProvider {
    SharedPreferences getNamedPreferences(String str);

    SharedPreferences getPreferences();

    String getStorageKey();

    long getTimestamp();
}
