package com.meituan.android.cipstorage;

/**
 * Extends StorageBase with reads and writes that go through a caller-supplied Serializer and
 * TypeHolder, with a fallback value on read, and lets StorageCallback listeners be added and
 * removed.
 */
public interface StorageService extends StorageBase {

    <T> void putWithSerializer(String key, T value, Serializer<T> serializer, TypeHolder<T> typeHolder);

    <T> T getWithSerializer(String key, Serializer<T> serializer, TypeHolder<T> typeHolder, T defaultValue);

    void addListener(StorageCallback callback);

    void removeListener(StorageCallback callback);
}
