package com.dianping.sdk.pike.handler;

import com.dianping.sdk.pike.PikeLog;
import com.dianping.sdk.pike.packet.RetryResponse;

/** Logs the retry notices of the aggregated channels. */
public class NotifyHandler implements PacketDispatcher.DispatchListener {
    @Override
    public void onDispatch(RetryResponse packet) {
        PikeLog.d("NotifyHandler", "retry notice, status: " + packet.status);
    }
}
