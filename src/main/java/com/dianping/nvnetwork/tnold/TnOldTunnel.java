package com.dianping.nvnetwork.tnold;

import com.dianping.nvbinarytunnel.BinaryPacket;
import com.dianping.nvnetwork.TunnelRequest;
import com.dianping.nvnetwork.TunnelResponse;
import com.dianping.nvnetwork.tunnel.Encrypt.SecureProtocolData;
import com.dianping.nvnetwork.tunnel.protocol.SecureProtocol;
import com.dianping.nvtunnelkit.kit.AbstractTunnelChannel;

/**
 * The CIP tunnel's protocol layer, stacked on the TCP channel: each request goes out as one frame
 * of the secure tunnel protocol (flag = the request's command), and each frame read comes back as a
 * tunnel response with the frame's body.
 */
public class TnOldTunnel extends AbstractTunnelChannel<TunnelConnection, TunnelRequest, TunnelResponse, BinaryPacket, BinaryPacket> {

    /** Maps the tunnel's requests to binary packets; config is the packets' protocol header. */
    public static final class BinaryMapper implements ProtocolMapper<BinaryPacket, TunnelRequest> {
        public final byte[] config;

        public BinaryMapper(byte[] config) {
            this.config = config;
        }
    }

    public final SecureProtocol secureProtocol = new SecureProtocol();

    public TnOldTunnel(TcpChannel channel) {
        attachChannel(channel, new BinaryMapper(new byte[0]));
    }

    @Override
    public BinaryPacket encode(TunnelConnection connection, TunnelRequest request) {
        SecureProtocolData data = new SecureProtocolData();
        data.flag = request.command;
        data.source = request.payload;
        request.data = secureProtocol.encode(data);
        return BinaryPacket.of(request.data);
    }

    @Override
    public TunnelResponse decode(TunnelConnection connection, BinaryPacket frame) throws Exception {
        return new TunnelResponse(secureProtocol.decode(frame.data).source);
    }
}
