package com.dianping.sdk.pike.packet;

import com.dianping.sdk.pike.PikeLog;
import com.dianping.sdk.pike.util.PikeUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A packet sent to the Pike server, with its request id; it is told whether the send succeeded.
 */
public abstract class BaseSendPacket extends BasePacket {

    @Expose
    @SerializedName("r")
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
}
