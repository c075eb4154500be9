package com.dianping.sdk.pike.packet;

import com.dianping.sdk.pike.PikeLog;
import com.dianping.sdk.pike.util.PikeUtils;

/**
 * A packet sent to the Pike server, with its request id; it is told whether the send succeeded.
 */
public abstract class BaseSendPacket extends BasePacket {

    /** Sent as "r" (ControlPacket adds it) unless the packet declares its own "r" field. */
    public String requestId = PikeUtils.nextId();

    /** The command name reported to the monitor. */
    public String monitorCommand() {
        return "pike_send_" + command();
    }

    public void onSendFailed(int errCode, long time) {
        PikeLog.d("SendBean", monitorCommand() + " failed, requestId: " + requestId + ", errCode: " + errCode);
    }

    public void onSendSuccess(long cost) {
        PikeLog.d("SendBean", monitorCommand() + " success, requestId: " + requestId + ", cost: " + cost);
    }

    public void onSendStart(String sessionId) {
        PikeLog.d("SendBean", monitorCommand() + " start, requestId: " + requestId + ", session: " + sessionId);
    }
}
