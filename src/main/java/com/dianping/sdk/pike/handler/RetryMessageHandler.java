/*
 * Adds retry on send errors to AbstractMessageHandler. Each failed send raises the record's
 * sendCount, and while that stays within pendingCount the record is handed back through the retry
 * delegate. After that the error falls through to the base handling. RetryStatusHandler reuses the
 * same delegate for server replies that ask for a retry.
 */
package com.dianping.sdk.pike.handler;

import com.dianping.nvtunnelkit.exception.SendException;
import com.dianping.sdk.pike.packet.Packet;
import com.dianping.sdk.pike.service.PacketRetryHandler;
import com.dianping.sdk.pike.service.PacketSendRecord;
import com.dianping.sdk.pike.service.RawClient;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RetryMessageHandler<R extends Packet> extends AbstractMessageHandler<R> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned by the five-argument constructor, which rejects null; it is cast to
     * PacketRetryHandler wherever it is used.
     */
    public RetryDelegate retryDelegate;

    public RetryMessageHandler(RawClient client, Class<R> cls, RetryDelegate retryDelegate) {
        // Passes an empty name and code -65 through; RetryStatusHandler reads an empty name as
        // "describe the record" and -65 as "compute the code with retryCode".
        this(client, cls, "", -65, retryDelegate);
        Object[] objArr = {client, cls, retryDelegate};
        ChangeQuickRedirect changeQuickRedirect = RetryMessageHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1359026)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1359026);
        }
    }

    public RetryMessageHandler(RawClient client, Class<R> cls, String name, int code, RetryDelegate retryDelegate) {
        super(client, cls, name, code);
        Object[] objArr = {client, cls, name, Integer.valueOf(code), retryDelegate};
        ChangeQuickRedirect changeQuickRedirect = RetryMessageHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13069278)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13069278);
        } else if (retryDelegate == null) {
            throw new IllegalArgumentException("retryDelegate can not be null.");
        } else {
            this.retryDelegate = retryDelegate;
        }
    }

    @Override
    public final void onSendError(PacketSendRecord payloadMessage, SendException throwable) {
        Object[] objArr = {payloadMessage, throwable};
        ChangeQuickRedirect changeQuickRedirect = RetryMessageHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8289710)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8289710);
            return;
        }
        // The count rises before the comparison, so pendingCount is the number of resends allowed:
        // with pendingCount 2 and sendCount 1, this error makes it 2 and retries, and the next
        // makes it 3 and goes to the base onSendError.
        payloadMessage.sendCount++;
        if (payloadMessage.sendCount > payloadMessage.pendingCount) {
            super.onSendError(payloadMessage, throwable);
        } else if (this.retryDelegate != null) {
            ((PacketRetryHandler) this.retryDelegate).retry(payloadMessage);
        }
    }

    static {
        PaladinReporter.reportId(-7105986111780653790L);
    }
}
