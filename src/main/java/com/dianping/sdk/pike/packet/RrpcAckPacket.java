/*
 * AckSendBean subclass with command number 37. It overrides monitorCommand() so that monitoring
 * reports it under its own fixed label instead of the inherited one.
 */
package com.dianping.sdk.pike.packet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RrpcAckPacket extends AckSendBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(7126914540852035049L);
    }

    @Override
    public int command() {
        return 37;
    }

    @Override
    public String monitorCommand() {
        // When PatchProxy supports this method, its result is returned in place of the label
        // below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7526865)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7526865);
        }
        return "pike_rrpc_ack_send";
    }
}
