/*
 * Handles downstream RRPC messages. Each control packet is parsed into an
 * RrpcMessageDownReplyNewBean, and packets that fail to parse or lack a messageId are dropped, as
 * is any whose messageId is among the last 50 accepted; the rest are dispatched. MonitorReporter
 * events are sent for the arrival and parse success of type-104 packets, for parse failures and
 * for duplicates. Each event carries the app-background flag and
 * PikeCoreConfig.rrpcDownReportEnabled. The recentMessageIds queue is the only state kept between
 * calls.
 */
package com.dianping.sdk.pike.handler;

import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.PikeLog;
import com.dianping.sdk.pike.packet.ControlPacket;
import com.dianping.sdk.pike.packet.RrpcMessageDownReplyNewBean;
import com.dianping.sdk.pike.service.PacketSendRecord;
import com.dianping.sdk.pike.service.RawClient;
import com.dianping.sdk.pike.util.MonitorReporter;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dianping.com.nvlinker.NVLinker;

import java.util.concurrent.ArrayBlockingQueue;

public final class RrpcMessageDownHandler<R extends RrpcMessageDownReplyNewBean> extends AbstractMessageHandler<R> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds up to 50 recently accepted message ids, oldest at the head; it is created in the
     * constructor and filled only by putRecentMessageId.
     */
    public ArrayBlockingQueue recentMessageIds;

    public RrpcMessageDownHandler(RawClient client) {
        super(client, (Class<R>) (Class) RrpcMessageDownReplyNewBean.class, "rrpc message down", -33);
        Object[] objArr = {client, RrpcMessageDownReplyNewBean.class};
        ChangeQuickRedirect changeQuickRedirect = RrpcMessageDownHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3019185)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3019185);
            return;
        }
        this.recentMessageIds = new ArrayBlockingQueue(50);
    }

    @Override
    public final void onReceive(PacketSendRecord packetSendRecord, ControlPacket controlPacket) {
        Object[] objArr = {packetSendRecord, controlPacket};
        ChangeQuickRedirect changeQuickRedirect = RrpcMessageDownHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4725389)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4725389);
            return;
        }
        if (controlPacket.type == 104) {
            MonitorReporter.report(1, 104, null, null, "0", -1, null, true, true, NVLinker.isAppBackground(), true, PikeCoreConfig.rrpcDownReportEnabled, 0);
        }
        R parse = parse(controlPacket);
        // A missing messageId counts as a parse failure because duplicate filtering needs the id;
        // this failure report is sent whatever the packet type.
        if (parse == null || parse.messageId == null) {
            MonitorReporter.report(-1, 104, null, null, "-1", -1, "parse failed", true, true, NVLinker.isAppBackground(), true, PikeCoreConfig.rrpcDownReportEnabled, 0);
            return;
        }
        if (controlPacket.type == 104) {
            MonitorReporter.report(2, 104, parse.bizId, parse.topicName, String.valueOf(parse.ackOffset), -1, "parse success", true, true, NVLinker.isAppBackground(), true, PikeCoreConfig.rrpcDownReportEnabled, 0);
        }
        // contains compares with equals, so a redelivered message with the same id string is
        // dropped after only a debug log and a report.
        if (this.recentMessageIds.contains(parse.messageId)) {
            PikeLog.d("MessageDownNewHandler", "message id exist.messageId : " + parse.messageId);
            MonitorReporter.report(-101, 104, null, null, "0", -1, null, true, true, NVLinker.isAppBackground(), true, PikeCoreConfig.rrpcDownReportEnabled, 0);
            return;
        }
        // Records the id before dispatch, so a later redelivery of this message is already treated
        // as a duplicate.
        putRecentMessageId(parse.messageId);
        dispatch(parse);
    }

    private void putRecentMessageId(String messageId) {
        Object[] objArr = {messageId};
        ChangeQuickRedirect changeQuickRedirect = RrpcMessageDownHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10909929)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10909929);
            return;
        }
        // Dropping the head when the queue is full leaves room for offer, which on a full
        // ArrayBlockingQueue returns false without adding; with 50 ids held, the oldest leaves and
        // the new id becomes the 50th.
        if (this.recentMessageIds.size() >= 50) {
            this.recentMessageIds.poll();
        }
        this.recentMessageIds.offer(messageId);
    }

    static {
        PaladinReporter.reportId(8208924240510641100L);
    }
}
