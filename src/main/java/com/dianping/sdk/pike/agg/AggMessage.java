/*
 * Carries the result of one pull reply to a receiver. AggMessageHandler fills the counters, pull
 * time and version from the reply, and appends each body that has content to messages while
 * writing its id into summary. MessageCallback is how the receiver is handed the result.
 */
package com.dianping.sdk.pike.agg;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public final class AggMessage {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String tag;
    public long msgId;
    public String bizId;
    public String channel;
    public ArrayList<PikeAggMessage> messages;
    public int pendingCount;
    public int ackCount;

    public StringBuilder summary;

    public long pullTime;
    public int version;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(4312607052353979627L);
    }

    /**
     * Zeroes only the two counters; messages, summary and every other field keep their values.
     */
    public void reset() {
        ackCount = 0;
        pendingCount = 0;
    }

    public AggMessage() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = AggMessage.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9010719)) {
            PatchProxy.accessDispatch(args, this, redirect, 9010719);
            return;
        }
        messages = new ArrayList<>();
        summary = new StringBuilder();
    }

    public interface MessageCallback {
        void onMessage(AggMessage aggMessage);
    }
}
