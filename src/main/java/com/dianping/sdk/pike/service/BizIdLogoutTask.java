/*
 * Logs out one bizId. If the client's bizId usage still holds it, only a success result is
 * reported locally. Otherwise a logout packet for it is sent to the server.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.PikeCallback;
import com.dianping.sdk.pike.packet.LogoutBean;

public final class BizIdLogoutTask implements Runnable {
    private final RawClient client;
    private final String bizId;
    private final PikeCallback callback;

    public BizIdLogoutTask(RawClient client, String bizId) {
        this.client = client;
        this.bizId = bizId;
        this.callback = null;
    }

    @Override
    public final void run() {
        // The constructor always sets callback to null, so both branches pass null on.
        if (this.client.bizIdUsage.isInUse(this.bizId)) {
            this.client.reportLogoutResult(this.callback, "bizId is also been used, logout bizId: " + bizId + " success.");
        } else {
            LogoutBean logoutPacket = new LogoutBean();
            logoutPacket.bizId = this.bizId;
            this.client.sendPacket(logoutPacket, this.callback);
        }
    }
}
