/*
 * Result callback for sync requests. A failure is only logged with its code. A successful reply is
 * logged with its bizId and status, then passed to PikeManager.handleSyncReply after the sync
 * manager's prepare call.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.PikeSyncManager;
import com.dianping.sdk.pike.PikeLog;
import com.dianping.sdk.pike.PikeManager;
import com.dianping.sdk.pike.handler.HandlerCallbacks;
import com.dianping.sdk.pike.packet.Packet;
import com.dianping.sdk.pike.packet.SyncReplyNewBean;

public final class SyncReplyHandler implements HandlerCallbacks.ResultCallback {
    private final RawClient client;

    public SyncReplyHandler(RawClient client) {
        this.client = client;
    }

    @Override
    public final void onFailed(int code) {
        PikeLog.info(client.logTag, "failedBlock " + code);
    }

    @Override
    public final void onSuccess(final Packet packet) {
        SyncReplyNewBean syncReply = (SyncReplyNewBean)packet;
        PikeLog.info(client.logTag, "successBlock " + syncReply.bizId + ",status:" + syncReply.status);

        // Without a sync manager, a successful reply is logged but not handled further.
        if(client.syncManager != null) {
            client.syncManager.prepare();
            PikeManager.getInstance().handleSyncReply(syncReply);
        }
    }
}
