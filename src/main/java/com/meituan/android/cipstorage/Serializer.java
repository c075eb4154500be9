package com.meituan.android.cipstorage;

/**
 * Turns a stored object into a string and back, for CIPStorageCenter.setObject/getObject.
 */
public interface Serializer<T> {
    String serializeAsString(T object);

    T deserializeFromString(String str);
}
