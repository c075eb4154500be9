package com.meituan.android.cipstorage;

/**
 * Callback handed to CIPStorageCenter.setObjectAsync.
 */
public interface SetObjectCallback<T> {
}
