package com.meituan.android.cipstorage;

/**
 * A marker interface with no members; its type parameter carries T into StorageService's
 * serializer methods.
 */
public interface TypeHolder<T> {
}
