/*
 * Provides a bounded set of keys on top of an android.util.LruCache with capacity 30, storing true
 * as every value so that only the keys matter. Counted adds admit at most maxNum distinct new keys
 * over the object's life, while non-counting adds always insert and may evict the least recently
 * used key. keys and toString copy the contents under the same lock used for adds.
 */
package com.meituan.android.privacy.impl.config;

import android.util.LruCache;

import java.util.Set;

public final class LruCacheSet<T> {

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(7841232152789333332L);
    }

    public int maxNum;
    /**
     * Counts only counted adds of keys that were absent at the time, and it is never decreased
     * when keys are evicted.
     */
    public int currentNum;
    public LruCache<T, Boolean> cache;

    public LruCacheSet() {
        super();
        this.maxNum = 30;
        this.cache = new LruCache<>(30);
    }

    public final void add(T key, boolean incremental) {
        // 计数添加：最多记录 maxNum 个不同的 key
        if (incremental) {
            // This check runs without the lock, and the cap is checked again inside the lock
            // before any change.
            if (currentNum >= maxNum) {
                return;
            }
            synchronized (this) {
                if (currentNum >= maxNum) {
                    return;
                }
                // The lookup also marks an existing key as recently used.
                boolean sExist = cache.get(key) != null;
                if (!sExist) {
                    ++currentNum;
                    cache.put(key, true);
                }
            }
        } else {
            synchronized (this) {
                // Ignores the cap, so once 30 keys are held the cache drops its least recently
                // used key to make room.
                cache.put(key, true);
            }
        }
    }

    public final Set<T> keys() {
        synchronized (this) {
            // The snapshot copies the entries, so callers can iterate the result outside the lock.
            return cache.snapshot().keySet();
        }
    }

    @Override
    public final String toString() {
        Set<T> keys;
        synchronized (this) {
            keys = cache.snapshot().keySet();
        }
        StringBuilder sb = new StringBuilder();
        for (T key : keys) {
            sb.append(key).append(",");
        }
        if (sb.length() > 0) {
            // Removes the trailing comma, so keys a and b print as "a,b".
            sb.setLength(sb.length() - 1);
        }
        return new StringBuilder("LruCacheSet{mCurrentNum=").append(currentNum).append(", mMaxNum=")
                .append(maxNum).append(", mCache=").append(sb.toString()).append('}').toString();
    }
}
