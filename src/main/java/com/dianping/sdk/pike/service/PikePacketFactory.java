/*
 * Builds and parses ControlPacket objects. buildPacket wraps a BasePacket with a client id and
 * stores the packet's encoded bytes on it. fromResponse and fromBytes decode raw bytes back into a
 * ControlPacket through PacketCodecUtil and return null for null input. Each method defers to a
 * PatchProxy patch when one is supported.
 */
package com.dianping.sdk.pike.service;

import com.dianping.nvnetwork.TunnelResponse;
import com.dianping.sdk.pike.packet.BasePacket;
import com.dianping.sdk.pike.packet.ControlPacket;
import com.dianping.sdk.pike.util.PacketCodecUtil;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 报文构造工厂类
 */
public final class PikePacketFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-3868517686526830638L);
    }

    public final ControlPacket buildPacket(String clientId, BasePacket basePacket) {
        Object[] params = {clientId, basePacket};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 5579524)) {
            return (ControlPacket) PatchProxy.accessDispatch(params, this, redirect, 5579524);
        }
        ControlPacket controlPacket = new ControlPacket(clientId, basePacket);
        // Encoding runs once at build time, and the bytes are kept on the packet.
        controlPacket.encodedData = PacketCodecUtil.encode(controlPacket);
        return controlPacket;
    }

    public final ControlPacket fromResponse(TunnelResponse response) {
        Object[] params = {response};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 8847173)) {
            return (ControlPacket) PatchProxy.accessDispatch(params, this, redirect, 8847173);
        }
        // A null response returns null without decoding; a response whose data is null is still
        // passed to decode.
        if (response == null) {
            return null;
        }
        return PacketCodecUtil.decode(response.data);
    }

    public final ControlPacket fromBytes(byte[] bytes) {
        Object[] params = {bytes};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 9387676)) {
            return (ControlPacket) PatchProxy.accessDispatch(params, this, redirect, 9387676);
        }
        // Null bytes return null instead of reaching the decoder.
        if (bytes == null) {
            return null;
        }
        return PacketCodecUtil.decode(bytes);
    }
}
