/*
 * Turns an inbound frame into a binary tunnel packet. It uses the protocol mapper that a tunnel
 * layer supplies when it attaches to its downstream channel, and passes the exception listener,
 * encoder and decoder to MessageHandler.
 */
package com.dianping.nvtunnelkit.kit;

import com.dianping.nvbinarytunnel.BinaryPacketFactory;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.tnold.TnOldTunnel;
import com.dianping.nvtunnelkit.codec.decoder.Decoder;
import com.dianping.nvtunnelkit.codec.encoder.Encoder;
import com.dianping.nvtunnelkit.core.Packet;

import java.util.Objects;

public final class BinaryTunnelDecoder extends MessageHandler {

    public final AbstractTunnelChannel.ProtocolMapper mapper;

    public BinaryTunnelDecoder(ExceptionListener exceptionListener, Encoder encoder, Decoder decoder,
                               AbstractTunnelChannel.ProtocolMapper protocolMapper) {
        super(exceptionListener, encoder, decoder);
        this.mapper = protocolMapper;
    }

    @Override
    public Packet decode(Object frame) {
        // The mapper must be a TnOldTunnel.BinaryMapper, or this cast throws ClassCastException. A
        // null mapper passes the cast but then fails requireNonNull with a NullPointerException.
        TnOldTunnel.BinaryMapper binaryMapper = (TnOldTunnel.BinaryMapper) mapper;
        Objects.requireNonNull(binaryMapper);
        // The cast only checks the frame type; the packet is built from the mapper's config.
        Request request = (Request) frame;
        return BinaryPacketFactory.create(binaryMapper.config);
    }
}
