package com.meituan.android.paladin.filter;

/**
 * Turns a value into the bytes that BloomFilter hashes.
 */
public interface Funnel<T> {
    byte[] toBytes(T value);
}
