/*
 * Builds an alias packet from the client's business id and alias list and queues it on the raw
 * client as a TopicSyncTask along with the callback. A Robust patch for that raw-client call can
 * take the place of the enqueue.
 */
package com.dianping.sdk.pike;

import com.dianping.sdk.pike.packet.AliasPacket;
import com.dianping.sdk.pike.service.RawClient;
import com.dianping.sdk.pike.service.TopicSyncTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class AliasListTask implements Runnable {

    public final PikeClientContext client;
    public final boolean refresh;
    public final List aliases;
    public final PikeCallback callback;

    public AliasListTask(PikeClientContext client, List aliases, PikeCallback callback) {
        this.client = client;
        // This is the only constructor and refresh is final, so run always sends type 0.
        this.refresh = true;
        this.aliases = aliases;
        this.callback = callback;
    }

    @Override
    public final void run() {
        AliasPacket sp = new AliasPacket();
        sp.bizId = client.config.getBzId();
        // The type is 0 on refresh, otherwise 2 for an empty list and 1 for a non-empty one. While
        // refresh is true, isEmpty is never evaluated.
        sp.type = refresh ? 0 : (aliases.isEmpty() ? 2 : 1);
        sp.aliases = aliases;

        RawClient rawClient = client.rawClient;
        Object[] args = {sp, callback};
        ChangeQuickRedirect changeQuickRedirect = RawClient.changeQuickRedirect;
        if (PatchProxy.isSupport(args, rawClient, changeQuickRedirect, 2255338)) {
            PatchProxy.accessDispatch(args, rawClient, changeQuickRedirect, 2255338);
        } else {
            rawClient.enqueue(new TopicSyncTask(rawClient, sp, callback));
        }
    }
}
