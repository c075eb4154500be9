/*
 * Builds MessageHandler instances for a RawClient. Each factory method builds a handler bound to
 * one response class, action string and packet type, attaches the caller's PacketHandler and
 * returns it typed only as the MessageHandler interface.
 */
package com.dianping.sdk.pike.util;

import com.dianping.sdk.pike.handler.AbstractMessageHandler;
import com.dianping.sdk.pike.handler.MessageHandler;
import com.dianping.sdk.pike.handler.RetryDelegate;
import com.dianping.sdk.pike.handler.RetryStatusHandler;
import com.dianping.sdk.pike.packet.Packet;
import com.dianping.sdk.pike.service.RawClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HandlerFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(2002897683697834137L);
    }

    public static <R extends Packet> MessageHandler<R> create(
            RawClient client,
            Class<R> resClz,
            String resAction,
            int resPacketType,
            MessageHandler.PacketHandler<R> handler) {
        Object[] args = {client, resClz, resAction, new Integer(resPacketType), handler};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports support for this call id, the result of accessDispatch is
        // returned and no handler is built here.
        if (PatchProxy.isSupport(args, null, redirect, 4029914)) {
            return (MessageHandler<R>) PatchProxy.accessDispatch(args, null, redirect, 4029914);
        }
        AbstractMessageHandler<R> result = new AbstractMessageHandler<>(client, resClz, resAction, resPacketType);
        // The packet handler is attached after construction, so the handler the caller receives
        // already carries it.
        result.setPacketHandler(handler);
        return result;
    }

    public static <R extends Packet> MessageHandler<R> createWithTransformer(
            RawClient client,
            Class<R> resClz,
            String resAction,
            int resPacketType,
            MessageHandler.PacketHandler<R> handler,
            RetryDelegate retryTip) {
        Object[] args = {client, resClz, resAction, new Integer(resPacketType), handler, retryTip};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 5481211)) {
            return (MessageHandler<R>) PatchProxy.accessDispatch(args, null, redirect, 5481211);
        }
        // Unlike create, the RetryDelegate goes into the constructor and the concrete type is
        // RetryStatusHandler; the packet handler is attached the same way.
        RetryStatusHandler<R> result = new RetryStatusHandler<>(client, resClz, resAction, resPacketType, retryTip);
        result.setPacketHandler(handler);
        return result;
    }

}
