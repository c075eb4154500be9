/*
 * Outgoing new-style sync request with command code 101. Its opType marks the start or end of a
 * sync, and it selects the monitoring label and the log wording. The send callbacks first run the
 * base class handling and then write a debug log line.
 */
package com.dianping.sdk.pike.packet;

import android.support.annotation.Keep;

import com.dianping.sdk.pike.PikeLog;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class SyncSendNewBean extends BaseSendPacket {
    public static final int OP_TYPE_BEGIN_SYNC = 0;
    public static final int OP_TYPE_END_SYNC = 1;

    @Expose
    @SerializedName("a")
    public int opType;

    @Expose
    @SerializedName("b")
    public String bizId;

    @Expose
    @SerializedName("t")
    public String topicName;

    @Expose
    @SerializedName("o")
    public int offset;

    public boolean isKVTopic;

    @Override
    public int command() {
        return 101;
    }

    @Override
    public String monitorCommand() {
        // Only 0 and 1 get their own labels. Any other opType falls back to the base class label.
        if (opType == OP_TYPE_BEGIN_SYNC) {
            return "pike_begin_sync_new";
        } else if (opType == OP_TYPE_END_SYNC) {
            return "pike_end_sync_new";
        }
        return super.monitorCommand();
    }

    @Override
    public void onSendFailed(int errCode, long time) {
        super.onSendFailed(errCode, time);
        // offset + "" turns the int into a string for %s; requestId comes from the base class.
        PikeLog.d("SendBean", String.format("%s sync new failed, requestId: %s, bizId: %s, errCode: %s，offset:%s..",
                opType(), requestId, bizId, errCode, offset + ""));
    }

    @Override
    public void onSendSuccess(long cost) {
        super.onSendSuccess(cost);
        PikeLog.d("SendBean", String.format("%s sync new success, requestId: %s, bizId: %s，offset:%s.",
                opType(), requestId, bizId, offset + ""));
    }

    private String opType() {
        // Any value other than 0 logs as "end". An unknown opType such as 5 reads "end" here even
        // though monitorCommand uses the base label for it.
        return opType == 0 ? "begin" : "end";
    }
}
