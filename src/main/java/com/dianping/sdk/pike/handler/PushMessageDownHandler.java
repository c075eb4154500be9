/*
 * Turns incoming control packets into ControllFrameReply objects and hands each one that parses to
 * the shared dispatch step of AbstractMessageHandler. The constructor fixes the reply class, name
 * and code for the base class. Each method first asks PatchProxy whether a redirect is set in
 * changeQuickRedirect and, if so, passes its arguments to accessDispatch instead of running its
 * own body.
 */
package com.dianping.sdk.pike.handler;

import com.dianping.sdk.pike.packet.ControllFrameReply;
import com.dianping.sdk.pike.packet.ControlPacket;
import com.dianping.sdk.pike.packet.Packet;
import com.dianping.sdk.pike.service.PacketSendRecord;
import com.dianping.sdk.pike.service.RawClient;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PushMessageDownHandler<R extends Packet> extends AbstractMessageHandler<R> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PushMessageDownHandler(RawClient client) {
        super(client, (Class<R>) (Class) ControllFrameReply.class, "push message down", -33);
        Object[] objArr = {client, ControllFrameReply.class};
        ChangeQuickRedirect changeQuickRedirect = PushMessageDownHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1512148)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1512148);
        }
    }

    @Override
    public final void onReceive(PacketSendRecord packetSendRecord, ControlPacket controlPacket) {
        Object[] objArr = {packetSendRecord, controlPacket};
        ChangeQuickRedirect changeQuickRedirect = PushMessageDownHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4564599)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4564599);
        } else {
            R parse = parse(controlPacket);
            // A null parse result ends the call silently, so an unparsable packet is neither
            // dispatched nor reported as an error.
            if (parse == null) {
                return;
            }
            dispatch(parse);
        }
    }

    static {
        PaladinReporter.reportId(-7475000268802601212L);
    }
}
