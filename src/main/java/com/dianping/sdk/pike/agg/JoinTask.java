/*
 * Sends a join packet of type 1 for one channel and acts on the reply. On success it puts the
 * client into AggRegistry under bizId_channel, then registers it as its own receiver, either
 * shared through AggReceiverManager or through a task queued on the pike client. It then marks the
 * client Joined, records the channel and a new epoch, and starts pulling at once. On failure it
 * marks the client Left, and in both cases the caller's callback, if any, is told last.
 */
package com.dianping.sdk.pike.agg;

import com.dianping.sdk.pike.PikeCallback;
import com.dianping.sdk.pike.packet.AggJoinPacket;
import com.dianping.sdk.pike.util.LiveConfigManager;
import com.dianping.sdk.pike.util.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class JoinTask implements Runnable {
    public final PikeAggClient client;
    public final String key;
    public final PikeCallback callback;

    public JoinTask(PikeAggClient client, String key, PikeCallback callback) {
        this.client = client;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public final void run() {
        AggJoinPacket joinPacket = new AggJoinPacket();
        joinPacket.bizId = client.config.getBzId();
        // The channel comes from the key passed in; client.channel is set only after a successful
        // join.
        joinPacket.channel = key;
        joinPacket.type = 1;
        PikeCallback joinCallback = new PikeCallback() {

            @Override
            public final void onFailed(int code, String msg) {
                // The caller receives the failure code and message unchanged.
                client.joinState.set(PikeAggClient.JoinState.Left);
                PikeCallback outCallback = callback;
                if (outCallback != null) {
                    outCallback.onFailed(code, msg);
                }
            }

            @Override
            public final void onSuccess(String returnMsg) {
                PikeAggClient joined = client;
                String bzId = joined.config.getBzId();
                String channel = key;
                Object[] args = {bzId, channel};
                ChangeQuickRedirect redirect = PikeAggClient.changeQuickRedirect;
                if (PatchProxy.isSupport(args, joined, redirect, 11285753)) {
                    PatchProxy.accessDispatch(args, joined, redirect, 11285753);
                } else {
                    String clientKey = bzId + "_" + channel;
                    AggRegistry registry = AggRegistry.getInstance();
                    Object[] registryArgs = {clientKey, joined};
                    ChangeQuickRedirect registryRedirect = AggRegistry.changeQuickRedirect;
                    if (PatchProxy.isSupport(registryArgs, registry, registryRedirect, 6219402)) {
                        PatchProxy.accessDispatch(registryArgs, registry, registryRedirect, 6219402);
                    } else if (!StringUtils.isEmpty(clientKey)) {
                        // a client already registered under this key is released and replaced
                        synchronized (registry.clients) {
                            if (registry.clients.containsKey(clientKey)) {
                                registry.clients.get(clientKey).release();
                            }
                            registry.clients.put(clientKey, joined);
                        }
                    }
                    if (LiveConfigManager.getInstance().isReceiverShareEnabled()) {
                        AggReceiverManager.registerReceiver(joined.pikeClient, clientKey, joined.config.getAlias(), joined);
                    } else {
                        Object[] receiverArgs = {clientKey, joined};
                        ChangeQuickRedirect receiverRedirect = PikeAggClient.changeQuickRedirect;
                        if (PatchProxy.isSupport(receiverArgs, joined, receiverRedirect, 13734544)) {
                            PatchProxy.accessDispatch(receiverArgs, joined, receiverRedirect, 13734544);
                        } else if (!StringUtils.isEmpty(clientKey)) {
                            // Registration is queued on the pike client rather than run here, with
                            // the client passed as its own receiver.
                            joined.pikeClient.postTask(new ReceiverRegisterTask(joined, clientKey, joined));
                        }
                    }
                }
                client.joinState.set(PikeAggClient.JoinState.Joined);
                client.channel = key;
                // A new epoch makes pull callbacks from an earlier join fail MessageSendCallback's
                // epoch check, so they stop rescheduling.
                client.epoch = System.currentTimeMillis();

                // A delay of 0 starts pulling right away; MessageSendCallback schedules each later
                // pull.
                PikeAggClient.schedulePull(client, 0L);

                PikeCallback outCallback = callback;
                if (outCallback != null) {
                    outCallback.onSuccess(returnMsg);
                }
            }
        };
        PikeAggClient.sendAggPacket(client, joinPacket, joinCallback);
    }
}
