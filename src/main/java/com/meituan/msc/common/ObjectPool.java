/*
 * Reuses released objects: acquire returns the most recently released one (LIFO), or null when the
 * pool is empty.
 */
package com.meituan.msc.common;

import java.util.ArrayDeque;

/**
 * 可复用对象的简单池（线程安全）
 */
public class ObjectPool<T> {
    private final ArrayDeque<T> items = new ArrayDeque<>();

    public synchronized T acquire() {
        return items.poll();
    }

    public synchronized void release(T item) {
        // ArrayDeque rejects null elements, so nulls are dropped here.
        if (item != null) {
            items.push(item);
        }
    }

    public synchronized void clear() {
        items.clear();
    }
}
