/*
 * Bridges GetUUID's UUIDListener to UuidCallback, forwarding each notified uuid and ignoring
 * notifications when no callback was given.
 */
package com.meituan.android.common.horn.extra.uuid;

import android.content.Context;

import com.meituan.uuid.UUIDListener;

public final class UuidListenerAdapter implements UUIDListener {
    public final UuidCallback cb;

    public UuidListenerAdapter(UuidCallback callback){
        cb = callback;
    }

    @Override
    public final void notify(Context context, String uuid) {
        if (cb != null) {
            cb.onUuid(uuid);
        }
    }
}
