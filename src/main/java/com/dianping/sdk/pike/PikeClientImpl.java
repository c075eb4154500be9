/*
 * Makes the base Pike client usable through PikeClientApi, optionally tied to an aggregation
 * client. The constructor builds an anonymous PikeBaseClient, and every API method here forwards
 * straight to it. Its onStart hook registers message handlers for the aggregation client, and its
 * onStop hook releases that client. Registration takes one of two paths, chosen by a live config
 * flag each time the client starts. The aggClient field is read when each hook runs, not captured
 * once, so reassigning it changes which client later starts and stops act on.
 */
package com.dianping.sdk.pike;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.sdk.pike.agg.AggClientTask;
import com.dianping.sdk.pike.agg.AggPacketHandler;
import com.dianping.sdk.pike.agg.AggPacketListener;
import com.dianping.sdk.pike.agg.AggRegistry;
import com.dianping.sdk.pike.agg.PikeAggClient;
import com.dianping.sdk.pike.agg.PikeAggClientManager;
import com.dianping.sdk.pike.auth.AuthRequest;
import com.dianping.sdk.pike.handler.PikeSimpleHandler;
import com.dianping.sdk.pike.handler.ReplyMessageCallback;
import com.dianping.sdk.pike.handler.RrpcReplyCallback;
import com.dianping.sdk.pike.packet.BaseSendPacket;
import com.dianping.sdk.pike.packet.BizSendBean;
import com.dianping.sdk.pike.packet.Packet;
import com.dianping.sdk.pike.packet.PikePacket;
import com.dianping.sdk.pike.service.live.LiveTunnel;
import com.dianping.sdk.pike.util.LiveConfigManager;

public final class PikeClientImpl implements PikeClientApi {

    /**
     * Target of every delegating method below, created once in the constructor with the start and
     * stop hooks built in.
     */
    public PikeBaseClient baseClient;
    /**
     * When null, onStart and onStop do nothing. When set, it must be a PikeAggClient, or the casts
     * in the hooks throw ClassCastException.
     */
    public PikeMarker aggClient;

    public PikeClientImpl(@NonNull Context context, @NonNull final PikeConfig config, final PikeMarker aggClient) {
        this.aggClient = aggClient;
        baseClient = new PikeBaseClient(context, config) {
            @Override
            public final void onStart(@NonNull String currentTunnelKey) {
                // The tunnel key used below comes from the aggregation client, not from the
                // currentTunnelKey argument.
                PikeMarker marker = PikeClientImpl.this.aggClient;
                if (marker != null) {
                    PikeAggClient client = (PikeAggClient) marker;
                    if (LiveConfigManager.getInstance().isFixMultiHandlesEnabled()) {
                        PikeAggClientManager manager = PikeAggClientManager.getInstance();
                        PikeClientApi pikeClient = client.pikeClient;
                        String tunnelKey = client.tunnelKey;
                        // The task is dispatched on every start, before the handler checks,
                        // whatever those checks decide.
                        PikeAggClientManager.dispatcher.dispatch(new AggClientTask(pikeClient));
                        // The registry check and the empty-key check below are independent, so on
                        // one start both can call initHandler.
                        boolean isInitHandler = AggRegistry.getInstance().shouldInitHandler(tunnelKey);
                        PikeLogger.info("PikeAggClientManager", "isInitHandler:" + isInitHandler);
                        if (isInitHandler) {
                            manager.initHandler(pikeClient);
                        }
                        // the default tunnel gets its handlers only once
                        if (TextUtils.isEmpty(tunnelKey) && PikeAggClientManager.defaultHandlerInitialized.compareAndSet(false, true)) {
                            PikeLogger.info("PikeAggClientManager", "default-currentTunnelKey:" + tunnelKey);
                            manager.initHandler(pikeClient);
                        }
                        PikeLogger.info("PikeAggClient", "onStart init fixMultiHandles");
                    } else {
                        // The flag belongs to each aggregation client, so repeated starts of the
                        // same client register these handlers only on the first start.
                        if (client.handlersInitialized.compareAndSet(false, true)) {
                            PikeSimpleHandler simpleHandler = new PikeSimpleHandler();
                            AggPacketHandler packetHandler = new AggPacketHandler(client);
                            AggPacketListener packetListener = new AggPacketListener(client.pikeClient);
                            // One handler or listener instance serves each pair of message types,
                            // so any state it holds is shared across both types.
                            client.pikeClient.addHandler(31, simpleHandler);
                            client.pikeClient.addHandler(32, simpleHandler);
                            client.pikeClient.addHandler(27, packetHandler);
                            client.pikeClient.addHandler(28, packetHandler);
                            client.pikeClient.addListener(29, packetListener);
                            client.pikeClient.addListener(30, packetListener);
                        }
                        PikeLogger.info("PikeAggClient", "onStart init old Handles");
                    }
                }
            }

            @Override
            public final void onStop(@NonNull String currentTunnelKey) {
                // Stopping always releases the aggregation client with a null argument; it does
                // not check which tunnel was stopped.
                PikeMarker marker = PikeClientImpl.this.aggClient;
                if (marker != null) {
                    ((PikeAggClient) marker).release(null);
                }
            }
        };
    }

    @Override
    public <H extends Packet> void addHandler(int msgType, RrpcReplyCallback<H> handler) {
        baseClient.addHandler(msgType, handler);
    }

    @Override
    public void sendPacket(PikePacket pikePacket) {
        baseClient.sendPacket(pikePacket);
    }

    @Override
    public void sendRequest(BaseSendPacket request, long timeout, int sequence, PikeCallback callback) {
        baseClient.sendRequest(request, timeout, sequence, callback);
    }

    @Override
    public <H extends Packet> void addListener(int msgType, ReplyMessageCallback<H> handler) {
        baseClient.addListener(msgType, handler);
    }

    @Override
    public void execute(Runnable runnable, PikeCallback callback) {
        baseClient.execute(runnable, callback);
    }

    @Override
    public void reportCallback(PikeCallback callback, String msg) {
        baseClient.reportCallback(callback, msg);
    }

    @Override
    public void setLiveListener(LiveTunnel liveTunnel) {
        baseClient.setLiveListener(liveTunnel);
    }

    @Override
    public int getState() {
        return baseClient.getState();
    }

    @Override
    public void reportError(PikeCallback callback, int errCode, String errMsg) {
        baseClient.reportError(callback, errCode, errMsg);
    }

    @Override
    public void authenticate(AuthRequest authRequest) {
        baseClient.authenticate(authRequest);
    }

    @Override
    public void sendMessage(BizSendBean bizSendBean, PikeCallback callback) {
        // PikeClientApi's sendMessage has no long parameter, so this always passes 0L to the base
        // client's three-argument version.
        baseClient.sendMessage(bizSendBean, 0L, callback);
    }

    @Override
    public void postTask(Runnable ackTimeoutTask) {
        baseClient.postTask(ackTimeoutTask);
    }

    @Override
    public String getClientName() {
        return baseClient.getClientName();
    }

    @Override
    public boolean isAvailable(PikeCallback callback) {
        return baseClient.isAvailable(callback);
    }

    @Override
    public void start() {
        baseClient.start();
    }

    @Override
    public void stop() {
        baseClient.stop();
    }
}
