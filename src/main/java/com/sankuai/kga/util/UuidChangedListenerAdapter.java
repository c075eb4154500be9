/*
 * Receives UUID change notifications from the uuid library and stores the oldUUID argument into
 * the shared UuidManager.cachedUuid field.
 */
package com.sankuai.kga.util;

import com.meituan.uuid.UUIDChangedListener;

public final class UuidChangedListenerAdapter implements UUIDChangedListener {

    public final UuidManager.UuidCallback callback = null;

    @Override
    public void notifyChanged(String newUUID, String oldUUID) {
        UuidManager.cachedUuid = oldUUID;
        if (callback != null) {
            callback.onUuidChanged();
        }
    }
}
