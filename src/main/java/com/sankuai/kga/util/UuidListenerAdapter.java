/*
 * Receives the uuid library's UUID notification and stores the delivered uuid into the shared
 * UuidManager.cachedUuid field.
 */
package com.sankuai.kga.util;

import android.content.Context;

import com.meituan.uuid.UUIDListener;

public final class UuidListenerAdapter implements UUIDListener {

    public final UuidManager.UuidCallback callback = null;

    @Override
    public void notify(Context context, String uuid) {
        UuidManager.cachedUuid = uuid;
        if (callback != null) {
            callback.onUuidChanged();
        }
    }
}
