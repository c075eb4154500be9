/*
 * Holds the current ConfigIdentity for one horn key, together with its load time and max age,
 * behind the instance lock. replace hands state from the old identity to the new one before
 * activating it, and invalidate marks the entry so that getIfFresh returns the current identity
 * without an age check.
 */
package com.meituan.android.common.horn2;

import android.support.annotation.GuardedBy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 配置缓存，用于缓存一个horn文件
 */
public final class HornCache {
/** key，对应一个horn文件 */
    public String key;
/** 缓存的align配在哪个时间拿 */
    @GuardedBy("this")
    public long lastLoadTime;

    @GuardedBy("this")
    public long maxAgeMinutes;

    @GuardedBy("this")
    public ConfigIdentity current;

    public volatile Boolean enabled;
// 设置horn的key
    public HornCache(String key) {
        this.key = key;
    }

//    拿一个值
    @Nullable
    public final synchronized ConfigIdentity getIfFresh(long now) {
        if (current == null || current.isInvalid()) {
            return null;
        }
        // A lastLoadTime of 1 is the marker written by invalidate; with that marker, or with a
        // forced identity, the current value is returned whatever its age.
        if (!current.isForced() && lastLoadTime != 1L) {
            // maxAgeMinutes is converted to milliseconds here, e.g. 5 minutes gives 5 * 60 * 1000
            // = 300000 ms compared against now - lastLoadTime.
            if (maxAgeMinutes > 0 && now - lastLoadTime > maxAgeMinutes * 60L * 1000L) {
                return current;
            }
            return null;
        }
        return current;
    }

    public final synchronized void invalidate() {
        lastLoadTime = 1L;
    }

    public final synchronized void setMaxAge(long maxAgeMinutes) {
        this.maxAgeMinutes = maxAgeMinutes;
    }

    public final synchronized void replace(@NonNull ConfigIdentity current) {
        // The old identity transfers its state to the new one before being overwritten, and the
        // new one is activated only after it becomes current, all under the same lock.
        if (this.current != null) {
            this.current.transferTo(current);
        }
        this.current = current;//覆盖
        this.current.activate();
    }

//    拿到当前的ConfigIdentity
    @Nullable
    public final synchronized ConfigIdentity getCurrent() {
        return current;
    }
}
