/*
 * Declares the operations a Pike client offers. These cover checking availability, reporting
 * errors or replies to a callback, and registering reply handlers and listeners per business
 * number. They also cover posting or executing tasks, authenticating, and sending raw packets,
 * timed requests and business messages. The remaining members expose state and the client name,
 * set a live tunnel listener, and start or stop the client.
 */
package com.dianping.sdk.pike;

import com.dianping.sdk.pike.auth.AuthRequest;
import com.dianping.sdk.pike.handler.ReplyMessageCallback;
import com.dianping.sdk.pike.handler.RrpcReplyCallback;
import com.dianping.sdk.pike.packet.BaseSendPacket;
import com.dianping.sdk.pike.packet.BizSendBean;
import com.dianping.sdk.pike.packet.PikePacket;
import com.dianping.sdk.pike.packet.Packet;
import com.dianping.sdk.pike.service.live.LiveTunnel;

public interface PikeClientApi {
    boolean isAvailable(PikeCallback callback);

    void reportError(PikeCallback callback, int code, String errorMsg);

    void reportCallback(PikeCallback callback, String okReply);

    <H extends Packet> void addHandler(int biz, RrpcReplyCallback<H> handler);

    <H extends Packet> void addListener(int biz, ReplyMessageCallback<H> callback);

    void postTask(Runnable task);

    void authenticate(AuthRequest authRequest);

    void sendPacket(PikePacket packet);

    /**
     * Unlike sendPacket, a request carries a timeout, flags and a callback for its result.
     */
    void sendRequest(BaseSendPacket packet, long timeoutMills, int flags, PikeCallback callback);

    void sendMessage(BizSendBean msg, PikeCallback callback);

    void execute(Runnable task, PikeCallback callback);

    int getState();

    String getClientName();

    void setLiveListener(LiveTunnel liveTunnel);

    void start();

    void stop();
}
