/*
 * Callback for a consume-ack request that ends the same way on both paths: the client's
 * consumeRunning flag is cleared and the sync manager is asked to schedule the next consume ack.
 * On success, the cached consume-ack infos are first wiped from the in-memory map and from the
 * storage channel.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.PikeSyncManager;
import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.handler.callback.PacketCallback;
import com.dianping.sdk.pike.packet.ConsumeAckResponsePacket;
import com.dianping.sdk.pike.packet.Packet;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

public final class ConsumeAckHandler extends PacketCallback {
    public final RawClient client;

    public ConsumeAckHandler(RawClient rawClient) {
        this.client = rawClient;
    }

    @Override
    public final void handlePacket(Packet packet) {
        ConsumeAckResponsePacket response = (ConsumeAckResponsePacket) packet;
        PikeLogger.info(this.client.logTag, "consume ack confirm success");
        PikeSyncManager syncManager = this.client.syncManager;
        Object[] args = new Object[0];
        // When PatchProxy reports a redirect for this sync-manager step, the call is dispatched
        // there and the local clearing below is skipped.
        if (PatchProxy.isSupport(args, syncManager, PikeSyncManager.changeQuickRedirect, 12211608)) {
            PatchProxy.accessDispatch(args, syncManager, PikeSyncManager.changeQuickRedirect, 12211608);
        } else {
            syncManager.checkThread();
            try {
                // drop the cached consume ack info, in memory and in storage
                ConcurrentHashMap consumeAckInfos = syncManager.consumeAckInfos;
                if (consumeAckInfos != null) {
                    consumeAckInfos.clear();
                }
                // Any exception from the map or storage is caught and only logged, so the flag
                // reset and rescheduling below still run.
                CIPStorageCenter.instance(syncManager.context, syncManager.storageChannel, 2).clearByDefaultConfig();
            } catch (Exception e) {
                PikeLogger.error("PikeSyncManager", "clearConsumeAckInfo error");
            }
        }
        // The flag is cleared before scheduleConsumeAck is called.
        this.client.consumeRunning.set(false);
        this.client.syncManager.scheduleConsumeAck();
    }

    @Override
    public final void onFailed(int code) {
        PikeLogger.info(this.client.logTag, "consume ack confirm fail");
        this.client.consumeRunning.set(false);
        this.client.syncManager.scheduleConsumeAck();
    }
}
