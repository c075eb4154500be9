/*
 * Supplies a uuid through GetUUID in three ways: a cached value loaded once from its self-cache, a
 * direct getUUID call that returns a value, or an asynchronous request whose result reaches a
 * UuidCallback through UuidListenerAdapter. The change listener registered during the one-time
 * load keeps the cached value current.
 */
package com.meituan.android.common.horn.extra.uuid;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.uuid.GetUUID;
import com.meituan.uuid.UUIDChangedListener;

public final class DefaultUuidProvider implements UuidProvider {
    public volatile String uuid;
    public volatile boolean loaded;
    // 缓存的uuid变化时同步更新
    public UUIDChangedListener changeListener;

    public DefaultUuidProvider() {
        loaded = false;
        changeListener = new UUIDChangedListener() {
            @Override
            public final void notifyChanged(String oldUuid, String newUuid) {
                uuid = newUuid;
            }
        };
    }

    /**
     * 读取缓存的uuid，只加载一次
     *
     * @param context 上下文
     * @return uuid
     */
    public final String getCachedUuid(@NonNull Context context) {
        if (loaded) {
            return uuid;
        }
        // Double-checked locking: the unlocked check above skips the lock once loading is done,
        // and the recheck here stops concurrent first callers from loading twice. Both fields are
        // volatile and loaded is set only after uuid, so a reader that sees loaded as true also
        // sees the uuid.
        synchronized (this) {
            if (loaded) {
                return uuid;
            }
            uuid = GetUUID.getInstance().loadUUIDFromSelfCache(context, changeListener);
            loaded = true;
            return uuid;
        }
    }

    /**
     * 获取uuid
     *
     * @param context 上下文
     * @return uuid
     */
    public final String fetchUuid(@NonNull Context context) {
        return GetUUID.getInstance().getUUID(context);
    }

    /**
     * 发起uuid请求
     *
     * @param context  上下文
     * @param callback 结果回调
     */
    public final void requestUuid(@NonNull Context context, final UuidCallback callback) {
        GetUUID.getInstance().getUUID(context, new UuidListenerAdapter(callback));
    }
}
