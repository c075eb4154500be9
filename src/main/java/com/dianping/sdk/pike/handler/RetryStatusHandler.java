/*
 * Judges a server reply to a sent record. An OK status reports success, and a retry-requested
 * status resends the record through the retry delegate while its sendCount stays within
 * pendingCount. Every other case reports failure. The message text and the failure code come from
 * the handler's own name and code or, when those hold their defaults, from the record itself.
 */
package com.dianping.sdk.pike.handler;

import com.dianping.nvtunnelkit.utils.StringUtils;
import com.dianping.sdk.pike.packet.ControlPacket;
import com.dianping.sdk.pike.packet.Packet;
import com.dianping.sdk.pike.service.PacketRetryHandler;
import com.dianping.sdk.pike.service.PacketSendRecord;
import com.dianping.sdk.pike.service.RawClient;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RetryStatusHandler<R extends Packet> extends RetryMessageHandler<R> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RetryStatusHandler(RawClient client, Class<R> cls, String name, int code, RetryDelegate retryDelegate) {
        super(client, cls, name, code, retryDelegate);
        Object[] objArr = {client, cls, name, Integer.valueOf(code), retryDelegate};
        ChangeQuickRedirect changeQuickRedirect = RetryStatusHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5865494)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5865494);
        }
    }

    @Override
    public final void onReceive(PacketSendRecord payloadMessage, ControlPacket controlPacket) {
        Object[] objArr = {payloadMessage, controlPacket};
        ChangeQuickRedirect changeQuickRedirect = RetryStatusHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12303150)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12303150);
            return;
        }
        R reply = parseReply(controlPacket);
        // An empty name, as from the three-argument RetryMessageHandler constructor, falls back to
        // describe(payloadMessage); " success." or " failed, ..." is appended to it.
        String del = StringUtils.isEmpty(this.name) ? describe(payloadMessage) : this.name;
        // -65 works as a "not set" marker: in that case the failure code comes from retryCode for
        // this record, otherwise the fixed code is used.
        int i = this.code == -65 ? retryCode(payloadMessage) : this.code;
        if (reply != null && reply.isStatusOk()) {
            onSuccess(payloadMessage, reply, del + " success.");
        } else if (reply != null && reply.isNeedRetry() && payloadMessage != null) {
            // Uses the same rule as onSendError: the count is raised first, so pendingCount 1
            // allows one resend. A null record skips the retry branch and fails directly.
            payloadMessage.sendCount++;
            if (payloadMessage.sendCount <= payloadMessage.pendingCount && this.retryDelegate != null) {
                ((PacketRetryHandler) this.retryDelegate).retry(payloadMessage);
                return;
            }
            onFailure(payloadMessage, i, del + " failed, reason: server status err.");
        } else {
            onFailure(payloadMessage, i, del + " failed, reason: server status err.");
        }
    }

    static {
        PaladinReporter.reportId(-462160153865347046L);
    }
}
