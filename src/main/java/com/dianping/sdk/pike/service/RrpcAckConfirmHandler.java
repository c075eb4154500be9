/*
 * Reacts to the server's confirmation of an uploaded acknowledgment. It clears the client's
 * in-progress flag, lets the sync manager and the global manager know the acknowledgment went
 * through, stops syncing and reports success to monitoring. On a failed acknowledgment it clears
 * the same flag and stops the sync manager, without reporting.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.PikeLog;
import com.dianping.sdk.pike.PikeManager;
import com.dianping.sdk.pike.PikeSyncManager;
import com.dianping.sdk.pike.handler.callback.PacketHandler;
import com.dianping.sdk.pike.packet.Packet;
import com.dianping.sdk.pike.packet.RrpcMessageUpReplyMinuteNewBean;
import com.dianping.sdk.pike.util.MonitorReporter;
import com.meituan.robust.PatchProxy;

import dianping.com.nvlinker.NVLinker;

public final class RrpcAckConfirmHandler extends PacketHandler {
    public final RawClient client;

    public RrpcAckConfirmHandler(RawClient client) {
        this.client = client;
    }

    @Override
    public final void onReceive(Packet packet) {
        RrpcMessageUpReplyMinuteNewBean ack = (RrpcMessageUpReplyMinuteNewBean) packet;
        PikeLog.log(client.tag, "consume ack confirm success new 110");
        // Cleared before anything else, and whether or not a sync manager exists, so the flag
        // never stays set once a reply arrives.
        client.ackConfirming.set(false);
        if (client.syncManager != null) {
            PikeSyncManager pikeSyncManager = client.syncManager;
            // A registered patch redirect replaces the initialization and notification steps, but
            // the stop and the report below still run.
            if (PatchProxy.isSupport(new Object[0], pikeSyncManager, PikeSyncManager.changeQuickRedirect, 16081039)) {
                PatchProxy.accessDispatch(new Object[0], pikeSyncManager, PikeSyncManager.changeQuickRedirect, 16081039);
            } else {
                pikeSyncManager.ensureInitialized();
                PikeManager.getInstance().onAckConfirmed();
            }
            client.syncManager.stop();
            // The report records the reply's bizId and status, together with the session, the
            // network state and the number of pending messages at this moment.
            MonitorReporter.report(8, 110, ack.bizId, "", String.valueOf(ack.status), 1, "send rrpc user ack success 110", client.getSessionId(), client.clientId, NVLinker.isAppBackground(), client.networkState.get(),
                    PikeCoreConfig.reportFlag, client.pendingMessages.size());
        }
    }

    @Override
    public final void onAckFailed(int state) {
        client.ackConfirming.set(false);
        if (client.syncManager != null) {
            client.syncManager.stop();
        }
    }
}
