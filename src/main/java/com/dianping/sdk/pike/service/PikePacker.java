/*
 * Packs a tunnel request into a binary packet for a PikeTunnel connection. pack() wraps the
 * request bytes in a SecureProtocolData marked as a secure pike binary upstream packet, optionally
 * gzips them, and encodes the result with the tunnel's secureProtocol. The onSent and onFailed
 * hooks only cast the connection and do nothing else.
 */
package com.dianping.sdk.pike.service;

import com.dianping.nvbinarytunnel.BinaryPacket;
import com.dianping.nvnetwork.TunnelRequest;
import com.dianping.nvnetwork.tnold.Packer;
import com.dianping.nvnetwork.tnold.zip.gzip.GzipUtil;
import com.dianping.nvnetwork.tunnel.Encrypt.SecureProtocolData;
import com.dianping.nvnetwork.tunnel.protocol.SecureProtocol;
import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.PikeLog;
import com.dianping.sdk.pike.util.MonitorReporter;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 消息打包工具类
 */
public final class PikePacker extends Packer {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-7150622005833929314L);
    }

    public PikePacker(PikeTunnel pikeTunnel) {
        super(pikeTunnel);
        Object[] params = {pikeTunnel};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 13310997)) {
            PatchProxy.accessDispatch(params, this, redirect, 13310997);
        }
    }

    @Override
    public final Object pack(Object connection, Object request) throws Exception {
        PikeConnection pikeConnection = (PikeConnection) connection;
        TunnelRequest tunnelRequest = (TunnelRequest) request;
        Object[] params = {pikeConnection, tunnelRequest};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a patch is supported, its result is returned and none of the packing below runs.
        if (PatchProxy.isSupport(params, this, redirect, 9838825)) {
            return (BinaryPacket) PatchProxy.accessDispatch(params, this, redirect, 9838825);
        }
        SecureProtocolData secureProtocolData = new SecureProtocolData();
        secureProtocolData.flag = SecureProtocol.DataPacketType.PIKE_BINARY_UP.getType();
        secureProtocolData.isSecure = true;
        byte[] data = tunnelRequest.data;
        // check whether needs to zip
        if (PikeCoreConfig.compressType == 5) {
            // Gzip is attempted only when compressType is 5.
            Object[] compressParams = {data};
            ChangeQuickRedirect compressRedirect = changeQuickRedirect;
            if (PatchProxy.isSupport(compressParams, this, compressRedirect, 5115042)) {
                data = (byte[]) PatchProxy.accessDispatch(compressParams, this, compressRedirect, 5115042);
            } else {
                try {
                    byte[] compressed = GzipUtil.compress(data);
                    // The compressed bytes are kept only if they are smaller; for example, a
                    // 40-byte payload that gzips to 58 bytes is sent as is.
                    if (compressed.length < data.length) {
                        data = compressed;
                    }
                } catch (Throwable throwable) {
                    // A compression error is reported and logged, and the original bytes go out
                    // uncompressed.
                    MonitorReporter.reportCommand("pike_err", -6, 0, 0, 0, "", PikeLog.stackTraceOf(throwable));
                    PikeLog.error("PikePacker", "compress failed.", throwable);
                }
            }
            // The zip marker is 5 only when the data actually shrank. Comparing against
            // tunnelRequest.data also covers the failure and not-smaller cases, which both leave
            // -1.
            secureProtocolData.zip = data.length < tunnelRequest.data.length ? 5 : -1;
        } else {
            secureProtocolData.zip = -1;
        }
        secureProtocolData.source = data;
        return BinaryPacket.of(tunnel.secureProtocol.encode(secureProtocolData));
    }

    @Override
    public final void onSent(Object connection) {
        PikeConnection pikeConnection = (PikeConnection) connection;
    }

    @Override
    public final void onFailed(Object connection) {
        PikeConnection pikeConnection = (PikeConnection) connection;
    }
}
